// Stand-in for the Baidu map SDK class MKPlanNode, written for this project.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Start or end of a route search, given as a point.
 */
public class MKPlanNode
{
	public GeoPoint pt;
}
