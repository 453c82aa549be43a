/*
 * Lays out every child as a page exactly the size of the workspace, side by side along one axis,
 * and scrolls between them. onInterceptTouchEvent and onTouchEvent share the down position, the
 * drag flag and a velocity tracker. A drag starts past the touch slop, scrolls with the finger and
 * reports each step to the listener. On release, snapToScreen picks a page by speed or distance,
 * lets the pro manager veto a change, and starts a Scroller that mSettle plays out frame by frame.
 * dispatchDraw can overlay one dot per page.
 */
package com.rensalor.launcher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.rensalor.launcher.R;
import com.rensalor.launcher.manager.ProVersionManager;

/**
 * Whole screens side by side along the direction attribute (vertical 0, horizontal 1). A drag
 * along that direction moves them and settles on the next or previous screen or back. Turning
 * to another screen is the pro "flip menu": a manager that is not pro shows its dialog instead.
 */
public class Workspace extends ViewGroup {
	/**
	 * Any direction value other than 1 makes the workspace vertical.
	 */
	private static final int HORIZONTAL = 1;
	/**
	 * Release speed, in pixels per second, above which a fling turns the page whatever the
	 * distance moved.
	 */
	private static final int SNAP_VELOCITY = 600;

	private final boolean mHorizontal;
	private int mCurrentScreen;
	private int mShouldDrawScreenindicator;
	private boolean mDragging;
	/**
	 * Positions from the last DOWN along and across the axis, and the finger's position at the
	 * previous drag step.
	 */
	private float mDownMotion, mDownCross, mLastMotion;
	private final int mTouchSlop;
	private final Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private ScreenChangedListener mScreenChangedListener;
	private ProVersionManager mProVersionManager;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Workspace(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Workspace);
		mHorizontal = a.getInt(R.styleable.Workspace_direction, HORIZONTAL) == HORIZONTAL;
		mCurrentScreen = a.getInt(R.styleable.Workspace_defaultScreen, 0);
		a.recycle();
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * 1 draws a mark per screen over the content, 0 draws none.
	 */
	public void setShouldDrawScreenindicator(int draw) {
		mShouldDrawScreenindicator = draw;
		invalidate();
	}

	public void setInitCurrentScreen(int screen) {
		mCurrentScreen = screen;
		scrollToCurrentScreen();
	}

	public int GetScreen() {
		return mCurrentScreen;
	}

	public void SetScreenChangedListener(ScreenChangedListener listener) {
		mScreenChangedListener = listener;
	}

	public void setProVersionManager(ProVersionManager manager) {
		mProVersionManager = manager;
	}

	private int screenSize() {
		return mHorizontal ? getWidth() : getHeight();
	}

	private void scrollToCurrentScreen() {
		// Before the first layout the size is 0, so this scrolls to 0; onLayout repeats it once
		// sizes are known.
		int offset = mCurrentScreen * screenSize();
		scrollTo(mHorizontal ? offset : 0, mHorizontal ? 0 : offset);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0, height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// The first pass finds the largest child; the second pass below forces every child to
			// the size finally chosen.
			child.measure(widthMeasureSpec, heightMeasureSpec);
			width = Math.max(width, child.getMeasuredWidth());
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
		// every screen fills the workspace
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(w, h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l, height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			int x = mHorizontal ? i * width : 0, y = mHorizontal ? 0 : i * height;
			getChildAt(i).layout(x, y, x + width, y + height);
		}
		// Skipped during a drag or a settle animation, where jumping straight to the page would
		// cut the motion short.
		if (!mDragging && mScroller.isFinished())
			scrollToCurrentScreen();
	}

	private boolean isOtherViewHandleTheTouch() {
		return mScreenChangedListener != null
				&& mScreenChangedListener.isOtherViewHandleTheThouchEvent();
	}

	/** The event's position along this workspace's direction. */
	private float along(MotionEvent ev) {
		return mHorizontal ? ev.getX() : ev.getY();
	}

	private float across(MotionEvent ev) {
		return mHorizontal ? ev.getY() : ev.getX();
	}

	private void addMovement(MotionEvent ev) {
		if (mVelocityTracker == null)
			mVelocityTracker = VelocityTracker.obtain();
		mVelocityTracker.addMovement(ev);
	}

