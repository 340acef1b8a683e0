/*
 * Draws a slide control at the bottom of the screen: a centred handle between a left and a right
 * target, each target with a highlighted twin. onLayout measures the six child images, places them
 * and builds the hit rectangles; a touch starting on the resting handle is tracked, the handle
 * follows the finger horizontally within a radius, and the target under the last drag point is
 * highlighted. On release or cancel the handle snaps back and, if the last point lies in a target
 * rectangle, a message goes to the static handler set by setMainHandler: MSG_LOCK_OPEN for the
 * right side, MSG_LOCK_INFO for the left. The "SDK" setting picks between moving the handle with
 * layout() or with setX and setY.
 */
package com.syvovan.sp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvovan.fairnav.application.FNApplication;
import com.syvovan.zqxh.R;

public class StarLockView extends ViewGroup {

    private static final String TAG = "FxLockView";
    private static final boolean DBG = true;

    public static final String SHOW_MUSIC = "com.phicomm.hu.action.music";

    /**
     * Half sizes filled by getViewMeasure; vertical centring uses each image's own half height,
     * but horizontal placement of both sides uses the right image's full width.
     */
    private int mLeftViewHalfWidth;
    private int mLeftViewHalfHeight;

    private int mRightViewHalfWidth;
    private int mRihtViewHalfHeight;

    private int mLightViewHalfWidth;
    private int mLightViewHalfHeight;

    /**
     * Horizontal centre of the control, mWidth shifted right by one; the handle, the clamp circle
     * and the distance tests are centred here.
     */
    private int mScreenHalfWidth;

    /**
     * onLayout's r and b, used as the control's width and height.
     */
    private int mWidth;
    private int mHight;
    private int mCenterViewHeight;
    private int mCenterViewWidth;
    private int mCenterViewTop;
    private int mCenterViewBottom;
    /**
     * Bounds of the handle at rest; a down event inside it starts tracking. Stays null until the
     * first layout with changed set.
     */
    private Rect mCenterViewRect;

    private int mAlphaViewHeight;
    private int mAlphaViewWidth;
    private int mAlphaViewTop;
    private int mAlphaViewBottom;

    private Context mContext;

    private ImageView mLeftView;
    private ImageView mCenterView;
    private ImageView mRightView;

    private ImageView mLeftLightView;
    private ImageView mRigthLightView;

    /**
     * Idle handle image shown at rest; mCenterView is the pressed image that actually moves.
     */
    private ImageView mAlphaView;

    /**
     * Hit areas tested on move and on release, built in getChildViewRect.
     */
    private Rect RightRect;
    private Rect LeftRect;

    private AlphaAnimation alpha;

    /**
     * True from a down on the handle until up or cancel; while set, onTouchEvent consumes every
     * event.
     */
    private boolean mTracking = false;

    /**
     * Shared by all instances and posted to directly by doTriggerEvent, so it must be set through
     * setMainHandler before the first completed slide.
     */
    private static Handler mainHandler = null;

	/**
	 * Last tracked point: the down position, then each clamped move position; doTriggerEvent tests
	 * this point.
	 */
	private float mx,my;
	
	/**
	 * Used when the "SDK" setting is missing. Values below 11 move the handle with layout() because
	 * setX and setY need API 11.
	 */
	int SDK_Code=8;
	
