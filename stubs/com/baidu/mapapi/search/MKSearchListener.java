// Stand-in for the Baidu map SDK interface MKSearchListener, written for this project.
package com.baidu.mapapi.search;

/**
 * Receives the results of MKSearch. The stand-in only fires the walking, driving and transit
 * route callbacks.
 */
public interface MKSearchListener
{
	void onGetPoiResult(MKPoiResult result, int type, int errorcode);

	void onGetDrivingRouteResult(MKDrivingRouteResult result, int errorcode);

	void onGetTransitRouteResult(MKTransitRouteResult result, int errorcode);

	void onGetWalkingRouteResult(MKWalkingRouteResult result, int errorcode);

	void onGetAddrResult(MKAddrInfo result, int errorcode);

	void onGetBusDetailResult(MKBusLineResult result, int errorcode);

	void onGetSuggestionResult(MKSuggestionResult result, int errorcode);

	void onGetPoiDetailSearchResult(int type, int errorcode);

	void onGetShareUrlResult(MKShareUrlResult result, int type, int errorcode);
}