	/**
	 * Starts a drag once the finger has gone past the touch slop along this workspace's
	 * direction, further than across it.
	 */
	private void checkStartDrag(MotionEvent ev) {
		float motion = along(ev) - mDownMotion;
		float cross = across(ev) - mDownCross;
		// Example: with a slop of 16, a finger moving 20 px along and 5 px across starts a drag,
		// while 20 along and 25 across does not.
		if (!mDragging && Math.abs(motion) > mTouchSlop && Math.abs(motion) > Math.abs(cross)
				&& !isOtherViewHandleTheTouch()) {
			mDragging = true;
			mLastMotion = along(ev);
			// Keeps ancestors from taking the gesture once this workspace owns it.
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownMotion = along(ev);
			mDownCross = across(ev);
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			checkStartDrag(ev);
			break;
		default:
			endDrag();
			break;
		}
		// Returning true takes the rest of the gesture from the child that got the DOWN.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Every DOWN has already passed through onInterceptTouchEvent, which recorded it.
		if (ev.getActionMasked() != MotionEvent.ACTION_DOWN)
			addMovement(ev);
		float motion = along(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			checkStartDrag(ev);
			if (mDragging) {
				// Example: a finger going from 300 to 280 gives a delta of 20 and scrolls 20 px
				// towards the next page.
				int delta = (int) (mLastMotion - motion);
				mLastMotion = motion;
				scrollBy(mHorizontal ? delta : 0, mHorizontal ? 0 : delta);
				if (mScreenChangedListener != null)
					mScreenChangedListener.Scrollto(delta);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				mVelocityTracker.computeCurrentVelocity(1000);
				float velocity = mHorizontal ? mVelocityTracker.getXVelocity()
						: mVelocityTracker.getYVelocity();
				int size = screenSize();
				// How far the scroll has left the current page. Example: width 480, page 1 and
				// scroll 730 give 250, which is past half of 480, so the next page is chosen
				// unless a fling of over 600 towards the previous page is checked first.
				int moved = (mHorizontal ? getScrollX() : getScrollY()) - mCurrentScreen * size;
				int whichScreen = mCurrentScreen;
				// A positive velocity means the finger moved towards increasing coordinates, which
				// reveals the previous page.
				if (velocity > SNAP_VELOCITY || moved < -size / 2)
					whichScreen--;
				else if (velocity < -SNAP_VELOCITY || moved > size / 2)
					whichScreen++;
				snapToScreen(whichScreen);
			}
			endDrag();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mDragging)
				snapToScreen(mCurrentScreen);
			endDrag();
			break;
		default:
			break;
		}
		return true;
	}

	private void endDrag() {
		mDragging = false;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	private void snapToScreen(int whichScreen) {
		// Clamping keeps the target between 0 and childCount - 1, so flinging past the last page
		// only settles back on it.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		// With no manager set, page changes are allowed. A non-pro manager shows its dialog, and
		// the workspace returns to the current page.
		if (whichScreen != mCurrentScreen && mProVersionManager != null
				&& !mProVersionManager.isProVersion()) {
			mProVersionManager.popDialog();
			whichScreen = mCurrentScreen;
		}
		// The left and right calls fire only when the page changes. ScreenNumber is called every
		// time, even when settling back.
		if (mScreenChangedListener != null) {
			if (whichScreen > mCurrentScreen)
				mScreenChangedListener.ScreenRight();
			else if (whichScreen < mCurrentScreen)
				mScreenChangedListener.ScreenLeft();
			mScreenChangedListener.ScreenNumber(whichScreen);
		}
		mCurrentScreen = whichScreen;
		// Measured from the current scroll, so a settle that starts mid-drag covers only the
		// remaining distance, in 300 ms.
		int delta = whichScreen * screenSize() - (mHorizontal ? getScrollX() : getScrollY());
		mScroller.startScroll(getScrollX(), getScrollY(), mHorizontal ? delta : 0,
				mHorizontal ? 0 : delta, 300);
		// Drops a settle loop still pending from an earlier snap, so only one loop drives the
		// scroller.
		removeCallbacks(mSettle);
		postOnAnimation(mSettle);
	}

	/**
	 * Moves one animation frame towards the screen being settled on.
	 */
	private final Runnable mSettle = new Runnable() {
		@Override
		public void run() {
			// ScreenNumberFinish is reported once, on the first frame after the scroller ends.
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
				postOnAnimation(this);
			} else if (mScreenChangedListener != null)
				mScreenChangedListener.ScreenNumberFinish(mCurrentScreen);
		}
	};

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mShouldDrawScreenindicator != 1)
			return;
		// Dots of 3 dp radius have centres 4 radii apart. Example: three pages put them at -4r, 0
		// and +4r from the middle.
		float radius = 3 * getResources().getDisplayMetrics().density;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			mPaint.setColor(i == mCurrentScreen ? Color.WHITE : Color.GRAY);
			float along = (i - (count - 1) / 2f) * radius * 4;
			// Scroll offsets are added because the canvas is in content coordinates, which keeps
			// the dots on the visible page.
			if (mHorizontal)
				canvas.drawCircle(getScrollX() + getWidth() / 2f + along,
						getScrollY() + getHeight() - radius * 2, radius, mPaint);
			else
				canvas.drawCircle(getScrollX() + getWidth() - radius * 2,
						getScrollY() + getHeight() / 2f + along, radius, mPaint);
		}
	}
}
