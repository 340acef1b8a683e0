/*
 * Shows one image at a time from a FadeBannerAdapter in a full-size ImageView, with an optional
 * row of small counter bars in the bottom-right corner marking the current index. setAdapter must
 * come before start, select or enabling the counter, because those read the adapter without a null
 * check. start selects index 0 if nothing is selected and, when there is more than one item, runs
 * a Repeater that chains fade-out and fade-in animations, moving to the next index each time a
 * fade-out ends. A fling steps the index back or forward with wrap-around, and a confirmed single
 * tap reports the current index. iSelectedIndex is the state shared by the counter, the tap
 * callback, the repeater and the adapter's late image loads.
 */
package com.c.ctools.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableRow;

import com.c.ctools.R;
import com.c.ctools.animation.AnimationCreater;
import com.c.ctools.log.Log;
import com.c.ctools.util.Density;

/**
 * 应用于过渡效果的幻灯片播放器。
 */
public class FadeBanner extends FrameLayout {

	/** 自适应内容,等价于<code>-2</code> */
	private final int WRAP_CONTENT   = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
	/** 充满父类容器,等价于<code>-1</code> */
	private final int MATCH_PARENT   = android.view.ViewGroup.LayoutParams.MATCH_PARENT;

	/** 幻灯片计数器（点）容器 */
	private TableRow             bCounter  = null;

	/** 幻灯片显示容器 */
	private ImageView            bContent  = null;

	/** 选中计数器；adapter未指定`selectedIndex`前为未选中 */
	private int                  iSelectedIndex   = -1;

	/** 是否启用了计数器 */
	private boolean              bCounterEnable = false;

	/** 计数器选定时的样式 */
	private Drawable             bPointSelectedDrawable = null;
	/** 计数器未选定时的样式 */
	private Drawable             bPointUnselectedDrawable = null;

	/** 图像加载失败或者空的情况下，默认显示的图像 */
	private Drawable             bContentDefaultDrawable = null;

	/** 用户自定义事件 */
	private OnBannerClickListener mBannerClickListener = null;
	/** 图片资源提供者 */
	private FadeBannerAdapter    mBannerAdapter   = null;
	/**
	 * Must be declared before mDetector: field initializers run in order, so the detector would
	 * otherwise receive a null listener.
	 */
	private final OnGestureListener mGestureListener = new OnGestureListener();
	/** 手势事件管理器,用于处理用户滑动及点击事件 */
	private final GestureDetector mDetector = new GestureDetector(mGestureListener);

	/**
	 * Every constructor ends in initView, so the counter row and the image view exist before any
	 * setter runs.
	 */
	public FadeBanner(Context context) {
		super(context);
		initView(context);
	}

	public FadeBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public FadeBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * 设置banner点击事件;
	 * <p><b>注：</b>已选中某项banner时，单击触发回调消息;
	 * @param l 自定义事件句柄
	 */
	public void setOnBannerClickListener(OnBannerClickListener l) {
		mBannerClickListener = l;
	}

	/**
	 * 自定义事件监听接口
	 */
	public interface OnBannerClickListener {
		public void onBannerClick(int Index);
	}

	/**
	 * Every event goes to the detector first. Because initView made the view clickable, super
	 * returns true for the down event, so the rest of the gesture keeps arriving here.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 触屏实践解析
		mDetector.onTouchEvent(event);

		return super.onTouchEvent(event);
	}

	private void initView(Context context) {
		setClickable(true);

		// 计数器容器初始化；按照TableRowContainer格式，且固定设置为：右下，右下间隙3dip
		bCounter = new TableRow(context);
		bCounter.setLayoutParams(new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT,
													Gravity.RIGHT | Gravity.BOTTOM));
		// Keeps the counter 3dip from the right and bottom edges, converted to pixels for the
		// current screen.
		bCounter.setPadding(0, 0, (int)Density.getPxByDip(getContext(), 3f),
								  (int)Density.getPxByDip(getContext(), 3f));

		// 图像容器；以FrameLayout充当容器
		bContent = new ImageView(context);
		bContent.setLayoutParams(new FrameLayout.LayoutParams(
											MATCH_PARENT, MATCH_PARENT, Gravity.CENTER));
		// The image view takes no clicks itself, so touches fall through to this layout and its
		// gesture detector.
		bContent.setClickable(false);
		bContent.setLongClickable(false);

		// Both views go in at index 0, so bContent, added last, ends up below bCounter and the
		// counter draws on top of the image.
		addView(bCounter, 0);
		addView(bContent, 0);
	}

	/**
	 * 为轮播控件设置图片资源对象；此对象在使用时应保证图片资源不为null，否则会影响轮播效果；
	 * @param adapter 图片资源对象
	 */
	public void setAdapter(FadeBannerAdapter adapter) {
		// Counter points are not rebuilt here; call setCounterPointsEnable(true) again to get one
		// point per item of the new adapter.
		bCounter.removeAllViews();			// 两项初始化，以防止替换adapter之后的错误显示效果
		bContent.setImageDrawable(null);
		mBannerAdapter = adapter;
		mBannerAdapter.set(this);			// 内部管理操作，表明所属控件
	}

