// Stand-in for the Baidu map SDK class MKStep, written for this project.
package com.baidu.mapapi.search;

/**
 * One step of a route with its description text.
 */
public class MKStep
{
	private final String content;

	MKStep(String content)
	{
		this.content = content;
	}

	public String getContent()
	{
		return content;
	}
}
