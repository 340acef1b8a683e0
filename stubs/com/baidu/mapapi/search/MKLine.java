// Stand-in for the Baidu map SDK class MKLine, written for this project.
package com.baidu.mapapi.search;

/**
 * A bus or subway line ridden in a transit plan, with its tip text.
 */
public class MKLine
{
	private final String tip;

	MKLine(String tip)
	{
		this.tip = tip;
	}

	public String getTip()
	{
		return tip;
	}
}
