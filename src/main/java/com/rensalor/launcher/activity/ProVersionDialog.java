/*
 * Shows a two-button dialog whose title is fixed and whose body text is built from the flip_menu
 * string array, then reports the user's choice to the starting activity through its result. btn1
 * returns RESULT_OK and btn2 returns RESULT_CANCELED; both finish the activity.
 */
package com.rensalor.launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rensalor.launcher.R;

public class ProVersionDialog extends Activity implements View.OnClickListener{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog);
		
		TextView btn1 = (TextView) findViewById(R.id.btn1);
		btn1.setOnClickListener(this);
		TextView btn2 = (TextView) findViewById(R.id.btn2);
        btn2.setOnClickListener(this);
        
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("Unlock Dockat");
        TextView text = (TextView) findViewById(R.id.text);
        String[] flip_menu = getResources().getStringArray(R.array.flip_menu);
        StringBuilder stringbuilder = new StringBuilder();
        boolean nfc = true;
        if(!nfc){
        	flip_menu[1] = "";
        }
		// Each entry is followed by a newline except the last one and any empty entry, so an empty
		// entry adds no blank line; for example {"a", "", "b"} gives "a\nb".
		for(int i=0;i< flip_menu.length;i++){
			if(i == flip_menu.length -1 || flip_menu[i].equals("") ){
				stringbuilder.append(flip_menu[i]);
			}else {
				stringbuilder.append(flip_menu[i] + "\n");
			}
		}
        text.setText(stringbuilder.toString());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = new Intent();
		// Both buttons return an empty Intent, so the caller can rely only on the result code;
		// clicks on any other view do nothing.
		switch (id) {
		case R.id.btn2:
			setResult(Activity.RESULT_CANCELED, intent);
			finish();
			break;
		case R.id.btn1:
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

}
