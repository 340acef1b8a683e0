// Stand-in for the Baidu location SDK interface BDLocationListener, written for this project.
package com.baidu.location;

/**
 * Receives the locations that a LocationClient reports. onReceivePoi is never called by the
 * stand-in.
 */
public interface BDLocationListener
{
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