	/** 设置未指定banner内容下，默认显示图像 */
	public void setDefaultImageDrawable(Drawable drawable) {
		bContentDefaultDrawable = drawable;

		// With nothing selected there is no image to refresh; once selected, select reloads the
		// item so a missing image now shows the new default.
		if(iSelectedIndex >= 0)
			select(iSelectedIndex);			//默认图像变更之后，选定图像内容进行实时刷新
	}

	/**
	 * 定义计数器小点样式；由数据源资源指定或采用默认样式
	 * @param unselected 未选中样式图像
	 * @param selected 选中样式图像
	 */
	public void setCounterPointDrawable(Drawable unselected,
										Drawable selected) {
		// A null argument keeps the current style, so one of the two drawables can be changed
		// alone.
		bPointUnselectedDrawable = (null == unselected ? bPointUnselectedDrawable :
															unselected);
		bPointSelectedDrawable = (null == selected ? bPointSelectedDrawable : selected);

		// Recolours the existing points at once; this does nothing while the counter is disabled.
		setCounterPointSelection(iSelectedIndex);
	}

	/**
	 * 是否启用计数器
	 */
	public void setCounterPointsEnable(boolean isEnable) {
		// Fills in a gray and a blue colour drawable only where no style was set before, so points
		// never get a null background.
		if(bPointUnselectedDrawable == null)
			bPointUnselectedDrawable = new ColorDrawable(getResources().getColor(android.R.color.darker_gray));
		if(bPointSelectedDrawable == null)
			bPointSelectedDrawable = new ColorDrawable(getResources().getColor(R.color.ctools_blue0000ff));

		bCounterEnable = isEnable;
		if(bCounterEnable){
			bCounter.removeAllViews();
			// Builds one point per adapter item. New points all start unselected; for example,
			// enabling with 3 items while index 1 is shown leaves all three unselected until the
			// next select.
			for(int i = 0; i < mBannerAdapter.getCount(); i++){
				bCounter.addView(creatCounterPoint(i));
			}
		} else{
			bCounter.removeAllViews();
		}
	}

	/** 返回选中banner的索引id值,默认-1 */
	public int getSelectedPosition() {
		return iSelectedIndex;
	}

	/** 返回图片资源提供者队列 */
	public FadeBannerAdapter getAdapter() {
		return mBannerAdapter;
	}

	/** 返回幻灯片容器；主用于外化开放设计 */
	public ImageView getContentView() {
		return bContent;
	}

	/**
	 * 开始播放轮播图片
	 * <p><b>注：</b>若主控件未指定选择项，则轮播时默认为0.
	 */
	public void start() {
		// 通过start()方法，无论图片项索引未何值，均选中该位置，进行轮播
		if(iSelectedIndex < 0)
			select(0);

		// 若当前轮播项仅存一项，则不进行轮播衔接
		if(1 < mBannerAdapter.getCount())
			startRepeater(true);
	}

	/**
	 * 停止播放banner图片
	 */
	public void stop() {
		// The listener goes first, so clearing ends the animation without starting the next one.
		if(bContent.getAnimation() != null)
			bContent.getAnimation().setAnimationListener(null);
		bContent.clearAnimation();
		bContent.setAlpha(255);
	}

	/**
	 * 创建计数点小灯
	 * @param index 计数点索引(并冗余`index`到view对象Tag中)
	 * @return 小灯view对象
	 */
	private View creatCounterPoint(int index) {
		// Each point is 10dip wide and 5dip high, laid out side by side in the TableRow.
		TableRow.LayoutParams lp = new TableRow.LayoutParams((int)Density.getPxByDip(getContext(),10f), (int)Density.getPxByDip(getContext(),5f));
		View point = new View(getContext());
		point.setLayoutParams(lp);
		point.setBackgroundDrawable(bPointUnselectedDrawable);
		point.setTag(Integer.valueOf(index));

		return point;
	}

	/**
	 * 根据banner索引刷新计数器指针
	 * @param index banner索引
	 */
	private void setCounterPointSelection(int index) {
		// Every point is reset first; an index out of range, such as -1 before anything is
		// selected, leaves them all unselected.
		if(bCounterEnable){
			for(int i = 0; i < bCounter.getChildCount(); i++)
				bCounter.getChildAt(i).setBackgroundDrawable(bPointUnselectedDrawable);

			if(index >= 0 && index < bCounter.getChildCount())
				bCounter.getChildAt(index).setBackgroundDrawable(bPointSelectedDrawable);
		}
	}

