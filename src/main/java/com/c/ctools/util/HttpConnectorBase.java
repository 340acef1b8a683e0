/*
 * Performs blocking HTTP GET and POST with HttpURLConnection, joining response lines into one
 * string, and builds a URL-encoded form body from name/value pairs kept in one field. Both
 * requests apply the same timeout to connect and read, return the literal TimeOut on a socket
 * timeout and null on any other exception, and disconnect and close their streams in finally.
 */
package com.c.ctools.util;

import com.c.ctools.log.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;

public class HttpConnectorBase {

	private String strProperties = null;
	/**
	 * Milliseconds, used for both connect and read; default 30 seconds.
	 */
	private int iTimeout = 30*1000;
	
	public HttpConnectorBase(){
		
	}
	
	public HttpConnectorBase(int iTimeout){
		this.iTimeout = iTimeout;
	}
	
	/**
	 * 加入传递参数
	 * @param strName
	 * @param strValue
	 */
	public void addProperties(String strName,String strValue){
		try {
			// UTF-8 is always supported; for example name "a b" and value "x&y" encode to "a+b"
			// and "x%26y".
			strName = URLEncoder.encode(strName, "UTF-8");
			strValue = URLEncoder.encode(strValue, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		// Pairs accumulate until clearProperties: adding (a,1) then (b,2) gives a=1&b=2.
		if(strProperties == null){
			strProperties = strName + "=" +strValue;
		}else{
			strProperties += "&" + strName + "=" + strValue;
		}
	}
	
	/**
	 * 清除传递参数
	 */
	public void clearProperties(){
		strProperties = null;
	}
	
	/**
	 * 获取传递参数
	 * @return
	 */
	public String getProperties(){
		return strProperties;
	}

	/**
	 * GET方式提交请求
	 * @param strUrl
	 * @return
	 */
	public String Get(String strUrl) {
		String strResult = null;
		// 请求连接
    	HttpURLConnection connResponse = null;
    	// 数据读取流
    	InputStreamReader isReader = null;
    	BufferedReader fnrReader = null;

    	try {
    		URL url = new URL(strUrl);
    		connResponse = (HttpURLConnection)url.openConnection();
    		connResponse.setConnectTimeout(iTimeout);
    		connResponse.setReadTimeout(iTimeout);
			
			// An HTTP error status such as 404 makes getInputStream throw, which lands in the
			// generic catch and returns null; the body is decoded with the platform default
			// charset.
			isReader = new InputStreamReader(connResponse.getInputStream());
			fnrReader = new BufferedReader(isReader);
			
			StringBuffer sbResult = new StringBuffer();
			String strLine = null;
			// readLine drops line breaks, so a body of two lines a and b comes back as ab.
			while ((strLine = fnrReader.readLine()) != null) {
				sbResult.append(strLine);
			}
			strResult = sbResult.toString();
		} catch (SocketTimeoutException e) {
			// This catch must precede the generic one, which would otherwise swallow timeouts as
			// null.
			strResult = "TimeOut";
		}catch (Exception ex) {
			Log.error("HttpConnector(GET):ERROR>>>"+strUrl+" || "+ex.toString());
			return null;
		} finally {
			if(connResponse != null){
				connResponse.disconnect();
			}
			if(isReader != null){
				try {
					isReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(fnrReader != null){
				try {
					fnrReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The full body is logged at verbose level, shown only while Log's debug switch is on.
		Log.verbose("HttpConnector(GET):"+strUrl+" || "+strResult);
		return strResult;
	}

	/**
	 * POST方式提交请求
	 * @param strUrl
	 * @param strParam
	 * @return
	 */
	public String Post(String strUrl, String strParam) {
		String strResult = null;
		// 请求连接
		HttpURLConnection connResponse = null;
		// 数据输出流
		DataOutputStream osWriter = null;
		// 数据读取流
		InputStreamReader isReader = null;
		BufferedReader fnrReader = null;
    	
		try {
			URL url = new URL(strUrl);
			connResponse = (HttpURLConnection)url.openConnection();
			// 设置连接超时
			connResponse.setConnectTimeout(iTimeout);
			connResponse.setReadTimeout(iTimeout);
			// 设置输入输出及是否使用缓存
			connResponse.setDoInput(true);
			connResponse.setDoOutput(true);
			connResponse.setUseCaches(false);
			// Method and headers must be set before connect(), after which the connection rejects
			// such changes.
			connResponse.setRequestMethod("POST");
			// 设置请求属性
			connResponse.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connResponse.setRequestProperty("Charset", "utf-8");

			connResponse.connect();
			osWriter = new DataOutputStream(connResponse.getOutputStream());
			// writeBytes keeps only the low byte of each char, which suits the ASCII of
			// URL-encoded pairs; a null strParam throws and the method returns null.
			osWriter.writeBytes(strParam);
			osWriter.flush();
			osWriter.close();
			// 读取响应内容
			isReader = new InputStreamReader(connResponse.getInputStream());
			fnrReader = new BufferedReader(isReader);

			StringBuffer sbResult = new StringBuffer();
			String strLine = null;
			while ((strLine = fnrReader.readLine()) != null) {
				sbResult.append(strLine);
			}
			strResult = sbResult.toString();

		} catch (SocketTimeoutException e) {
			strResult = "TimeOut";
		}catch (Exception ex) {
			Log.error("HttpConnector(POST):ERROR>>>"+strUrl+" || "+ex.toString());
			return null;
		} finally {
			if(connResponse != null){
				connResponse.disconnect();
			}
			if(osWriter != null){
				try {
					osWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(isReader != null){
				try {
					isReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(fnrReader != null){
				try {
					fnrReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		Log.verbose("HttpConnector(POST):"+strUrl+" || "+strResult);
		return strResult;
	}
}
