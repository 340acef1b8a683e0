// Stand-in for the Baidu map SDK class BMapManager, written for this project.
package com.baidu.mapapi;

import android.content.Context;

/**
 * The map engine's manager. The stand-in has no engine and no key check, so every call succeeds.
 */
public class BMapManager
{
	public BMapManager(Context context)
	{
	}

	public boolean init(String key, Object listener)
	{
		return true;
	}

	public boolean start()
	{
		return true;
	}

	public boolean stop()
	{
		return true;
	}

	public void destroy()
	{
	}
}
