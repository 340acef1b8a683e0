/*
 * Stand-in for the ksoap2 library's MarshalBase64 (not served by any registry), written for this project:
 * registering it lets an envelope write byte[] properties as base64 text.
 */
package org.ksoap2.serialization;

public class MarshalBase64 {
	/**
	 * Only sets a flag read by write(); real ksoap2 adds a type mapping to the envelope instead.
	 */
	public void register(SoapSerializationEnvelope envelope) {
		envelope.base64 = true;
	}
}
