/*
 * Runs the main menu. Each button plays the enter sound, then shares the app, toggles the stored
 * sound setting, opens About, opens the ad wall, or starts LevelActivity or GameActivity. The
 * sound switch lives in LocalStorage under "sound_switch"; 1 means on and is also the default when
 * nothing is stored. A background image spins without stopping, the back key asks for confirmation
 * before finishing, and onDestroy releases the ad resources and the SoundPlay.
 */
package com.norvoto.apps.android.guessidiom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.f.sdk.config.AdConfig;
import com.f.sdk.config.AppConfig;
import com.f.sdk.ui.CustomImageButton;
import com.f.sdk.utils.CommonUtil;
import com.f.sdk.utils.LocalStorage;
import com.norvoto.apps.android.guessidiom.util.LoadOnlineParam;
import com.norvoto.apps.android.guessidiom.util.SoundPlay;

public class MainActivity extends Activity {
	
	private CustomImageButton button_share, button_voice, button_about, button_store, button_start, button_grade;
	private SoundPlay soundPlay;
	/**
	 * Source of the "sound_switch" flag, read when the menu is created and again on each toggle.
	 */
	private LocalStorage localStorage;
	private ImageView voice_imageview, bg_shine;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 设置主菜单布局
		setContentView(R.layout.main);

		// 加载声音资源
		soundPlay = new SoundPlay(this);
		// 加载声音参数
		localStorage = new LocalStorage(this);
		
		// 分享按钮
		button_share =  (CustomImageButton) findViewById(R.id.button_share);
		button_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPlay.playSound(SoundPlay.SOUND_ENTER, 0);
				CommonUtil.shareApp(MainActivity.this, "分享", getString(R.string.share_text));
			}
		});
		
		// 音乐设置按钮
		button_voice = (CustomImageButton) findViewById(R.id.button_voice);
		voice_imageview = (ImageView) findViewById(R.id.voice_imageview);
		// At creation the icon reflects the stored value; when none is stored, it shows sound on.
		int bgMusicFlag = localStorage.getInt("sound_switch", 1);
		if (bgMusicFlag == 1) {
			voice_imageview.setImageResource(R.drawable.btn_voice_open);
		} else {
			voice_imageview.setImageResource(R.drawable.btn_voice_close);
		}
		button_voice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPlay.playSound(SoundPlay.SOUND_ENTER, 0);
				// The stored flag is re-read on every tap instead of cached, so the icon and the
				// value flip together: 1 becomes 0 with the closed icon, and any other value
				// becomes 1 with the open icon.
				int bgMusicFlag = localStorage.getInt("sound_switch", 1);
				if (bgMusicFlag == 1) {
					voice_imageview.setImageResource(R.drawable.btn_voice_close);
					localStorage.putInt("sound_switch", 0);
				} else {
					voice_imageview.setImageResource(R.drawable.btn_voice_open);
					localStorage.putInt("sound_switch", 1);
				}
			}
		});
		
		// 关于应用按钮
		button_about = (CustomImageButton) findViewById(R.id.button_about);
		button_about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPlay.playSound(SoundPlay.SOUND_ENTER, 0);
				startActivity(new Intent(MainActivity.this, AboutActivity.class));
				overridePendingTransition(R.anim.anim_in_right, R.anim.keep_position);
			}
		});
		// 商店广告按钮
		button_store = (CustomImageButton) findViewById(R.id.button_store);
		button_store.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPlay.playSound(SoundPlay.SOUND_ENTER, 0);
				AdConfig.showCustomWall(MainActivity.this, "$" + getPackageName());
				overridePendingTransition(R.anim.anim_in_right, R.anim.keep_position);
			}
		});
		
		// 选关游戏按钮
		button_grade = (CustomImageButton) findViewById(R.id.button_grade);
		button_grade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPlay.playSound(SoundPlay.SOUND_ENTER, 0);
				startActivity(new Intent(MainActivity.this, LevelActivity.class));
				overridePendingTransition(R.anim.anim_in_right, R.anim.keep_position);
			}
		});
		// 开始游戏按钮
		button_start = (CustomImageButton) findViewById(R.id.button_start);
		button_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPlay.playSound(SoundPlay.SOUND_ENTER, 0);
				startActivity(new Intent(MainActivity.this, GameActivity.class));
				overridePendingTransition(R.anim.anim_in_right, R.anim.keep_position);
			}
		});

		bg_shine = (ImageView) findViewById(R.id.bg_shine_view);
		// The linear interpolator keeps the spin at a constant speed, replacing the default
		// speed-up and slow-down at each end of a turn.
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
		LinearInterpolator p = new LinearInterpolator();
		anim.setInterpolator(p);
		bg_shine.startAnimation(anim);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AdConfig.destroy(this);
		// The null check lets teardown skip SoundPlay cleanup if the reference is already gone;
		// nulling it afterwards prevents a second clear.
		if (null != soundPlay) {
			soundPlay.clearSounds();
			soundPlay = null;
		}
	}

	// 重写按键方法，监听返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back is consumed and opens a confirm dialog. The activity finishes only from the
		// positive button, and cancelling leaves the menu as it was.
		if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
			new AlertDialog.Builder(this)
			.setTitle("提示")
			.setMessage("确认退出游戏吗？")
			.setNegativeButton("取消", 
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			})
			.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					//退出
					MainActivity.this.finish();
				}
			})
			.show();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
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
		
		// 广告的显示项加载
		new LoadOnlineParam(this, button_store, button_about, "showWall");
	}


}
