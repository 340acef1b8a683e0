// Stand-in for the Baidu map SDK class MKRoute, written for this project.
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * A route: its start point, a tip text and its steps.
 */
public class MKRoute
{
	private final GeoPoint start;
	private final String tip;
	private final List<MKStep> steps = new ArrayList<MKStep>();

	MKRoute(GeoPoint start, String tip)
	{
		this.start = start;
		this.tip = tip;
	}

	void addStep(MKStep step)
	{
		steps.add(step);
	}

	public GeoPoint getStart()
	{
		return start;
	}

	public String getTip()
	{
		return tip;
	}

	public int getNumSteps()
	{
		return steps.size();
	}

	public MKStep getStep(int index)
	{
		return steps.get(index);
	}
}
