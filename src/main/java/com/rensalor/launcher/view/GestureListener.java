/*
 * Callbacks for a finished swipe; GestureTrackLayout calls exactly one of them on each ACTION_UP
 * when a listener is set.
 */
package com.rensalor.launcher.view;

public interface GestureListener {

	public abstract void onGestureDown();
	public abstract void onGestureUp();
	public abstract void onGestureLeft();
	public abstract void onGestureRight();
	public abstract void onGestureNone();
}
