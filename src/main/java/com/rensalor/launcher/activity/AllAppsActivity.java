/*
 * Lists every activity that answers a MAIN intent in the LAUNCHER category, sorted by the label
 * the package manager resolves. An inline ArrayAdapter shows each row's icon and label. A tap
 * reads the same sorted list at the tapped position and finishes with that activity's package and
 * class as extras, so list order and click lookup must stay in step.
 */
package com.rensalor.launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rensalor.launcher.R;

import java.util.Collections;
import java.util.List;

/**
 * The app picker: lists the launchable activities by label and returns the tapped one's
 * "packageName" and "className" with RESULT_OK. Back returns RESULT_CANCELED.
 */
public class AllAppsActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Filled and sorted once in onCreate. The adapter and onItemClick both index it, so a position
	 * means the same app in both.
	 */
	private List<ResolveInfo> mApps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.allapps);

		final PackageManager pm = getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		mApps = pm.queryIntentActivities(mainIntent, 0);
		Collections.sort(mApps, new ResolveInfo.DisplayNameComparator(pm));

		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(new ArrayAdapter<ResolveInfo>(this, R.layout.list_item, mApps) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows scrolled out of view come back as convertView and are refilled rather than
				// inflated again.
				if (convertView == null)
					convertView = getLayoutInflater().inflate(R.layout.list_item, parent, false);
				ResolveInfo info = getItem(position);
				((ImageView) convertView.findViewById(R.id.item_image)).setImageDrawable(info
						.loadIcon(pm));
				((TextView) convertView.findViewById(R.id.item_text)).setText(info.loadLabel(pm));
				return convertView;
			}
		});
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ActivityInfo info = mApps.get(position).activityInfo;
		Intent data = new Intent();
		data.putExtra("packageName", info.packageName);
		data.putExtra("className", info.name);
		setResult(RESULT_OK, data);
		finish();
		// Runs right after finish so the closing uses these animations instead of the default
		// ones.
		overridePendingTransition(R.anim.open, R.anim.close);
	}
}
