/*
 * Stand-in for the ksoap2 library's SoapEnvelope (not served by any registry), written for this project:
 * just what com.c.ctools.util.WebServiceBase and com.syvovan.fairnav.util.WSUtils use.
 */
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER10 = 100;
	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** The request body, a SoapObject. */
	public Object bodyOut;
	/** The text of the reply's result. */
	public Object bodyIn;

	public final int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