    public StarLockView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.mContext = context;
        Log.d(TAG, "FxLockView2");
        // The setting is read before initViews, and the children are created and added here, so
        // they exist before any layout.
        SDK_Code = FNApplication.getSettings().getInt("SDK", SDK_Code);
        System.out.println("SDK_Code = "+SDK_Code);
        initViews(context);
    }

    /**
     * Everything is recomputed only when changed is true, in this order because later steps read
     * the sizes and tops set just before. With width 720, height 1280, a right image 100 wide and
     * a handle 150 high: centre 360, handle top 1130, right icon x 520 to 620, left icon x 100 to
     * 200.
     */
    @SuppressLint("DrawAllocation")
	@Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed) {
            mWidth = r;
            mHight = b;
            mScreenHalfWidth = mWidth >> 1;

            getViewMeasure();

            mCenterViewTop = mHight - mCenterViewHeight;
            mCenterViewBottom = mHight;

            mAlphaViewTop = mHight - mAlphaViewHeight;
            mAlphaViewBottom = mHight;

            setChildViewLayout();
            setActivatedViewLayout();
            getChildViewRect();

            mCenterViewRect = new Rect(mScreenHalfWidth - (mCenterViewWidth / 2),
                    mCenterViewTop,
                    mScreenHalfWidth + (mCenterViewWidth / 2),
                    mCenterViewBottom);
        }
    }

    /**
     * UNSPECIFIED specs make each image report its drawable's natural size; halves use a right
     * shift, so an odd width of 101 gives 50.
     */
    private void getViewMeasure() {

        mAlphaView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mAlphaViewWidth = mAlphaView.getMeasuredWidth();
        mAlphaViewHeight = mAlphaView.getMeasuredHeight();

        mCenterView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mCenterViewWidth = mCenterView.getMeasuredWidth();
        mCenterViewHeight = mCenterView.getMeasuredHeight();

        mRightView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mRightViewHalfWidth = mRightView.getMeasuredWidth() >> 1;
        mRihtViewHalfHeight = mRightView.getMeasuredHeight() >> 1;

        mLeftView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mLeftViewHalfWidth = mLeftView.getMeasuredWidth() >> 1;
        mLeftViewHalfHeight = mLeftView.getMeasuredHeight() >> 1;

        mRigthLightView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mLightViewHalfWidth = mRigthLightView.getMeasuredWidth() >> 1;
        mLightViewHalfHeight = mRigthLightView.getMeasuredHeight() >> 1;
    }

    /**
     * Each glow takes the same horizontal slot as its target, vertically centred on the handle's
     * middle row using the glow's own half height.
     */
    private void setActivatedViewLayout() {
        mRigthLightView.layout(
                mWidth - (mRightView.getMeasuredWidth() * 2),
                mCenterViewTop + (mCenterViewHeight / 2) - mLightViewHalfHeight,
                mWidth - mRightView.getMeasuredWidth(),
                mAlphaViewBottom - (mCenterViewHeight / 2) + mLightViewHalfHeight);

        mLeftLightView.layout(
                mRightView.getMeasuredWidth(),
                mCenterViewTop + (mCenterViewHeight / 2) - mLightViewHalfHeight,
                mRightView.getMeasuredWidth() * 2,
                mAlphaViewBottom - (mCenterViewHeight / 2) + mLightViewHalfHeight);
    }

    /**
     * The idle and pressed handles share the bottom-centred slot; each side image sits one
     * right-image width in from its edge.
     */
    private void setChildViewLayout() {
        mAlphaView.layout(mScreenHalfWidth - (mAlphaViewWidth / 2),
                mAlphaViewTop,
                mScreenHalfWidth + (mAlphaViewWidth / 2),
                mAlphaViewBottom);

        mCenterView.layout(mScreenHalfWidth - (mCenterViewWidth / 2),
                mCenterViewTop,
                mScreenHalfWidth + (mCenterViewWidth / 2),
                mCenterViewBottom);

        mRightView.layout(
                mWidth - (mRightView.getMeasuredWidth() * 2),
                mCenterViewTop + (mCenterViewHeight / 2) - mRihtViewHalfHeight,
                mWidth - mRightView.getMeasuredWidth(),
                mAlphaViewBottom - (mCenterViewHeight / 2) + mRihtViewHalfHeight);

        mLeftView.layout(
                mRightView.getMeasuredWidth(),
                mCenterViewTop + (mCenterViewHeight / 2) - mLeftViewHalfHeight,
                mRightView.getMeasuredWidth() * 2,
                mAlphaViewBottom - (mCenterViewHeight / 2) + mLeftViewHalfHeight);
    }

    /**
     * Each hit area spans three right-image widths from its edge and runs from the handle top to
     * the bottom. With width 720 and image width 100, RightRect covers x 420 to 720 and LeftRect x
     * 100 to 300; below six image widths they overlap, and the right side wins in every check.
     */
    private void getChildViewRect() {
        RightRect = new Rect(mWidth - (mRightView.getMeasuredWidth() * 3),
                mCenterViewTop,
                mWidth,
                mHight);

        LeftRect = new Rect(mRightView.getMeasuredWidth(),
                mCenterViewTop,
                (mRightView.getMeasuredWidth() * 3),
                mHight);
    }

    /**
     * Children are added in a fixed order and ViewGroup draws later children on top, so glows
     * cover targets and the moving handle covers the idle one. Only the idle handle and the two
     * targets start visible.
     */
    private void initViews(Context context) {
        mAlphaView = new ImageView(context);
        mAlphaView.setImageResource(R.drawable.v2_screen_show_middle_default_button);
        setViewsLayout(mAlphaView);
        mAlphaView.setVisibility(View.VISIBLE);

        mCenterView = new ImageView(context);
        mCenterView.setImageResource(R.drawable.v2_screen_show_middle_click_button);
        setViewsLayout(mCenterView);
        mCenterView.setVisibility(View.INVISIBLE);

        mRightView = new ImageView(context);
        mRightView.setImageResource(R.drawable.v2_screen_show_right_default_button);
        setViewsLayout(mRightView);
        mRightView.setVisibility(View.VISIBLE);

        mLeftView = new ImageView(context);
        mLeftView.setImageResource(R.drawable.v2_screen_show_left_default_button);
        setViewsLayout(mLeftView);
        mLeftView.setVisibility(View.VISIBLE);

        mRigthLightView = new ImageView(context);
        mRigthLightView.setImageResource(R.drawable.v2_screen_show_right_click_button);
        setViewsLayout(mRigthLightView);
        mRigthLightView.setVisibility(View.INVISIBLE);

        mLeftLightView = new ImageView(context);
        mLeftLightView.setImageResource(R.drawable.v2_screen_show_left_click_button);
        setViewsLayout(mLeftLightView);
        mLeftLightView.setVisibility(View.INVISIBLE);
    }

    /**
     * The positions come from onLayout; the RelativeLayout params are what setLayoutX and
     * setLayoutY cast to margin params.
     */
    private void setViewsLayout(ImageView image) {
        image.setScaleType(ImageView.ScaleType.CENTER);
        image.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        this.addView(image);
    }

    /**
     * Claims the gesture only for a down inside the resting handle; returning true sends that down
     * and the later events to onTouchEvent, where mTracking makes this view consume them.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        final int action = ev.getAction();
        final float x = ev.getX();
        final float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (mCenterViewRect.contains((int) x, (int) y)) {
                    mTracking = true;
                    mx = x;
                    my = y;
                    onAnimationEnd();
                    mAlphaView.setVisibility(View.INVISIBLE);
                    return true;
                }
                break;
        }
        if (DBG) Log.d(TAG, "onInterceptTouchEvent()");
        return false;
    }

    /**
     * On a move, target visibility is updated before the handle moves. Once tracking ends, the up
     * event itself returns the superclass result.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTracking) {
            final int action = event.getAction();
            final float nx = event.getX();
            final float ny = event.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    setTargetViewVisible(nx, ny);
                    handleMoveView(nx, ny);
                    break;
                // The trigger tests mx and my from the last handleMoveView call, not the release
                // point. A release with no move tests the down point.
                case MotionEvent.ACTION_UP:
                    mTracking = false;
                    resetMoveView();
                    doTriggerEvent(mx,my);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mTracking = false;
                    resetMoveView();
                    doTriggerEvent(mx,my);
                    break;
            }
        }

        if (DBG) Log.d(TAG, "onTouchEvent()");
        return (mTracking ? true : super.onTouchEvent(event));
    }

    /**
     * Squared distance; callers take Math.sqrt of it for the radius tests.
     */
    private float dist2(float dx, float dy) {
        return dx * dx + dy * dy;
    }

    @SuppressLint("NewApi")
	private void handleMoveView(float x, float y) {
		System.out.println("111--x:"+x);
		mCenterView.setVisibility(View.VISIBLE);
        mAlphaView.setVisibility(View.INVISIBLE);

        // Radius is half the width minus one and a half right-image widths, e.g. 360 - 50 - 100 =
        // 210 for width 720 and image width 100.
        int mHalfCenterViewHeight = mCenterViewHeight >> 1;
        int Radius = mScreenHalfWidth - mRightViewHalfWidth - mRightView.getMeasuredWidth();

        // Keep the dragged handle within the circle of radius Radius around the center
        if (Math.sqrt(dist2(x - mScreenHalfWidth, y - (mCenterView.getTop() + mHalfCenterViewHeight))) > Radius) {
            // Only x is clamped, scaled to Radius times dx over the distance; y is kept. A point
            // at x 700 level with the centre gives distance 340 and x = 360 + 210 = 570, which
            // lies inside RightRect.
            x = (float) (Radius / Math.sqrt(dist2(x - mScreenHalfWidth, y - (mCenterView.getTop() + mHalfCenterViewHeight))) * (x - mScreenHalfWidth) + mScreenHalfWidth);
            System.out.println("x:"+x);
        }
		mx =x;
		my =y;
		System.out.println("222--x:"+(x	- mCenterView.getWidth() / 2));

		// Below API 11 the handle is moved with layout() and given new margin params; otherwise
		// setX and setY shift it by translation. In both branches its top stays at mCenterViewTop,
		// so the centre used in the distance tests doesn't drift.
		if (SDK_Code<Build.VERSION_CODES.HONEYCOMB) {
			System.out.println("1--handleMoveView-x:"+(x	- mCenterView.getWidth() / 2));
			System.out.println("1--handleMoveView-y:"+mCenterViewTop);
				mCenterView.layout((int) x - mCenterViewWidth / 2, mCenterViewTop, (int) x + mCenterViewWidth / 2, mCenterViewBottom);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
		    		    (ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(10, 0, 0, 0);
				mCenterView.setLayoutParams(layoutParams);
				
		}else{
			mCenterView.setX((int)x	- mCenterView.getWidth() / 2);
			mCenterView.setY(mCenterViewTop);
		}
        
        ShowLightView(x, y);
        invalidate();
    }
	
    /**
     * Replaces only the left margin; the view's params must be MarginLayoutParams or the cast
     * throws.
     */
    public void setLayoutX(View view,int x){  
        ViewGroup.MarginLayoutParams margin=(ViewGroup.MarginLayoutParams) view.getLayoutParams();   
        margin.setMargins(x, margin.topMargin, margin.rightMargin, margin.bottomMargin);     
        view.setLayoutParams(margin);  
    }
    /**
     * Replaces only the top margin, with the same cast requirement as setLayoutX.
     */
    public void setLayoutY(View view,int y){  
        ViewGroup.MarginLayoutParams margin=(ViewGroup.MarginLayoutParams) view.getLayoutParams();  
        
        margin.setMargins(margin.leftMargin, y, margin.rightMargin, margin.bottomMargin);
        Log.i("layoutMargin","left:"+margin.leftMargin+" top:"+y+" right:"+margin.rightMargin+" bottom:"+margin.bottomMargin);
        view.setLayoutParams(margin);   
    }

    /**
     * Right is tested before left, so a point in both sends MSG_LOCK_OPEN; a point in neither
     * sends nothing and the slide just resets.
     */
    private void doTriggerEvent(float x, float y) {
        if (RightRect.contains((int) x, (int) y)) {
            onAnimationEnd();
            setTargetViewInvisible(mRightView);
            mAlphaView.setVisibility(View.INVISIBLE);
            mainHandler.obtainMessage(SpListActivity.MSG_LOCK_OPEN).sendToTarget();
        } else if (LeftRect.contains((int) x, (int) y)) {
            onAnimationEnd();
            setTargetViewInvisible(mLeftView);
            mAlphaView.setVisibility(View.INVISIBLE);
            mainHandler.obtainMessage(SpListActivity.MSG_LOCK_INFO).sendToTarget();
        }
    }

    /**
     * Uses the same right-first order as doTriggerEvent, so the lit glow matches the message a
     * release at that point would send.
     */
    private void ShowLightView(float x, float y) {
        if (RightRect.contains((int) x, (int) y)) {
            setLightVisible(mRigthLightView);
        } else if (LeftRect.contains((int) x, (int) y)) {
            setLightVisible(mLeftLightView);
        } else {
            setLightInvisible();
        }
    }

    /**
     * Clearing both glows first keeps at most one lit.
     */
    private void setLightVisible(ImageView view) {
        setLightInvisible();
        view.setVisibility(View.VISIBLE);
        mAlphaView.setVisibility(View.INVISIBLE);
    }

    /**
     * Also forces the moving handle visible and the idle one hidden, which resetMoveView reverses
     * right after calling it.
     */
    private void setLightInvisible () {
        final View[] mActivatedViews = { mRigthLightView, mLeftLightView };
        for (View view : mActivatedViews) {
            view.setVisibility(View.INVISIBLE);
        }
        mCenterView.setVisibility(View.VISIBLE);
        mAlphaView.setVisibility(View.INVISIBLE);
    }

    private void setTargetViewInvisible(ImageView img) {
        img.setVisibility(View.INVISIBLE);
    }

    /**
     * Radius is a quarter of the idle image's height, e.g. 30 for 120; beyond it both targets are
     * shown again, restoring any hidden by doTriggerEvent.
     */
    private void setTargetViewVisible(float x, float y) {
        int Radius = mAlphaViewHeight >> 2;

        if (Math.sqrt(dist2(x - mScreenHalfWidth, y - (mCenterView.getTop() + mCenterViewHeight /2))) > Radius) {
            setTargetViewVisible();
        } else {
            return;
        }

    }

    private void setTargetViewVisible() {
        if (DBG) Log.d(TAG, "setTargetViewVisible()");

        final View[] mTargetViews = { mRightView, mLeftView };
        for (View view : mTargetViews) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("NewApi")
	private void resetMoveView() {
    	System.out.println("--resetMove");
        setLightInvisible();
        mCenterView.setVisibility(View.INVISIBLE);
        mAlphaView.setVisibility(View.VISIBLE);
		if (SDK_Code<Build.VERSION_CODES.HONEYCOMB) {
			System.out.println("resetMoveView-x:"+(mWidth / 2 - mCenterViewWidth / 2));
			System.out.println("resetMoveView-y:"+(mCenterView.getTop() + mCenterViewHeight / 2 - mCenterViewHeight
					/ 2));
			mCenterView.layout(mScreenHalfWidth - (mCenterViewWidth / 2), mCenterViewTop, mScreenHalfWidth + (mCenterViewWidth / 2), mCenterViewBottom);
		}else{
			mCenterView.setX(mWidth / 2 - mCenterViewWidth / 2);
			mCenterView.setY(mCenterView.getTop() + mCenterViewHeight / 2 - mCenterViewHeight
          / 2);
		}

        invalidate();
    }

    /**
     * Also called directly when a drag starts or a slide triggers, to drop the alpha reference and
     * any animation on the idle image.
     */
    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();

        if (alpha != null) {
            alpha = null;
        }

        mAlphaView.setAnimation(null);
    }

    /**
     * Static, so one handler serves every instance; SpListActivity sets it in its onCreate.
     */
    public static void setMainHandler(Handler handler) {
        mainHandler = handler;
    }
}
