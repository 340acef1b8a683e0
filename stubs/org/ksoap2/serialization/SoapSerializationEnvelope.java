/*
 * Stand-in for the ksoap2 library's SoapSerializationEnvelope (not served by any registry), written for
 * this project: writes the request envelope and reads the result out of the reply.
 */
package org.ksoap2.serialization;

import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {
	public boolean dotNet;
	boolean base64;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/**
	 * Throws IOException when nothing was read, unlike ksoap2's getResponse, which throws the
	 * SoapFault of a fault reply.
	 */
	public Object getResponse() throws IOException {
		if (bodyIn == null)
			throw new IOException("no response");
		return bodyIn;
	}

	public String write() {
		SoapObject call = (SoapObject) bodyOut;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Body>");
		String ns = call.getNamespace() == null ? "" : call.getNamespace();
		String tag = ns.length() == 0 ? call.getName() : "n0:" + call.getName();
		xml.append('<').append(tag).append(ns.length() == 0 ? ">" : " xmlns:n0=\"" + escape(ns) + "\">");
		for (Object[] property : call.getProperties()) {
			Object value = property[1];
			// No xsi:type attributes are written whatever dotNet says; any value other than a
			// byte[] is written as String.valueOf text.
			String text = value == null ? "" : value instanceof byte[] && base64 ? Base64.encodeToString(
					(byte[]) value, Base64.NO_WRAP) : String.valueOf(value);
			xml.append('<').append(property[0]).append('>').append(escape(text)).append("</")
					.append(property[0]).append('>');
		}
		xml.append("</").append(tag).append("></v:Body></v:Envelope>");
		return xml.toString();
	}

	/**
	 * Reads the text of the first child of the first element in the Body; a Fault is thrown as an
	 * IOException with its faultstring.
	 */
	public void parse(InputStream in) throws IOException {
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(in, "utf-8");
			int depth = -1;
			boolean fault = false;
			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG)
					continue;
				if (depth < 0 && "Body".equals(parser.getName())) {
					depth = parser.getDepth();
				} else if (depth > 0 && parser.getDepth() == depth + 1) {
					fault = "Fault".equals(parser.getName());
				} else if (depth > 0 && parser.getDepth() == depth + 2) {
					if (!fault) {
						// Keeps only the text of the result element; a nested element makes
						// nextText throw, which surfaces as IOException instead of a ksoap2
						// SoapObject.
						bodyIn = parser.nextText();
						return;
					}
					if ("faultstring".equals(parser.getName()))
						throw new IOException(parser.nextText());
				}
			}
		} catch (XmlPullParserException e) {
			throw new IOException(e.toString());
		}
		throw new IOException("no result in the reply");
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
