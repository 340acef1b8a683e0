/*
 * Holds an array of images, each either a Drawable or a String path, for one FadeBanner.
 * getItemDrawable returns a Drawable as is. For a path it starts an ImageLoader and returns null;
 * when the load completes it replaces the array entry with a BitmapDrawable, so later calls skip
 * loading. If the banner still shows that position, it puts the bitmap straight into the content
 * view.
 */
package com.c.ctools.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.c.ctools.util.ImageLoader;

/**
 * banner图像采集器
 */
public class FadeBannerAdapter {

	private FadeBanner mBanner;				// 适配器所属控件

	private final Context mContext;
	/** 图像容器； */
	private final Object[] adaImages;

	/**
	 * 初始化
	 * @param context 图片所属控件上下文
	 * @param imgs 轮播图像容器;只支持`Object[]`类型
	 */
	public FadeBannerAdapter(Context context, Object[] imgs) {
		mContext = context;
		if(!(imgs instanceof Object[]))
			throw new IllegalArgumentException("BannerAdapter: Object[] imgs can only be set by Object[]");

		adaImages = (imgs == null ? new Object[] {} : imgs);

		// 图像合法性检验,主要限定为只能包含Drawable或String
		for(int i=0;i < getCount(); i++)
			if(!((adaImages[i]) instanceof String || (adaImages[i]) instanceof Drawable))
				throw new IllegalArgumentException("BannerAdapter: Object[] imgs can only contains Drawable or String.");
	}

	/** 指定适配器所属控件 */
	protected void set(FadeBanner banner) {
		mBanner = banner;
	}

	public int getCount() {
		return adaImages.length;
	}

	public Object getItem(int position) {
		return adaImages[position];
	}

	/**
	 * 返回banner所需图像；路径形式的图像异步加载，加载期间返回null
	 * @param position 图像在数据源中的顺序
	 * @return 图像句柄
	 */
	public Drawable  getItemDrawable(final int position) {
		Drawable drawable = null;

		// Each call for an entry that is still a path starts another load, until one completes and
		// swaps in the drawable.
		if(adaImages[position] instanceof String) {
			final String path = (String) adaImages[position];
			(new ImageLoader(mContext, path, new ImageLoader.ImageLoadCompletion() {

				@Override
				public void onCompleted(String address, Bitmap image) {
					if(image != null) {
						adaImages[position] = new BitmapDrawable(image);

						// 若加载完毕时选向一致，则改变当前图片
						if(mBanner != null && mBanner.getSelectedPosition() == position) {
							mBanner.getContentView().setScaleType(ImageView.ScaleType.FIT_XY);
							mBanner.getContentView().setImageBitmap(image);
						}
					}
				}
			})).load();
		} else
			drawable = (Drawable) adaImages[position];

		return drawable;
	}
}
