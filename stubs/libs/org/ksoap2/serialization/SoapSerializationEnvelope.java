/* Stand-in for ksoap2's SoapSerializationEnvelope (the library is not served here): writes bodyOut (a SoapObject) as a
   SOAP 1.1 request, one child element per property with its value as escaped text, and reads a reply into bodyIn: the
   Body's first element as a SoapObject whose properties are its child elements (text ones as SoapPrimitive), or a
   SoapFault for a Fault. */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;

public class SoapSerializationEnvelope extends SoapEnvelope {
	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	private static final String XSD = "http://www.w3.org/2001/XMLSchema";

	/**
	 * The version is ignored and a SOAP 1.1 envelope is always written, whereas ksoap2 also builds
	 * 1.0 and 1.2 envelopes.
	 */
	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** 应答的第一个值；Fault 时抛出 */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		if (bodyIn instanceof SoapObject && !((SoapObject) bodyIn).values.isEmpty()) {
			// Only the first property comes back even when the reply has several, whereas ksoap2
			// then returns all of them in a Vector.
			return ((SoapObject) bodyIn).getProperty(0);
		}
		return null;
	}

	@Override
	public byte[] createRequest() throws IOException {
		SoapObject req = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder();
		sb.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
				.append("\" xmlns:v=\"").append(ENV).append("\"><v:Header /><v:Body><").append(req.name);
		if (req.namespace != null && req.namespace.length() > 0) {
			sb.append(" xmlns=\"").append(escape(req.namespace).replace("\"", "&quot;")).append('"');
		}
		sb.append('>');
		for (int i = 0; i < req.names.size(); i++) {
			String n = req.names.get(i);
			Object v = req.values.get(i);
			if (v == null) {
				sb.append('<').append(n).append(" i:nil=\"true\" />");
			} else {
				sb.append('<').append(n).append(" i:type=\"d:").append(xsdType(v)).append("\">")
						.append(escape(v.toString())).append("</").append(n).append('>');
			}
		}
		sb.append("</").append(req.name).append("></v:Body></v:Envelope>\r\n");
		return sb.toString().getBytes("UTF-8");
	}

	private static String xsdType(Object v) {
		if (v instanceof Integer) return "int";
		if (v instanceof Long) return "long";
		if (v instanceof Boolean) return "boolean";
		if (v instanceof Double) return "double";
		if (v instanceof Float) return "float";
		return "string";
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	@Override
	public void parseResponse(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser p = factory.newPullParser();
		p.setInput(in, null);
		p.nextTag();
		p.require(XmlPullParser.START_TAG, ENV, "Envelope");
		p.nextTag();
		if ("Header".equals(p.getName())) {
			read(p, false);
			p.nextTag();
		}
		p.require(XmlPullParser.START_TAG, ENV, "Body");
		bodyIn = null;
		if (p.nextTag() == XmlPullParser.START_TAG) {
			boolean fault = ENV.equals(p.getNamespace()) && "Fault".equals(p.getName());
			Object body = read(p, true);
			if (fault) {
				SoapObject f = (SoapObject) body;
				bodyIn = new SoapFault(text(f, "faultcode") + ": " + text(f, "faultstring"));
			} else {
				bodyIn = body;
			}
		}
	}

	/** 读当前元素到它的结束标签：有子元素为 SoapObject，只有文字为 SoapPrimitive（i:nil 为 null） */
	private static Object read(XmlPullParser p, boolean top) throws IOException, XmlPullParserException {
		SoapObject obj = new SoapObject(p.getNamespace(), p.getName());
		boolean nil = "true".equals(p.getAttributeValue(XSI, "nil"));
		StringBuilder text = new StringBuilder();
		while (p.next() != XmlPullParser.END_TAG) {
			if (p.getEventType() == XmlPullParser.START_TAG) {
				obj.addProperty(p.getName(), read(p, false));
			} else if (p.getEventType() == XmlPullParser.TEXT) {
				text.append(p.getText());
			}
		}
		if (!obj.values.isEmpty() || (top && text.toString().trim().isEmpty())) {
			return obj;
		}
		return nil ? null : new SoapPrimitive(text.toString());
	}

	private static String text(SoapObject o, String name) {
		int i = o.names.indexOf(name);
		return i < 0 ? null : String.valueOf(o.values.get(i));
	}
}
