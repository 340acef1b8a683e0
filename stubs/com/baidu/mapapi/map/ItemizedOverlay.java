// Stand-in for the Baidu map SDK class ItemizedOverlay, written for this project.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Holds a marker drawable and a list of items.
 */
public class ItemizedOverlay<Item extends OverlayItem> extends Overlay
{
	final Drawable marker;
	final MapView mapView;
	final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable marker, MapView mapView)
	{
		this.marker = marker;
		this.mapView = mapView;
	}

	/**
	 * Only stores the item; nothing is drawn, whereas the real overlay draws the marker at each
	 * item's point.
	 */
	public void addItem(Item item)
	{
		items.add(item);
	}

	/**
	 * The middle of the box that holds all items; null while there are none.
	 */
	public GeoPoint getCenter()
	{
		if (items.isEmpty())
			return null;
		int minLat = Integer.MAX_VALUE, maxLat = Integer.MIN_VALUE;
		int minLng = Integer.MAX_VALUE, maxLng = Integer.MIN_VALUE;
		for (Item item : items)
		{
			minLat = Math.min(minLat, item.point.getLatitudeE6());
			maxLat = Math.max(maxLat, item.point.getLatitudeE6());
			minLng = Math.min(minLng, item.point.getLongitudeE6());
			maxLng = Math.max(maxLng, item.point.getLongitudeE6());
		}
		return new GeoPoint((int) (((long) minLat + maxLat) / 2), (int) (((long) minLng + maxLng) / 2));
	}
}
