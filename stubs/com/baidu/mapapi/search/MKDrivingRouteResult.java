// Stand-in for the Baidu map SDK class MKDrivingRouteResult, written for this project.
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of a driving route search: a list of plans.
 */
public class MKDrivingRouteResult
{
	private final List<MKRoutePlan> plans = new ArrayList<MKRoutePlan>();

	/**
	 * Always holds exactly one plan, unlike a real search result.
	 */
	MKDrivingRouteResult(MKRoutePlan plan)
	{
		plans.add(plan);
	}

	public MKRoutePlan getPlan(int index)
	{
		return plans.get(index);
	}
}
