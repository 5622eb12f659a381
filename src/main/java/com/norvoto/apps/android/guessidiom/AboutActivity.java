/*
 * Shows a static about screen, full screen and without a title bar. Its only behaviour is leaving:
 * the back button and the hardware back key both finish the activity with the same slide-out
 * transition. Pause and resume are passed on to AppConfig.
 */
package com.norvoto.apps.android.guessidiom;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.f.sdk.config.AppConfig;
import com.f.sdk.ui.CustomImageButton;
import com.norvoto.apps.android.guessidiom.util.SoundPlay;

public class AboutActivity extends Activity {
	private CustomImageButton button_back;
	private CustomImageButton info_share;
	private ImageView bar_title_imageView;
    private SoundPlay soundPlay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so the title bar is removed and
		// full screen is set first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.about);
		
		soundPlay = new SoundPlay(this);
		bar_title_imageView = (ImageView) findViewById(R.id.bar_title_imageView);
		bar_title_imageView.setImageResource(R.drawable.text_about);
		button_back = (CustomImageButton) findViewById(R.id.button_back);
		button_back.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				soundPlay.playSound(SoundPlay.SOUND_ENTER, 0);
				finish();
				// Called right after finish so that closing uses these animations instead of the
				// default ones; onKeyDown uses the same pair.
				overridePendingTransition(R.anim.keep_position_fast, R.anim.anim_out_left);
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
 	   boolean r = true;
	   // Only the back key's down event is handled, and it is consumed by returning true; every
	   // other key falls through to the default handling.
	   if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
		    finish();
			overridePendingTransition(R.anim.keep_position_fast, R.anim.anim_out_left);
		    r = true;
		}else{
				    r = super.onKeyDown(keyCode, event);
		 }
		    return r;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AppConfig.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AppConfig.onResume(this);
	}
}
