package com.c.ctools.util;

import com.c.ctools.log.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.ServiceConnection;
import org.ksoap2.transport.ServiceConnectionSE;

public class WebServiceBase {
	private SoapObject mSoapObject = null;

	private String strNamespace = "";

	private String strElements = "";
	private String[] strNames = null;
	private Object[] objValues = null;
	/**
	 * Milliseconds, 30 * 1000 = 30000 by default. It is cast to int for ServiceConnectionSE, so
	 * values above Integer.MAX_VALUE wrap.
	 */
	private long lTimeout = 30 * 1000;

	public WebServiceBase() {

	}

	public WebServiceBase(long Timeout) {
		lTimeout = Timeout;
	}

	/**
	 * set Namespace
	 * 
	 * @param Namespace
	 *            Webservice Namespace
	 */
	public void setNamespace(String Namespace) {
		strNamespace = Namespace;
	}

	/**
	 * Call the Webservice
	 * <p>
	 * use addElement to get Data for POST to Server
	 * 
	 * @param strWSURL
	 *            ws url
	 * @param strMethod
	 *            ws method
	 * @param elements
	 *            the elements
	 * @return RESPONSE
	 */
	public String CallMethod(String strWSURL, String strMethod,
			String elements) {
		String strResult = null;
		mSoapObject = new SoapObject(strNamespace, strMethod);
		// The whole string built by addElement is sent as a single "elements" property.
		mSoapObject.addProperty("elements", elements);

		SoapSerializationEnvelope mSoapSerializationEnvelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER10);
		mSoapSerializationEnvelope.bodyOut = mSoapObject;
		mSoapSerializationEnvelope.setOutputSoapObject(mSoapObject);
		_HttpTransportSE mHttpTransportSE = new _HttpTransportSE(strWSURL,
				lTimeout);
		try {
			// The call is made with a null SOAP action.
			mHttpTransportSE.call(null, mSoapSerializationEnvelope);
			strResult = mSoapSerializationEnvelope.getResponse().toString();
		} catch (SocketTimeoutException e) {
			// A socket timeout becomes "TimeOut", which WebService reports as TIMEOUT. Any other
			// exception returns null below.
			strResult = "TimeOut";
		} catch (Exception e) {
			Log.error("WebService:ERROR>>>" + strMethod + ": " + e.toString());
			return strResult;
		}
		Log.verbose("WebService:" + strMethod + ": " + strResult);
		return strResult;
	}

	/**
	 * Call The Webservice
	 * <p>
	 * Use setNames & setValues to POST Data to server<br>
	 * May need to convert the data to utf-8
	 * 
	 * @param strWSURL
	 *            the ws URL
	 * @param strMethod
	 *            the ws Method
	 * @return RESPONSE
	 */
	public String CallMethod(String strWSURL, String strMethod,
			String[] names, Object[] values) {

		// Both arrays must be non-null, since reading length on null throws, and they must match
		// in length. A mismatch returns null, which WebService reports as an empty result.
		if (names.length == values.length) {
			mSoapObject = new SoapObject(strNamespace, strMethod);
			for (int i = 0; i < names.length; i++) {
				mSoapObject.addProperty(names[i], values[i]);
			}

			SoapSerializationEnvelope mSoapSerializationEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER10);
			mSoapSerializationEnvelope.dotNet = true;
			mSoapSerializationEnvelope.bodyOut = mSoapObject;
			mSoapSerializationEnvelope.setOutputSoapObject(mSoapObject);
			// Registering MarshalBase64 lets byte[] values be serialized as base64.
			new MarshalBase64().register(mSoapSerializationEnvelope);
			_HttpTransportSE mHttpTransportSE = new _HttpTransportSE(strWSURL,
					lTimeout);
			// Preset so that a SocketTimeoutException, whose catch block is empty, still returns
			// "TimeOut".
			String strResult = "TimeOut";
			try {
				mHttpTransportSE.call(null, mSoapSerializationEnvelope);
				strResult = mSoapSerializationEnvelope.getResponse().toString();
			} catch (SocketTimeoutException e) {
			} catch (Exception e) {
				Log.error("WebService:ERROR>>>" + strMethod + ": "
						+ e.toString());
				return null;
			}
			Log.verbose("WebService:" + strMethod + ": " + strResult);
			return strResult;
		}
		return null;
	}

	/**
	 * Call The Webservice
	 * <p>
	 * Addition Function<br>
	 * Operating Byte data
	 * 
	 * @param strWSURL
	 *            the ws URL
	 * @param strMethod
	 *            the ws Method
	 * @param bytes
	 *            the byte data
	 * @return RESPONSE
	 */

	public String CallMethod(String strWSURL, String strMethod,
			String elements, byte[] bytes) {

		mSoapObject = new SoapObject(strNamespace, strMethod);
		mSoapObject.addProperty("elements", elements);
		mSoapObject.addProperty("elements", bytes);

		SoapSerializationEnvelope mSoapSerializationEnvelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		mSoapSerializationEnvelope.dotNet = true;
		mSoapSerializationEnvelope.setOutputSoapObject(mSoapObject);
		new MarshalBase64().register(mSoapSerializationEnvelope);

		// This transport uses HttpTransportSE's own connection, not lTimeout.
		HttpTransportSE httpTransport = new HttpTransportSE(strWSURL);
		// Preset so that a SocketTimeoutException, whose catch block is empty, still returns
		// "TimeOut".
		String strResult = "TimeOut";
		try {
			httpTransport.call(strNamespace, mSoapSerializationEnvelope);
			strResult = mSoapSerializationEnvelope.getResponse().toString();
		} catch (SocketTimeoutException e) {
		} catch (Exception e) {
			Log.error("WebService:ERROR>>>" + strMethod + ": " + e.toString());
			return null;
		}
		Log.verbose("WebService:" + strMethod + ": " + strResult);
		return strResult;
	}

	/**
	 * used to add the elements
	 * 
	 * @param name
	 *            name of value
	 * @param value
	 *            assignment of he name
	 * @return 0 - success<b>else - fail</b>
	 */
	public int addElement(String name, String value) {
		// Pairs are written as name:|:value and joined by #|#. For example, ("a","1") then
		// ("b","2") gives "a:|:1#|#b:|:2". Always returns 0.
		if (strElements.equals(""))
			strElements = name + ":|:" + value;
		else
			strElements = strElements + "#|#" + name + ":|:" + value;
		return 0;
	}

	/**
	 * used to get the elements
	 * 
	 * @return elements
	 */
	public String getElement() {
		System.out.println("Element-->" + strElements);
		return strElements;
	}

	/**
	 * clear the element<br>
	 * call every time after you call WebService.CallMethod(,)
	 */
	public void clearElement() {
		// Elements keep accumulating across calls until this is called.
		strElements = "";
	}

	/**
	 * set the name
	 * 
	 * @param names
	 *            names array
	 */
	public void setNames(String[] names) {
		// A null argument is ignored, so only clearNames resets the names to null.
		if (names != null)
			strNames = names;
	}

	/**
	 * get names array
	 * 
	 * @return the names array
	 */
	public String[] getNamesArray() {
		return strNames;
	}

	/**
	 * clear names
	 * <p>
	 * call every time after you call WebService.CallMethod(,)
	 */
	public void clearNames() {
		strNames = null;
	}

	/**
	 * set the values the values will be assignment of the names
	 * 
	 * @param values
	 *            values array
	 */
	public void setValues(Object[] values) {
		if (values != null)
			objValues = values;
	}

	/**
	 * get the value array
	 * 
	 * @return values array
	 */
	public Object[] getValuesArray() {
		return objValues;
	}

	/**
	 * clear values
	 * <p>
	 * call every time after you call WebService.CallMethod(,)
	 */
	public void clearValues() {
		objValues = null;
	}

	/**
	 * Timeout HttpTransportSE
	 */
	private class _HttpTransportSE extends HttpTransportSE {
		long timeout = 30 * 1000;

		public _HttpTransportSE(String url, long timeout) {
			super(url);
			this.timeout = timeout;
		}

		@Override
		public ServiceConnection getServiceConnection() throws IOException {
			// A new connection is built for each call, using this transport's timeout.
			ServiceConnectionSE mServiceConnectionSE = new ServiceConnectionSE(
					this.url, (int) this.timeout);
			return mServiceConnectionSE;
		}
	}
}
