/*
 * Each row is an ImageView as tall as the screen, filled from a cached file named by the MD5 of
 * the row's img value under the external storage directory and SdCard_save. Recycled views are
 * reused as they are, and only the bitmap is replaced.
 */
package com.syvovan.sp;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.c.ctools.util.ViewSizeManager;
import com.syvovan.fairnav.application.FNApplication;
import com.syvovan.fairnav.util.MD5;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 锁屏广告列表：每条广告一整屏的图片，图片取自SD卡缓存（与SPInformation同名的文件）
 */
public class SpListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<HashMap<String, Object>> list;

	public SpListAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
		mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is cast straight to ImageView, which holds because every view this adapter
		// creates is one.
		ImageView iv = (ImageView) convertView;
		if (iv == null) {
			iv = new ImageView(mContext);
			iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					ViewSizeManager.getScreenHeight(mContext)));
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		// An img value maps to <storage>/zqxh/<32 hex digits>.png, so the code that writes the
		// file must build the same name.
		String picName = Environment.getExternalStorageDirectory() + FNApplication.SdCard_save
				+ MD5.getMD5(list.get(position).get("img").toString()) + ".png";
		// decodeFile returns null when the file is missing or cannot be decoded, which leaves the
		// row without an image.
		iv.setImageBitmap(BitmapFactory.decodeFile(picName));
		return iv;
	}
}
