/*
 * Base class for quick-setting buttons. init binds an ImageButton and draws it, and reload redraws
 * it. The two public click entry points pass a pro-version check before they run the subclass's
 * onClick or onLongClick.
 */
package com.rensalor.launcher.model;

import android.content.Context;
import android.widget.ImageButton;

import com.rensalor.launcher.manager.ProVersionManager;

public abstract class Setting {
	
	protected Context context;
	/**
	 * Null until init is called; subclasses use it in onClick, so clicks must come after init.
	 */
	protected ImageButton button;
	private ProVersionManager mProVersionManager;
	
	public Setting(Context context,ProVersionManager mProVersionManager) {
		this.context = context;
		this.mProVersionManager = mProVersionManager;
	}
	
	public void init(ImageButton button) {
		this.button = button;
		initButton(button);
	}
	
	public abstract void initButton(ImageButton button);
	
	/**
	 * Does nothing before init.
	 */
	public void reload(){
		if(button != null){
			initButton(button);
		}
	}
	
	public void onTheClick(){
		// A null manager lets every click through; otherwise a non-pro user gets the dialog and
		// the action is skipped.
		if(mProVersionManager != null && !mProVersionManager.isProVersion()){
			mProVersionManager.popDialog();
		}else{
			onClick();
		}
	}
	
	protected abstract void onClick();
	
	public void onTheLongClick(){
		if(mProVersionManager != null && !mProVersionManager.isProVersion()){
			mProVersionManager.popDialog();
		}else{
			onLongClick();
		}
	}
	
	protected abstract void onLongClick();
}
