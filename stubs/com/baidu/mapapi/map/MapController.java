// Stand-in for the Baidu map SDK class MapController, written for this project.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Moves and zooms its MapView. Moves take effect at once, without animation.
 */
public class MapController
{
	private final MapView mapView;

	MapController(MapView mapView)
	{
		this.mapView = mapView;
	}

	public void setZoom(float zoomLevel)
	{
		mapView.zoomLevel = zoomLevel;
		mapView.invalidate();
	}

	public void setCenter(GeoPoint point)
	{
		mapView.center = point;
		mapView.invalidate();
	}

	public void animateTo(GeoPoint point)
	{
		setCenter(point);
	}
}
