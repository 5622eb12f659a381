/*
 * Stand-in for the SDK's app wall, the list of the maker's apps served from its server. There is
 * no server here: the screen only shows the key it was opened with.
 */
package com.f.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class AppWall extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView key = new TextView(this);
		key.setText(getIntent().getStringExtra("key"));
		setContentView(key);
	}
}
