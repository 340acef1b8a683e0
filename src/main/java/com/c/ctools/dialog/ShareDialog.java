/*
 * Builds a plain-text ACTION_SEND intent with the fixed subject "share" and the caller's message
 * as its text. show() wraps the intent in a system chooser whose title comes from a string
 * resource.
 */
package com.c.ctools.dialog;

import android.content.Context;
import android.content.Intent;

import com.c.ctools.R;

/**
 * 分享对话框<br>
 */
public class ShareDialog {
	private Context mContext = null;
	private Intent share = null;

	/**
	 * 设置系统分享软件<br>
	 * 
	 * @param context
	 * @param shareMessage
	 */
	public ShareDialog(Context context, String shareMessage) {
		mContext = context;
		// 发送类Intent
		share = new Intent(Intent.ACTION_SEND);
		// 设置分享类型为文本
		share.setType("text/plain");
		// 附带标题
		share.putExtra(Intent.EXTRA_SUBJECT, "share");
		// 附带内容
		share.putExtra(Intent.EXTRA_TEXT, shareMessage);
	}

	/**
	 * Wrapping the intent in a chooser shows the list of apps on every call, with a title taken
	 * from resources.
	 */
	public void show() {
		// 设置分享列表的标题，并且每次都显示分享列表
		mContext.startActivity(Intent.createChooser(share, mContext.getResources().getString(R.string.ctools_sharedialog_title)));
	}

}