	/** 通过循环获取动画类实现连续播放图片 */
	private void startRepeater(boolean repeat) {
		// Each call builds a new Repeater with its own animations. With true, the fade-in also
		// reports back, so the fade-out/fade-in loop runs until stop removes the listener.
		Repeater repeater = new Repeater(repeat);
		repeater.start(repeater.ANIM_FADEOUT, repeater.ANIM_FADEIN);
	}

	/**
	 * 选择某张banner图片并显示
	 * @param index 图片索引
	 */
	private void select(int index) {
		// A null drawable, as when a path is still loading, shows the default image with
		// FIT_CENTER so it keeps its proportions; real images use FIT_XY and are stretched to fill
		// the view.
		Drawable currentDraw = mBannerAdapter.getItemDrawable(index);
		bContent.setScaleType(currentDraw == null ?
							  ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.FIT_XY);
		bContent.setImageDrawable(currentDraw == null ?
							  getContentDefaultDrawable() : currentDraw);

		// The counter is updated before the index is stored, so both always show the same item
		// after select returns.
		setCounterPointSelection(index);

		iSelectedIndex = index;
	}

	/**
	 * 返回未指定banner内容下，默认显示图像。未设置时将返回图像丢失的占位图
	 * <p><br><b>注：</b></p>建议内部调用该方法进行默认图像的获取,而不是直接引用私有域。
	 */
	protected Drawable getContentDefaultDrawable() {
		return bContentDefaultDrawable == null ?
			   getResources().getDrawable(R.drawable.ctools_img_defaultimg) :
			   bContentDefaultDrawable;
	}

	/**
	 * 处理点击、滑动banner事件
	 */
	private class OnGestureListener extends GestureDetector.SimpleOnGestureListener {

		/** 确认不是双击后才执行单击回调事件 */
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// Taps before any item is selected are ignored, so the listener never receives -1.
			if(null != mBannerClickListener && iSelectedIndex >= 0)
				mBannerClickListener.onBannerClick(iSelectedIndex);

			return super.onSingleTapConfirmed(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			Log.info("Fling Speed: X," + velocityX + " ; Y," + velocityY);

			// Only the sign of the horizontal speed counts: positive means previous, anything else
			// means next. With 4 items, a right fling at index 0 goes to 3, and a left fling at 3
			// goes to 0.
			if(getAdapter().getCount() > 1)
				select(isFlingToRight(velocityX) ?
						(iSelectedIndex > 0 ? --iSelectedIndex : getAdapter().getCount() -1) :
						(iSelectedIndex < getAdapter().getCount() - 1 ? ++iSelectedIndex : 0));

			// The fling is always consumed, even when there is a single item and nothing changes.
			return true;
		}

		private boolean isFlingToRight(float velocityX) {
			return velocityX > 0;
		}
	}

	/**
	 * 实现图片连续播放的功能
	 */
	private class Repeater implements Animation.AnimationListener {
		/** 默认动画时长3500 */
		public final AlphaAnimation ANIM_FADEOUT = AnimationCreater.creatAlphaAnimation(1f, 0f, 3500L, true);
		/** 默认动画时长0 */
		public final AlphaAnimation ANIM_FADEIN  = AnimationCreater.creatAlphaAnimation(0f, 1f, 0L,    true);

		private boolean bRepeat = false;

		private AlphaAnimation fadeout = null;
		private AlphaAnimation fadein  = null;

		/**
		 * 
		 * @param isRepeat 初始化排序之后，repeater状态
		 */
		public Repeater(boolean isRepeat) {
			bRepeat = isRepeat;
		}

		@Override
		public void onAnimationStart(Animation animation) {
			;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// When a fade-out ends, the next image is selected (3 items: index 2 wraps to 0) and
			// the fade-in starts on it. When a fade-in ends, the fade-out starts again.
			if(animation.equals(fadeout)) {
				select(iSelectedIndex < getAdapter().getCount() - 1 ? ++iSelectedIndex : 0);
				animation = fadein;
			} else if(animation.equals(fadein))
				animation = fadeout;

			// Starting the next animation from inside the listener is what keeps the loop going;
			// with no listener set on an animation, the chain stops after it.
			bContent.startAnimation(animation);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			;
		}

		/**
		 * 重载后允许部分实现动画的处理
		 * @param fadeoutAnimation 渐隐动画
		 * @param fadeinAnimation 渐现动画
		 */
		public void start(AlphaAnimation fadeoutAnimation, AlphaAnimation fadeinAnimation) {
			// The fade-out always reports its end, so at least one image change follows start; the
			// fade-in reports only when repeating.
			fadeout = fadeoutAnimation;
			fadeout.setAnimationListener(this);

			fadein = fadeinAnimation;
			if (bRepeat)
				fadein.setAnimationListener(this);

			bContent.startAnimation(fadeout);
		}

	}

}
