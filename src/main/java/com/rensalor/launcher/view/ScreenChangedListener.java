/*
 * Six abstract callbacks that a subclass must implement: three take one int, two take nothing and
 * one returns a boolean.
 */
package com.rensalor.launcher.view;

public abstract class ScreenChangedListener {
	public abstract void ScreenNumber(int data);
	public abstract void ScreenNumberFinish(int data);
	public abstract void Scrollto(int data);
	public abstract void ScreenLeft();
	public abstract void ScreenRight();
	public abstract boolean isOtherViewHandleTheThouchEvent();
}
