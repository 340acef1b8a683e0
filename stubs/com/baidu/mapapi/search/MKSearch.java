// Stand-in for the Baidu map SDK class MKSearch, written for this project.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Route search without a road network: every route is one straight step from the start point to
 * the end point, as long as the great-circle distance between them. Results reach the listener
 * on the main thread.
 */
public class MKSearch
{
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener)
	{
		this.listener = listener;
		return true;
	}

	/**
	 * The city names are ignored, and the listener always gets error code 0; the real search
	 * queries the network and can report failures.
	 */
	public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end)
	{
		final MKWalkingRouteResult result = new MKWalkingRouteResult(new MKRoutePlan(straightRoute("步行", start.pt, end.pt)));
		handler.post(() -> listener.onGetWalkingRouteResult(result, 0));
		return 0;
	}

	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end)
	{
		final MKDrivingRouteResult result = new MKDrivingRouteResult(new MKRoutePlan(straightRoute("驾车", start.pt, end.pt)));
		handler.post(() -> listener.onGetDrivingRouteResult(result, 0));
		return 0;
	}

	public int transitSearch(String city, MKPlanNode start, MKPlanNode end)
	{
		final MKTransitRouteResult result = new MKTransitRouteResult(new MKTransitRoutePlan(start.pt, straightRoute("乘车", start.pt, end.pt)));
		handler.post(() -> listener.onGetTransitRouteResult(result, 0));
		return 0;
	}

	private static MKRoute straightRoute(String way, GeoPoint from, GeoPoint to)
	{
		int distance = (int) Math.round(distance(from, to));
		String text = way + "从起点到终点，全程约" + distance + "米";
		MKRoute route = new MKRoute(from, text);
		route.addStep(new MKStep(text));
		return route;
	}

	/** Haversine distance in metres. */
	private static double distance(GeoPoint from, GeoPoint to)
	{
		double lat1 = Math.toRadians(from.getLatitudeE6() / 1E6), lat2 = Math.toRadians(to.getLatitudeE6() / 1E6);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians((to.getLongitudeE6() - from.getLongitudeE6()) / 1E6);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
	}
}
