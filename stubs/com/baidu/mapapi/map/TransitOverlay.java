// Stand-in for the Baidu map SDK class TransitOverlay, written for this project.
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKTransitRoutePlan;

/**
 * Holds the transit plan that it shows.
 */
public class TransitOverlay extends Overlay
{
	final MapView mapView;
	MKTransitRoutePlan plan;

	/**
	 * The activity is ignored, and no transit plan is ever drawn.
	 */
	public TransitOverlay(Activity activity, MapView mapView)
	{
		this.mapView = mapView;
	}

	public void setData(MKTransitRoutePlan plan)
	{
		this.plan = plan;
	}
}
