/* Stand-in for ksoap2's SoapEnvelope (the library is not served here): a SOAP 1.1 envelope; bodyOut is the request
   body, bodyIn the parsed reply (a SoapObject, or a SoapFault). HttpTransportSE uses createRequest and parseResponse. */
package org.ksoap2;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

public abstract class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Object bodyOut;
	public Object bodyIn;

	/** 请求报文（UTF-8） */
	public abstract byte[] createRequest() throws IOException;

	/** 解析应答报文，结果放进 bodyIn */
	public abstract void parseResponse(InputStream in) throws IOException, XmlPullParserException;
}
