// Stand-in for the Baidu map SDK class RouteOverlay, written for this project.
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKRoute;

/**
 * Holds the walking or driving route that it shows.
 */
public class RouteOverlay extends Overlay
{
	final MapView mapView;
	MKRoute route;

	/**
	 * The activity is ignored, and no route is ever drawn.
	 */
	public RouteOverlay(Activity activity, MapView mapView)
	{
		this.mapView = mapView;
	}

	public void setData(MKRoute route)
	{
		this.route = route;
	}
}
