// Stand-in for the Baidu location SDK class BDLocation, written for this project.
package com.baidu.location;

/**
 * One location result: latitude and longitude in degrees and the type of the fix. The stand-in
 * has no address lookup, so the address and the city are null.
 */
public class BDLocation
{
	/** A fix from GPS. */
	static final int TypeGpsLocation = 61;
	/** No position could be found. */
	static final int TypeCriteriaException = 62;
	/** A fix from the network. */
	static final int TypeNetWorkLocation = 161;

	private final double latitude;
	private final double longitude;
	private final int locType;

	BDLocation(double latitude, double longitude, int locType)
	{
		this.latitude = latitude;
		this.longitude = longitude;
		this.locType = locType;
	}

	public double getLatitude()
	{
		return latitude;
	}

	public double getLongitude()
	{
		return longitude;
	}

	public int getLocType()
	{
		return locType;
	}

	/**
	 * Always null here, whereas the real SDK gives the street address when the option's address
	 * type asks for it.
	 */
	public String getAddrStr()
	{
		return null;
	}

	public String getCity()
	{
		return null;
	}
}
