/*
 * Extends SimpleAdapter so that image columns are treated as image locations and loaded by
 * ImageLoader into the bound ImageView. Loading can use no cache folder, one shared cache folder
 * (setCachePath), or a folder chosen by the target view's id (setCachePathPairs). Whichever setter
 * ran last picks the mode.
 */
package com.c.ctools.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.c.ctools.log.Log;
import com.c.ctools.util.ImageLoader;

import java.io.File;
import java.util.List;
import java.util.Map;

public class WebSimpleAdapter extends SimpleAdapter {
	private Context mContext = null;
	private boolean bSinglePath = true;
	private String strCachePath = null;
	private String[] strPaths = null;
	private int[] iResIds = null;

	public WebSimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
		mContext = context;
	}

	@Override
	public void setViewImage(ImageView v, String value) {
		// An empty or null value does nothing, so the view keeps whatever image it already shows.
		if (!TextUtils.isEmpty(value)) {
			Log.debug("setViewImage was called.");
			ImageLoader mLoader = new ImageLoader(mContext, value, v);
			if (bSinglePath) {
				if (TextUtils.isEmpty(strCachePath)) {
					mLoader.load();
				} else {
					// The cache file name is the last path segment of the value.
					mLoader.load(strCachePath, new File(value).getName());
				}
			} else {
				// Paths and ids are matched by index. If either array is missing or their lengths
				// differ, the image is loaded with no cache folder.
				if (strPaths != null && iResIds != null && strPaths.length == iResIds.length) {
					// If no id matches the view, nothing is loaded for it.
					for (int i = 0; i < iResIds.length; i++) {
						if (iResIds[i] == v.getId()) {
							mLoader.load(strPaths[i], new File(value).getName());
							break;
						}
					}
				} else {
					mLoader.load();
				}
			}
		}
	}

	public void setCachePath(String path) {
		bSinglePath = true;
		strCachePath = path;
	}

	/**
	 * Both arrays are kept by reference as parallel lists: resIds[i] uses paths[i].
	 */
	public void setCachePathPairs(int[] resIds, String[] paths) {
		bSinglePath = false;
		strPaths = paths;
		iResIds = resIds;
	}
}
