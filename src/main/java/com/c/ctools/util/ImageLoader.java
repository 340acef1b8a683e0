/*
 * Shows a picture from a URL either in an ImageView or through an ImageLoadCompletion callback.
 * When both are set, the callback wins. The no-argument load downloads through ImageLoaderBase
 * each time. load(cache, filename) first looks for a cached file and decodes it on a worker
 * thread, handing the bitmap to mHandler through the shared bitmapFromFile field. On a miss it
 * downloads the picture, delivers it and then writes it into the cache.
 */
package com.c.ctools.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.widget.ImageView;

import com.c.ctools.Handler;
import com.c.ctools.log.Log;

import java.io.File;

/**
 *	Set image into an ImageView Object, or Throw it to a custom listener. 
 */
public class ImageLoader {
	//上下文对象
	private Context mContext = null;
	//被操作的ImageView 
	private ImageView mImageView = null;
	//加载图片的监听器
	private ImageLoadCompletion mImageLoadCompletion = null;
	//图片的路径
	private String strImageUrl = null;
	//界面 - 线程交互 
	private Bitmap bitmapFromFile = null;
	/**
	 * Runs once the file-decode thread posts message 0, and reads bitmapFromFile as that thread
	 * left it.
	 */
	private final Handler mHandler = new Handler((Activity)mContext){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(mImageLoadCompletion!=null)
				mImageLoadCompletion.onCompleted(strImageUrl, bitmapFromFile);
			else if(mImageView!=null)
				mImageView.setImageBitmap(bitmapFromFile);
		}
	};
	public ImageLoader(Context context, String strImageUrl, ImageView mImageView){
		this.mContext = context;
		this.strImageUrl = strImageUrl;
		this.mImageView = mImageView;
	}
	public ImageLoader(Context context, String strImageUrl, ImageLoadCompletion mImageLoadCompletion){
		this.mContext = context;
		this.strImageUrl = strImageUrl;
		this.mImageLoadCompletion = mImageLoadCompletion;
	}
	public void load(){
		Log.info("Loading image by url: "+strImageUrl);
		ImageLoaderBase mImageLoaderBase = new ImageLoaderBase(mContext, strImageUrl,
				new ImageLoaderBase.OnGetImageListener() {
					public void onGetBytes(byte[] result) {
					}
					// A failed download or decode gives null here and is dropped, so neither
					// target is told.
					public void onGetBitmap(Bitmap result) {
						if(result!=null){
							if(mImageLoadCompletion!=null)
								mImageLoadCompletion.onCompleted(strImageUrl, result);
							else if(mImageView!=null)
								mImageView.setImageBitmap(result);
						}
					}
				});
		mImageLoaderBase.load();
	}
	public void load(final String cache,final String filename){
		// The path is plain concatenation, so cache must end with a separator: cache "img/" and
		// filename "a.png" give "img/a.png", while "img" gives "imga.png".
		final File mFile = new File(cache+filename);
		if(mFile.exists()){
			bitmapFromFile = null;
			new Thread(new Runnable() {
				public void run() {
					bitmapFromFile = BitmapFactory.decodeFile(cache+filename, new BitmapFactory.Options());
					// A file that cannot be decoded sends no message, so the callback never runs.
					if(bitmapFromFile != null){
						mHandler.sendEmptyMessage(0);
					}
				}
			}).start();
		}else{
			Log.info("Loading image by url: "+strImageUrl);
			final ImageLoaderBase mImageLoaderBase = new ImageLoaderBase(mContext, strImageUrl);
			mImageLoaderBase.setOnGetImageListener(new ImageLoaderBase.OnGetImageListener() {
				public void onGetBytes(byte[] result) {
				}
				public void onGetBitmap(Bitmap result) {
					if(result != null){
						if(mImageLoadCompletion!=null)
							mImageLoadCompletion.onCompleted(strImageUrl, result);
						else if(mImageView!=null)
							mImageView.setImageBitmap(result);
						File fDir = new File(cache);
						if(!fDir.exists()){
							fDir.mkdirs();
						}
						// The bitmap is re-encoded as PNG, so the cached file holds PNG data
						// whatever its name or source format.
						mImageLoaderBase.saveToFile(mFile, result);
					}
				}
			});
			mImageLoaderBase.load();
		}
	}
	public interface ImageLoadCompletion{
		public void onCompleted(String strUrl,Bitmap bitmap);
	}
}
