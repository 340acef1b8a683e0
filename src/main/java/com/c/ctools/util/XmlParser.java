/*
 * Reads an XML stream with the Android pull parser and collects, for each requested tag name, the
 * text of every element with that name in document order. The input comes from a constructor or
 * setInput, and get() consumes and closes it, so new input is needed before each further call. A
 * parse or read error makes the whole result null rather than partial.
 */
package com.c.ctools.util;

import android.util.Xml;

import com.c.ctools.log.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 解析XML
 * 
 */
public class XmlParser {

	/**
	 * Owned by this parser once set; get() closes it.
	 */
	private InputStream mInputStream = null;

	public XmlParser() {

	}

	public XmlParser(File file) throws FileNotFoundException {
		setInput(file);
	}

	public XmlParser(InputStream inputStream) {
		setInput(inputStream);
	}

	/**
	 * 读入xml文件
	 * 
	 * @param file
	 *            xml文件
	 * @throws FileNotFoundException
	 *             文件不存在
	 */
	public void setInput(File file) throws FileNotFoundException {
		mInputStream = new FileInputStream(file);
	}

	public void setInput(InputStream inputStream) {
		mInputStream = inputStream;
	}

	/**
	 * 获取xml
	 * 
	 * @param Tags
	 *            要获取的标签
	 * @return 结果
	 */
	public HashMap<String, ArrayList<String>> get(ArrayList<String> Tags) {
		// Each requested tag gets an empty list up front, so a tag that never appears maps to an
		// empty list rather than a missing key; duplicate names share one entry.
		HashMap<String, ArrayList<String>> result = new HashMap<String, ArrayList<String>>();
		for (String str : Tags) {
			result.put(str, new ArrayList<String>());
		}
		XmlPullParser xpp = Xml.newPullParser();
		try {
			xpp.setInput(mInputStream, "UTF-8"); // 字符集
			int eventType = xpp.getEventType(); // 初始化事件类型
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					Log.info("XmlParser: Start of Document was Found.");
					break;
				case XmlPullParser.START_TAG:
					// nextText returns the element's text and leaves the parser on its END_TAG;
					// for example, <a>x</a><a>y</a> with Tags ["a"] gives {a=[x, y]}.
					if (Tags.contains(xpp.getName()))
						result.get(xpp.getName()).add(xpp.nextText());
					break;
				case XmlPullParser.END_TAG:
					if (Tags.contains(xpp.getName()))
						Log.info("XmlParser: End of TAG " + xpp.getName()
								+ " was Found.");
					break;
				default:
					break;
				}
				eventType = xpp.next(); // KEEP LOOPING
			}
		} catch (XmlPullParserException e) {
			Log.error("XmlPullParserException: " + e.getMessage());
			// A partial map is discarded, so callers see null on any failure.
			result = null;
		} catch (IOException e) {
			Log.error("IOException: " + e.getMessage());
			result = null;
		} finally {
			try {
				// Runs after success or failure; an IOException from close is ignored.
				mInputStream.close();
			} catch (IOException e) {
			}
		}
		return result;
	}
}
