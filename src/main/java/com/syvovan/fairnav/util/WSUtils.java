/*
 * Sends one SOAP 1.0 call through ksoap2: the constructor fixes the target URL and builds a
 * SoapObject for the given namespace and method. addElements joins pairs into one string, and
 * getRemoteInfo adds it as a single "elements" property and posts it. Both send methods return the
 * response's toString, or null when any exception is thrown.
 */
package com.syvovan.fairnav.util;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WSUtils
{
	private String elements = null;
	private SoapObject rpc;
	private String url;

	/**
	 * @param nameSpace
	 * @param methodName
	 * @param server
	 */
	public WSUtils(String nameSpace, String methodName, String server)
	{
		System.out.println("nameSpace =" + nameSpace);
		System.out.println("methodName =" + methodName);
		System.out.println("url =" + server);
		this.url = server;
		rpc = new SoapObject(nameSpace, methodName);
		newElements();
	}

	public void newElements()
	{
		elements = "";
	}

	public void addElements(String varible, String value)
	{
		// 格式: name:|:value，多个之间以 #|# 分隔
		if (elements.equals(""))
		{
			// Pairs use the form name:|:value and are joined by #|#. For example, adding ("a","1")
			// and then ("b","2") gives "a:|:1#|#b:|:2". This relies on newElements having set
			// elements to "", which the constructor does.
			elements = varible + ":|:" + value;
		}
		else
		{
			elements += "#|#" + varible + ":|:" + value;
		}
	}

	public String getElement()
	{
		return elements;
	}
	public String getRemoteInfo(String element)
	{
		System.out.println("elenment--> =" + element);
		// addProperty adds to the same rpc each time, so a second call on one instance sends every
		// property added so far.
		rpc.addProperty("elements", element);
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = rpc;
		envelope.setOutputSoapObject(rpc);
		final HttpTransportSE se = new HttpTransportSE(url);
		String result = null;
		try
		{
			se.call(null, envelope);
			result = envelope.getResponse().toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		System.out.println("result-->" + result);
		return result;
	}
	public String login(String phone, String pass)
	{
		// Sends uid, pwd and an empty business_id as separate properties, not through the elements
		// string.
		rpc.addProperty("uid", phone);
		rpc.addProperty("pwd", pass);
		rpc.addProperty("business_id", "");
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = rpc;
		envelope.setOutputSoapObject(rpc);
		final HttpTransportSE se = new HttpTransportSE(url);
		String result = null;
		try
		{
			se.call(null, envelope);
			result = envelope.getResponse().toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
}
