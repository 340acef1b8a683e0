// Stand-in for the Baidu location SDK class LocationClientOption, written for this project.
package com.baidu.location;

/**
 * Settings of a LocationClient. The stand-in keeps them but reports positions as Android gives
 * them (no coordinate conversion, no address, no periodic scan).
 */
public class LocationClientOption
{
	String addrType;
	String coorType;
	int scanSpan;
	boolean cacheDisabled;

	public void setAddrType(String addrType)
	{
		this.addrType = addrType;
	}

	public void setCoorType(String coorType)
	{
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan)
	{
		this.scanSpan = scanSpan;
	}

	public void disableCache(boolean disable)
	{
		this.cacheDisabled = disable;
	}
}
