/*
 * Shows a splash screen that reads game info through DBManager on a worker thread, then runs a
 * chained logo animation and moves on to MainActivity. onCreate sets up the views and the two SDK
 * configs and starts the thread. After the database call and a 500 ms pause, the thread sends
 * message 1 to the handler, which runs initAnim on the main thread. The logo first slides left,
 * then rotates while the name fades in. When the fade ends, MainActivity opens and this screen
 * finishes.
 */
package com.norvoto.apps.android.guessidiom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.f.sdk.config.AdConfig;
import com.f.sdk.config.AppConfig;
import com.f.sdk.utils.CommonUtil;
import com.norvoto.apps.android.guessidiom.util.DBManager;

public class SplashActivity extends Activity{

	private ImageView logo_image;
	private ImageView logo_name;
	private Animation ratateAnim;
	private Animation alphaAnim;
	private Animation inLeftAnim;
	
	/**
	 * Created while the activity is built on the main thread, so it binds to the main looper and
	 * handleMessage does its view work there; only what == 1 is acted on.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				initAnim();
			}
		};
	};
	
	public void initAnim(){
    	ratateAnim = AnimationUtils.loadAnimation(this,R.anim.anim_rotate_logo);
    	ratateAnim.setInterpolator(new LinearInterpolator());
    	
    	// Moves from x = 0 to minus half of dip2px(this, 120), for example -60 if dip2px returns
    	// 120; fillAfter keeps the logo at that shifted spot after the 800 ms run.
    	inLeftAnim = new TranslateAnimation(0,
    			-CommonUtil.dip2px(this, 120) / 2, 0, 0);
    	inLeftAnim.setDuration(800);
    	inLeftAnim.setFillAfter(true);
    	inLeftAnim.setFillBefore(false);
    	inLeftAnim.setInterpolator(new LinearInterpolator());
    	
    	alphaAnim = AnimationUtils.loadAnimation(this,R.anim.anim_alpha_logo);
    	logo_image.startAnimation(inLeftAnim);
    	logo_image.setVisibility(View.VISIBLE);
    	
    	// The end of the slide starts the second stage, where the logo rotation and the name fade
    	// run together.
    	inLeftAnim.setAnimationListener(new AnimationListener() {
    		@Override
    		public void onAnimationStart(Animation animation) {
    		}
    		@Override
    		public void onAnimationRepeat(Animation animation) {
    		}
    		@Override
    		public void onAnimationEnd(Animation animation) {
    			logo_image.startAnimation(ratateAnim);
    			logo_name.startAnimation(alphaAnim);
    			logo_name.setVisibility(View.VISIBLE);
    		}
    	});
    	
    	// The name fade is the last stage; finish() removes the splash so Back from MainActivity
    	// does not return to it.
    	alphaAnim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				startActivity(new Intent(SplashActivity.this, MainActivity.class));
				overridePendingTransition(R.anim.anim_in_right, R.anim.keep_position);
				finish();
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		logo_image = (ImageView)findViewById(R.id.logo_image);
		logo_name = (ImageView)findViewById(R.id.logo_name);
		logo_name.setVisibility(View.GONE);
		
		AppConfig.init(this);
		AdConfig.initAd(this);
		
		// Warm up the database off the UI thread, then start the logo animation
		new Thread() {
			public void run() {
				try {
					DBManager dbManager = new DBManager(SplashActivity.this);
					dbManager.getGameInfo();
					dbManager.closeDB();
					// If this sleep is interrupted, the catch skips sending the message and
					// initAnim is never called.
					Thread.sleep(500);
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AppConfig.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppConfig.onPause(this);
	}
}
