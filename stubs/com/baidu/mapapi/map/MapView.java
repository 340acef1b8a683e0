// Stand-in for the Baidu map SDK class MapView, written for this project.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * A map view that keeps its centre, zoom level and overlays. It draws no map tiles, only a plain
 * background.
 */
public class MapView extends View
{
	GeoPoint center;
	float zoomLevel = 12f;
	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	public MapView(Context context)
	{
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setBackgroundColor(0xFFEAE6DE);
	}

	public MapController getController()
	{
		return controller;
	}

	public List<Overlay> getOverlays()
	{
		return overlays;
	}

	public void refresh()
	{
		invalidate();
	}

	/**
	 * Does nothing here; the real view resumes its map rendering.
	 */
	public void onResume()
	{
	}

	public void onPause()
	{
	}

	public void destroy()
	{
		overlays.clear();
	}
}
