/*
 * Stand-in for the ksoap2 library's ServiceConnection (not served by any registry), written for this
 * project: the HTTP connection that HttpTransportSE posts an envelope through.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Fewer methods than ksoap2's interface, which also declares connect and setRequestMethod.
 */
public interface ServiceConnection {
	void setRequestProperty(String name, String value) throws IOException;

	OutputStream openOutputStream() throws IOException;

	int getResponseCode() throws IOException;

	InputStream openInputStream() throws IOException;

	InputStream getErrorStream();

	void disconnect() throws IOException;
}
