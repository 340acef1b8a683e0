// Stand-in for the Baidu map SDK class MKRoutePlan, written for this project.
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

/**
 * A walking or driving plan: a list of routes.
 */
public class MKRoutePlan
{
	private final List<MKRoute> routes = new ArrayList<MKRoute>();

	MKRoutePlan(MKRoute route)
	{
		routes.add(route);
	}

	public MKRoute getRoute(int index)
	{
		return routes.get(index);
	}
}
