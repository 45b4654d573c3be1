/* Stand-in for ksoap2's SoapPrimitive (the library is not served here): a reply element that holds only text;
   toString() is that text. */
package org.ksoap2.serialization;

public class SoapPrimitive {
	private final String text;

	SoapPrimitive(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
}
