/* Stand-in for ksoap2's SoapFault (the library is not served here): a SOAP Fault reply, as an IOException whose message
   is "faultcode: faultstring". */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
	public SoapFault(String message) {
		// The message here is faultcode and faultstring joined by a colon, whereas ksoap2's
		// SoapFault.getMessage() returns the faultstring alone.
		super(message);
	}
}
