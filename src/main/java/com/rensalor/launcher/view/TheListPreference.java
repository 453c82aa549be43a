/*
 * A ListPreference with a custom layout and an extra icon button. The visibility, click listener,
 * id and drawable are stored by setters and applied to the icon view on each bind. setEntries
 * trims the list after a package lookup.
 */
package com.rensalor.launcher.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.rensalor.launcher.R;

public class TheListPreference extends ListPreference {
	
	private ImageView button;
	private View.OnClickListener onButtonClickListener;
	private int id;
	private int button_Visibility;
	private Drawable drawable;

	public TheListPreference(Context context) {
		this(context, null);
	}
	
	public TheListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setLayoutResource(R.layout.preference);
		this.setEntries(R.array.entries_gesture);
		this.setEntryValues(R.array.entryvalues_gesture);
	}
	
	@Override
	protected void onBindView(View view) {   
		super.onBindView(view);
		// Each bind fetches the icon view again and reapplies the stored values; button_Visibility
		// defaults to 0, which is View.VISIBLE.
		button = (ImageView) view.findViewById(R.id.icon);
		button.setVisibility(button_Visibility);
		button.setOnClickListener(onButtonClickListener);
		// The id is stored as the view's tag, so the click listener can read which preference was
		// pressed.
		button.setTag(id);
		button.setImageDrawable(drawable);
	}
	
	@Override
	public void setEntries(CharSequence[] entries) {
		ComponentName componentName = new ComponentName("com.android.settings", "com.android.settings.Settings$AppOpsSummaryActivity");  
		ActivityInfo aInfo = null;  
		try {  
		aInfo = getContext().getPackageManager().getActivityInfo(componentName, 0);  
		} catch (PackageManager.NameNotFoundException e) {  
		}  
		// without the App Ops screen, the last entry is dropped
		if (aInfo==null){
			// Entries must not be empty here; for example, 5 entries become the first 4.
			CharSequence new_entries[] = new CharSequence[entries.length-1];
			for (int i=0;i<entries.length-1;i++){
				new_entries[i] = entries[i];
			}
			super.setEntries(new_entries);
			return;
		}
		super.setEntries(entries);
	}
	
	public ImageView getButton(){
		return button;
	}
	
	/**
	 * Needs a prior bind, because button stays null until onBindView runs; call it after
	 * setDrawable to show a new icon at once.
	 */
	public void reloadIcon(){
		button.setImageDrawable(drawable);
	}
	
	public void setDrawable(Drawable drawable){
		this.drawable = drawable;
	}
	
	/**
	 * Only stores the values; they take effect at the next onBindView.
	 */
	public void setOnBackButtonClickListener(final int id,final int button_Visibility,final View.OnClickListener onClickListener){
		this.id = id;
		this.button_Visibility = button_Visibility;
		onButtonClickListener = onClickListener;
	}
}
