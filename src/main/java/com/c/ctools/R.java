package com.c.ctools;

public final class R
{
	public static final class anim
	{
		public static final int ctools_fadein = 0x7f040000;

		public static final int ctools_fadeout = 0x7f040001;

		public static final int ctools_floatout = 0x7f040002;

		public static final int ctools_flyin = 0x7f040003;

		public static final int ctools_rotate_infinite = 0x7f040004;

		public static final int ctools_scalein = 0x7f040005;

		public static final int ctools_scaleout = 0x7f040006;

		public static final int ctools_zoomin = 0x7f040007;

		public static final int ctools_zoomout = 0x7f040008;
	}

	public static final class color
	{
		public static final int ctools_blue0000ff = 0x7f080001;

		public static final int ctools_gray999999 = 0x7f080003;

		public static final int ctools_green00ff00 = 0x7f080002;

		public static final int ctools_orangeff6600 = 0x7f080000;

		public static final int ctools_redff0000 = 0x7f080004;

		public static final int ctools_whitebfffffff = 0x7f080005;
	}

	public static final class drawable
	{
		public static final int ctools_bg_layout_darktrans = 0x7f020029;

		public static final int ctools_bg_layout_lighttrans = 0x7f02002a;

		public static final int ctools_bg_layout_trans = 0x7f02002b;

		public static final int ctools_bg_pop = 0x7f02002c;

		public static final int ctools_btn_trans2dark = 0x7f02002d;

		public static final int ctools_icon_progress = 0x7f02002e;

		public static final int ctools_img_defaultimg = 0x7f02002f;

		public static final int ctools_img_divider = 0x7f020030;
	}

	public static final class id
	{
		public static final int ctools_dialog_negative = 0x7f0a0099;

		public static final int ctools_dialog_positive = 0x7f0a0098;

		public static final int ctools_dialog_title = 0x7f0a0096;

		public static final int ctools_img_progressdialog_icon = 0x7f0a009a;

		public static final int ctools_img_progressdialog_progress = 0x7f0a009b;

		public static final int ctools_img_toast_icon = 0x7f0a009f;

		public static final int ctools_ll_toast_content = 0x7f0a009e;

		public static final int ctools_popmessage_text = 0x7f0a009d;

		public static final int ctools_tv_progressdialog_message = 0x7f0a009c;

		public static final int ctools_tv_toast_message = 0x7f0a00a0;

		public static final int tv_normaldialog_message = 0x7f0a0097;
	}

	public static final class layout
	{
		public static final int ctools_dialog = 0x7f030028;

		public static final int ctools_progressdialog = 0x7f030029;

		public static final int ctools_widget_popmessage = 0x7f03002a;

		public static final int ctools_widget_toast = 0x7f03002b;
	}

	public static final class string
	{
		public static final int ctools_progressdialog_message_default = 0x7f070008;

		public static final int ctools_sharedialog_title = 0x7f070009;

		public static final int ctools_tag = 0x7f070004;

		public static final int ctools_web_error_empty = 0x7f070005;

		public static final int ctools_web_error_empty_network = 0x7f070006;

		public static final int ctools_web_error_timeout = 0x7f070007;
	}

	public static final class style
	{
		public static final int ctools_dialog_blank = 0x7f090004;

		public static final int ctools_fade = 0x7f090000;

		public static final int ctools_flyin_floatout = 0x7f090001;

		public static final int ctools_scale = 0x7f090003;

		public static final int ctools_zooming = 0x7f090002;
	}
}
