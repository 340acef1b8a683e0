// Stand-in for the Baidu map SDK class MKTransitRoutePlan, written for this project.
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * A transit plan: its start point, the lines ridden and the routes walked before, between and
 * after them (one more route than lines).
 */
public class MKTransitRoutePlan
{
	private final GeoPoint start;
	private final List<MKRoute> routes = new ArrayList<MKRoute>();
	/**
	 * Nothing in this package adds to lines, so getNumLines is always 0 here, unlike real transit
	 * plans that list the lines ridden.
	 */
	private final List<MKLine> lines = new ArrayList<MKLine>();

	MKTransitRoutePlan(GeoPoint start, MKRoute route)
	{
		this.start = start;
		routes.add(route);
	}

	public GeoPoint getStart()
	{
		return start;
	}

	public MKRoute getRoute(int index)
	{
		return routes.get(index);
	}

	public int getNumLines()
	{
		return lines.size();
	}

	public MKLine getLine(int index)
	{
		return lines.get(index);
	}
}
