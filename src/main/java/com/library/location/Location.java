package com.library.location;

import android.app.ProgressDialog;
import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.library.log.Log;

/**
 * Location module built on the Baidu location client; stores the last
 * received position and forwards it to an optional listener.
 */
public class Location implements BDLocationListener {

	/**
	 * Latitude, defaults to 0.0
	 */
	private double Lat=0.0;
	/*
	 * Longitude, defaults to 0.0
	 */
	private double Lng=0.0;
	
	/**Address text*/
	private String address="";
	/**City name*/
	private String city="";
	Context mContext = null;
	LocationClient mLocationClient = null;
	LocationClientOption option=null;

	/**
	 * Receives the location callbacks.
	 */
	OnReceiveLocationListener orl=null;
	ProgressDialog prog=null;
	
	/**
	 * 
	 * @param context
	 * @param scanspan interval between location requests, in milliseconds
	 * @param bdkey Baidu API key
	 */
	public Location(Context context,int scanspan,String bdkey){
		mContext=context;
		
		mLocationClient = new LocationClient(mContext);
		
		mLocationClient.setAK(bdkey);
		option = new LocationClientOption();
		option.setAddrType("all");// include address information in results
		option.setCoorType("bd09ll");// Baidu coordinate system
		// Interval is in milliseconds and reaches the client through setLocOption below.
		option.setScanSpan(scanspan);
		option.disableCache(true);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(this);
		
	}
	/**
	 * Sets the location callback
	 * @param orl
	 */
	public void setOnReceiveListener(OnReceiveLocationListener orl){
		this.orl=orl;
	}
	/**
	 * Changes the location request interval
	 * @param time
	 */
	public void setScanSpan(int time){
		// Edits the option object already handed to the client; setLocOption is not called again
		// here.
		option.setScanSpan(time);
	}
	/**
	 * Starts the location client
	 */
	public void start() {
		Log.info("开启定位——");
		// Guarded so repeated start calls leave a running client alone; stop is guarded the same
		// way.
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}
	}

	
	/**
	 * Stops the location client
	 */
	public void stop() {
		if (mLocationClient.isStarted())
			mLocationClient.stop();	
	}

	
	/**
	 * Actively requests a location
	 */
	public void requestLocation(){
		mLocationClient.requestLocation();
	}
	
	/**
	 * Returns the latitude in degrees
	 * @return
	 */
	public double getLatitude(){
		return this.Lat;
	}
	
	/**
	 * Returns the longitude in degrees
	 * @return
	 */
	public double getLongitude(){
		return this.Lng;
	}
	
	/**
	 *  Returns the latitude in E6 units
	 * @return
	 */
	public int getLatitudeE6(){
		// Truncates toward zero: 39.9151234 gives 39915123. Latitude up to 90 and longitude up to
		// 180 give at most 180000000, within int range. Before the first callback both return 0.
		return (int)(this.Lat*1E6);
	}
	/**
	 *  Returns the longitude in E6 units
	 * @return
	 */
	public int getLongitudeE6(){
		return (int)(this.Lng*1E6);
	}
	
	/**
	 * Returns the address of the last location
	 * @return
	 */
	public String getAddress() {
		return this.address;
	}

	/**
	 * Returns the city of the last location
	 * @return
	 */
	public String getCity() {
		return this.city;
	}
	
	
	/**
	 * Location callback: stores the result and forwards it to the listener.
	 */
	@Override
	public void onReceiveLocation(BDLocation mBDLocation) {
		Log.info("getLocType: "+mBDLocation.getLocType());
			Log.info("取得坐标——");
			// Every callback overwrites the stored values whatever its loc type; fields are set
			// before the listener runs, so the listener can read them through the getters.
			Lat=mBDLocation.getLatitude();
			Lng=mBDLocation.getLongitude();
			address=mBDLocation.getAddrStr();
			city=mBDLocation.getCity();
			Log.info(city+","+address+","+String.valueOf(Lat)+","+String.valueOf(Lng));
			if(orl!=null){
				orl.onReceiveLocation(mBDLocation);
			}
			
	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {

	}
	
	/**
	 * Receives location results as BDLocation.
	 *
	 */
	public interface OnReceiveLocationListener{
		
		public void onReceiveLocation(BDLocation location);
	}


	}
