/*
 * Sends one SOAP 1.1 request to ConstantsUtil.WebServiceUrl and returns the text of the reply
 * body's first property, or null. All three methods build the request the same way: an operation
 * named methodName in an empty namespace, called with a null SOAPAction. They differ only in the
 * payload: a JSONObject or JSONArray serialized into one named string property, or each map entry
 * added as its own property. Network and XML parse errors are printed and end as a null result.
 */
package com.nordavel.inspection.logic;

import com.nordavel.inspection.utils.ConstantsUtil;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class SoapWebServiceUtils {
    public static String getStringResponseData(String ObjectKeyName, String methodName,
            JSONObject mJSONObject) throws JSONException {
        String result = null;
        SoapObject soapObject = null;
        // Only this overload sets a 30000 ms timeout; the other two use the transport's default.
        HttpTransportSE transport = new HttpTransportSE(
                ConstantsUtil.WebServiceUrl,
                30000);
        transport.debug = true;
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        SoapObject request = new SoapObject("", methodName);
        if (ObjectKeyName != "") {
            // The JSON text is sent as a single string property, so the server receives all
            // parameters as one serialized value.
            request.addProperty(ObjectKeyName, mJSONObject.toString());
        }
        envelope.bodyOut = request;
        envelope.setOutputSoapObject(request);
        try {
            transport.call(null, envelope);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        // bodyIn is still null when the call threw before any reply was parsed, and holds a
        // SoapFault (not a SoapObject) on a fault reply; both end as a null result.
        soapObject = envelope.bodyIn instanceof SoapObject ? (SoapObject) envelope.bodyIn : null;
        if (soapObject != null) {
            // Only the first property of the reply body is read, returned as its toString text.
            result = soapObject.getProperty(0).toString();
        }
        return result;
    }


    /**
     * JSONArray variant; the whole exchange sits in one try, so any IOException or parse error
     * skips straight to returning null.
     */
    public static String getStringResponseData(String ObjectKeyName, String methodName,
                                               JSONArray mJSONArray) throws JSONException {
        String result = null;
        SoapObject soapObject = null;
        try {
            HttpTransportSE transport = new HttpTransportSE(
                    ConstantsUtil.WebServiceUrl);
            transport.debug = true;
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            SoapObject request = new SoapObject("",
                    methodName);
            if (ObjectKeyName != "") {
                request.addProperty(ObjectKeyName,
                        mJSONArray.toString());
            }
            envelope.bodyOut = request;
            envelope.setOutputSoapObject(request);
            transport.call(null, envelope);
            // getResponse throws a SoapFault, a subclass of IOException, when the reply is a
            // fault, and the catch below turns that into null.
            if (envelope.getResponse() != null) {
                soapObject = (SoapObject) envelope.bodyIn;
            }
            if (soapObject != null) {
                result = soapObject.getProperty(0).toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Map variant, used when an operation takes several parameters; the JSON helpers can send only
     * one.
     */
    public static String getStringResponseData2(String methodName, HashMap propertys) throws JSONException {
        String result = null;
        SoapObject soapObject = null;
        HttpTransportSE transport = new HttpTransportSE(
                ConstantsUtil.WebServiceUrl);
        transport.debug = true;
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        SoapObject request = new SoapObject("", methodName);
        //有时会有多个参数
        if (propertys != null) {
            // Each key's toString becomes a property name and its value is passed unchanged.
            // Properties follow the map's iteration order, which for a HashMap need not match the
            // order of insertion.
            Object[] keySets = propertys.keySet().toArray();
            for (int i = 0; i < keySets.length; i++) {
                request.addProperty(keySets[i].toString(), propertys.get(keySets[i].toString()));
            }
        }
        envelope.bodyOut = request;
        envelope.setOutputSoapObject(request);
        try {
            transport.call(null, envelope);
            // A fault reply leaves a SoapFault in bodyIn, which ends as a null result.
            soapObject = envelope.bodyIn instanceof SoapObject ? (SoapObject) envelope.bodyIn : null;
            if (soapObject != null) {
                result = soapObject.getProperty(0).toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return result;
    }
}
