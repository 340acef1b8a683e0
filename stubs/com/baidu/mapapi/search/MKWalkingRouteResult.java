// Stand-in for the Baidu map SDK class MKWalkingRouteResult, written for this project.
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of a walking route search: a list of plans.
 */
public class MKWalkingRouteResult
{
	private final List<MKRoutePlan> plans = new ArrayList<MKRoutePlan>();

	MKWalkingRouteResult(MKRoutePlan plan)
	{
		plans.add(plan);
	}

	public MKRoutePlan getPlan(int index)
	{
		return plans.get(index);
	}
}
