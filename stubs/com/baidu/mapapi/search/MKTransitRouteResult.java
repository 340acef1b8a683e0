// Stand-in for the Baidu map SDK class MKTransitRouteResult, written for this project.
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of a transit route search: a list of plans.
 */
public class MKTransitRouteResult
{
	private final List<MKTransitRoutePlan> plans = new ArrayList<MKTransitRoutePlan>();

	MKTransitRouteResult(MKTransitRoutePlan plan)
	{
		plans.add(plan);
	}

	public MKTransitRoutePlan getPlan(int index)
	{
		return plans.get(index);
	}
}
