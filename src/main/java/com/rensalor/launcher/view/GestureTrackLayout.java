/*
 * A RelativeLayout that classifies each touch, from press to release, as a swipe up, down, left or
 * right, or as none. ACTION_DOWN stores the start point, and every event feeds a VelocityTracker.
 * ACTION_UP turns the start point into the displacement, measures its angle from the vertical and
 * checks the velocity along the chosen axis before it calls the GestureListener.
 */
package com.rensalor.launcher.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.RelativeLayout;

public class GestureTrackLayout extends RelativeLayout {
	
	/**
	 * Hold the start point after ACTION_DOWN and are reused as the displacement dx, dy after
	 * ACTION_UP.
	 */
	private float x0,y0;
	/**
	 * Velocities are capped at 2000 px/s. A swipe needs at least MIN_VELOCITY (800 px/s) along its axis,
	 * on either axis.
	 */
	private final float mMaximumVelocity = 2000;
	private final float MIN_VELOCITY = 800;
	/**
	 * In degrees: within 15 of vertical counts as vertical, 75 or more as horizontal, and any
	 * angle in between gives no gesture.
	 */
	private final float ANGLE_TOLERANCE = 15;
	
	private VelocityTracker mVelocityTracker;
	private GestureListener mGestureListener;
	
	public GestureTrackLayout(Context context) {
		super(context);
	}

	public GestureTrackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GestureTrackLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@SuppressLint("Recycle")
	private void acquireVelocityTrackerAndAddMovement(MotionEvent ev) {
		// The tracker is created once and keeps collecting movements across gestures.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
	}
	
	public void setGestureListener(GestureListener mGestureListener){
		this.mGestureListener = mGestureListener;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		acquireVelocityTrackerAndAddMovement(ev);
		int action = ev.getAction();
		// Masking the action drops the pointer index, so secondary pointer down and up events fall
		// to default.
		switch(action&MotionEvent.ACTION_MASK){
		case MotionEvent.ACTION_DOWN:
			x0 = ev.getX();
			y0 = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			x0 = ev.getX()-x0;
			y0 = ev.getY()-y0;
			final VelocityTracker velocityTracker = mVelocityTracker;
            // Units of 1000 give pixels per second, and each axis is clamped to 2000.
            velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
            int initialVelocityY = (int) velocityTracker.getYVelocity();
            int initialVelocityX = (int) velocityTracker.getXVelocity();

            // angle of the swipe from the vertical axis, in degrees
            double r = Math.atan(x0/y0);
            // With float division, a dy of 0 and a nonzero dx give infinity, atan gives 90 and the
            // swipe counts as horizontal. A dx and dy of 0 give NaN, every comparison fails and
            // onGestureNone runs. Example: dx 30 and dy 200 give about 8.5 degrees, so the swipe
            // counts as vertical.
            r = 180 * r/Math.PI;
            
            if(mGestureListener!=null){
            	if(Math.abs(r)<=ANGLE_TOLERANCE){
            		// Screen y grows downward, so a velocity of at least 800 is a downward swipe;
            		// a vertical swipe slower than 800 either way gives none.
            		if(initialVelocityY>=MIN_VELOCITY){
            			mGestureListener.onGestureDown();
            		}else if(initialVelocityY<=-MIN_VELOCITY){
            			mGestureListener.onGestureUp();
            		}else{
            			mGestureListener.onGestureNone();
            		}
            	}else if(Math.abs(r)>=(90-ANGLE_TOLERANCE)){
            		if(initialVelocityX>=MIN_VELOCITY){
            			mGestureListener.onGestureRight();
            		}else if(initialVelocityX<=-MIN_VELOCITY){
            			mGestureListener.onGestureLeft();
            		}else{
            			mGestureListener.onGestureNone();
            		}
            	}else{
            		mGestureListener.onGestureNone();
            	}
            }
			break;
			default:break;
		}
		// The returned value decides whether the later events of this gesture, including
		// ACTION_UP, are delivered here.
		return super.onTouchEvent(ev);
	}
}
