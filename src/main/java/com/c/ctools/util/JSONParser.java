/*
 * Parses a stored JSON string into an object or an array of objects and pulls values out by key.
 * Every JSON error becomes a logged message and a default result instead of an exception.
 * getJSONObject and getJSONObjectArray parse JSONString afresh on each call, and the single-value
 * and array getters read from their results. parse and parseArray combine both to build one
 * key-to-value map per object.
 */
package com.c.ctools.util;

import android.text.TextUtils;

import com.c.ctools.log.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON data parse
 */
public class JSONParser {
	public String JSONString = null;
	public JSONParser(){
	}
	public JSONParser(String JSONString){
		this.JSONString = JSONString;
	}
	public void setStringJSON(String JSONString){
		this.JSONString = JSONString;
	}
	public JSONObject getJSONObject(){
		JSONObject mJsonObject = null;
		// Null or empty input returns null without logging.
		if(TextUtils.isEmpty(JSONString))
			return mJsonObject;
		try {
			mJsonObject = new JSONObject(JSONString);
		} catch (JSONException e) {
			printE(e);
		}
		return mJsonObject;
	}
	public JSONObject[] getJSONObjectArray(){
		JSONObject[] mJSONObjectArray = null;
		if(TextUtils.isEmpty(JSONString))
			return mJSONObjectArray;
		try {
			JSONArray jsonArray = new JSONArray(JSONString);
			mJSONObjectArray = new JSONObject[jsonArray.length()];
			for(int i = 0;i<jsonArray.length();i++){
				mJSONObjectArray[i] = jsonArray.getJSONObject(i);
			}
		} catch (JSONException e) {
			// If any element is not an object, the whole result is null, not a partial array.
			mJSONObjectArray = null;
			printE(e);
		}
		return mJSONObjectArray;
	}
	public String getStringResult(JSONObject jsonObj,String name){
		// Returns "" for a null object or a missing key; getIntResult gives 0 and getResult gives
		// null in the same cases.
		String result = "";
		if(jsonObj == null){
			return result;
		}
		try {
			result = jsonObj.getString(name);
		} catch (JSONException e) {
			printE(e);
		}
		return result;
	}
	public int getIntResult(JSONObject jsonObj,String name){
		int result = 0;
		if(jsonObj == null){
			return result;
		}
		try {
			result = jsonObj.getInt(name);
		} catch (JSONException e) {
			printE(e);
		}
		return result;
	}
	public Object getResult(JSONObject jsonObj,String name){
		Object result = null;
		if(jsonObj == null){
			return result;
		}
		try {
			result = jsonObj.get(name);
		} catch (JSONException e) {
			printE(e);
		}
		return result;
	}
	/**
	 * jsonObjArray must not be null. A missing key fills that slot with "" and the remaining
	 * objects are still read.
	 */
	public String[] getStringArrayResult(JSONObject[] jsonObjArray,String name){
		String[] result = new String[jsonObjArray.length];
		for(int i=0;i<jsonObjArray.length;i++){
			try {
				result[i] = jsonObjArray[i].getString(name);
			} catch (JSONException e) {
				result[i] = "";
				printE(e);
			}
		}
		return result;
	}
	public int[] getIntArrayResult(JSONObject[] jsonObjArray,String name){
		int[] result = new int[jsonObjArray.length];
		for(int i=0;i<jsonObjArray.length;i++){
			try {
				result[i] = jsonObjArray[i].getInt(name);
			} catch (JSONException e) {
				result[i] = 0;
				printE(e);
			}
		}
		return result;
	}
	public Object[] getArrayResult(JSONObject[] jsonObjArray,String name){
		Object[] result = new Object[jsonObjArray.length];
		for(int i=0;i<jsonObjArray.length;i++){
			try {
				result[i] = jsonObjArray[i].get(name);
			} catch (JSONException e) {
				result[i] = null;
				printE(e);
			}
		}
		return result;
	}
	/**
	 * Returns null when JSONString is not a JSON object. Each requested key gets an entry, null
	 * when absent, and a key listed twice keeps one entry.
	 */
	public HashMap<String, Object> parse(String[] keys){
		JSONObject mJSONObject = getJSONObject();
		if(mJSONObject == null)
			return null;
		HashMap<String, Object> mHashMap = new HashMap<String, Object>();
		for(String key:keys){
			Object mObject = getResult(mJSONObject, key);
			mHashMap.put(key, mObject);
		}
		return mHashMap;
	}
	/**
	 * For [{"a":1},{"b":2}] and keys {"a"}, the result is [{a=1}, {a=null}], with the second miss
	 * logged.
	 */
	public ArrayList<HashMap<String, Object>> parseArray(String[] keys){
		JSONObject[] mJSONObjectArray = getJSONObjectArray();
		if(mJSONObjectArray == null)
			return null;
		ArrayList<HashMap<String, Object>> mArrayList = new ArrayList<HashMap<String, Object>>();
		for(JSONObject mJSONObject:mJSONObjectArray){
			HashMap<String, Object> mHashMap = new HashMap<String, Object>();
			for(String key:keys){
				Object mObject = getResult(mJSONObject, key);
				mHashMap.put(key, mObject);
			}
			mArrayList.add(mHashMap);
		}
		return mArrayList;
	}
	private void printE(Exception e){
		Log.error(getClass().getName()+":\t"+e.getMessage());
	}
}
