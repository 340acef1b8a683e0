/*
 * Stand-in for the ksoap2 library's HttpTransportSE (not served by any registry), written for this
 * project: posts the envelope to url and reads the reply into it.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {
	protected String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public ServiceConnection getServiceConnection() throws IOException {
		return new ServiceConnectionSE(url);
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		SoapSerializationEnvelope soap = (SoapSerializationEnvelope) envelope;
		byte[] request = soap.write().getBytes("UTF-8");
		ServiceConnection connection = getServiceConnection();
		try {
			// Always text/xml, unlike ksoap2, which sends application/soap+xml and no SOAPAction
			// header for SOAP 1.2 envelopes.
			connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			connection.setRequestProperty("SOAPAction", soapAction == null ? "" : soapAction);
			OutputStream out = connection.openOutputStream();
			out.write(request);
			out.close();
			InputStream in = connection.getResponseCode() < 400 ? connection.openInputStream()
					: connection.getErrorStream();
			if (in == null)
				throw new IOException("HTTP " + connection.getResponseCode());
			try {
				soap.parse(in);
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}
}
