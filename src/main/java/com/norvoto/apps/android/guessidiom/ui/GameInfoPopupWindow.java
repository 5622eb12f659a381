/*
 * Shows a full-screen popup with a puzzle's answer text and image, plus replay and share buttons.
 * The constructor builds the whole view and the PopupWindow at once. show() places the popup at
 * the top centre; about 600 ms later a background thread asks an internal Handler to darken the
 * popup background on the Handler's thread. Each button click dismisses the popup, plays a sound
 * and sends the caller's Handler message code 1 or 3.
 */
package com.norvoto.apps.android.guessidiom.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.f.sdk.ui.CustomImageButton;
import com.f.sdk.utils.CommonUtil;
import com.norvoto.apps.android.guessidiom.R;
import com.norvoto.apps.android.guessidiom.entity.GameInfo;
import com.norvoto.apps.android.guessidiom.util.SoundPlay;

import java.util.ResourceBundle;

public class GameInfoPopupWindow implements View.OnClickListener{
	/**
	 * Never changed in this class, so initView always makes the image area visible.
	 */
	private boolean show_flag=true;
	private PopupWindow window;
	private Activity mActivity;
	private SoundPlay soundPlay;
	private Handler mHandler;
	private GameInfo mGameInfo;
	private View view;
	private CustomImageButton play_again_button;
	private CustomImageButton share_button;
	private TextView answer_text;
	private LinearLayout image_layout;
	private LinearLayout popup_layout;
	private ImageView game_image;
	private View anchor;
	
	public GameInfoPopupWindow(View anchor,Activity activity,GameInfo gameInfo, Handler handler) {
		this.anchor=anchor;
		this.mActivity=activity;
		this.mGameInfo=gameInfo;
		this.soundPlay=new SoundPlay(activity);
		this.mHandler=handler;
		initView();
	}
	
	private void initView(){
		int show_state = View.VISIBLE;
		if (!show_flag) {
			show_state = View.GONE;
		}
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		view = inflater.inflate(R.layout.popup_info, null, false);
		answer_text=(TextView)view.findViewById(R.id.answer_text);
		answer_text.setText(mGameInfo.getAnswer());
		
		popup_layout=(LinearLayout) view.findViewById(R.id.popup_layout);
		image_layout=(LinearLayout)view.findViewById(R.id.image_layout);
		image_layout.setVisibility(show_state);
		game_image=(ImageView)view.findViewById(R.id.game_image);
		initImage();
		play_again_button=(CustomImageButton)view.findViewById(R.id.play_again_button);
		play_again_button.setOnClickListener(this);
		share_button=(CustomImageButton)view.findViewById(R.id.share_button);
		share_button.setOnClickListener(this);
		
		window = new PopupWindow(view,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		window.setAnimationStyle(R.style.WindowsAnim2);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setTouchable(true);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		// Touches outside the popup reach this interceptor, which dismisses the popup and consumes
		// the event. Any other touch returns false and is handled as usual.
		window.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					window.dismiss();
					return true;
				}
				return false;
			}
		});
	}
	
	/**
	 * Bound to the thread that constructs this object. The message sent from the timer thread in
	 * show() is therefore handled on that thread, where the layout may be changed.
	 */
	private Handler handler=new Handler(){  
        @Override  
        public void handleMessage(Message msg) {
            switch(msg.what){  
            	case 1:
            		popup_layout.setBackgroundColor(Color.parseColor("#9f000000"));
            	break;
            }
        }  
	};
	
	/**
	 * Looks first for images/<level>/<id>/0.jpg. On a miss it tries the same id under level
	 * folders 0 to FILECOUNT-1 and keeps the first hit. For example, id 7 at level 2 falls back to
	 * images/0/7/0.jpg, then images/1/7/0.jpg, and so on. If every read fails, the image view gets
	 * a null bitmap.
	 */
	public void initImage(){
		Bitmap game_image_bm=null;
		String id=mGameInfo.getId();
		String imagePath="images/"+mGameInfo.getLevel()+"/" + id + "/0.jpg";
		game_image_bm = CommonUtil.readBitMap(mActivity,imagePath);
		if(null==game_image_bm){
			// Throws if the CONFIG bundle or its FILECOUNT key is missing, or if the value is not
			// an integer.
			int fileCount = Integer.parseInt(ResourceBundle.getBundle("CONFIG").getString("FILECOUNT"));
			for(int i=0;i<fileCount;i++){
				String otherPath="images/"+i+"/" + id + "/0.jpg";
				game_image_bm = CommonUtil.readBitMap(mActivity,otherPath);
				if(null!=game_image_bm){
					break;
				}
			}
		}
		game_image.setImageBitmap(game_image_bm);
	}

	@Override
	public void onClick(View v) {
		// One Message is prepared, and the window is dismissed before the switch whichever button
		// was pressed. The message is sent only for the two known button ids.
		Message msg = new Message();
		if (window != null) {
			window.dismiss();
		}
		switch (v.getId()) {
			case R.id.play_again_button:
				soundPlay.playSound(SoundPlay.SOUND_ENTER, 0);
				if (window != null){
					window.dismiss();
				}
				msg.what=1;
		        mHandler.sendMessage(msg); 
			break;
			case R.id.share_button:
				soundPlay.playSound(SoundPlay.SOUND_ENTER, 0);
				msg.what=3;
		        mHandler.sendMessage(msg); 
				if (window != null){
					window.dismiss();
				}
	        break;
		}
	}
	
	public void show(){
		window.showAtLocation(anchor, Gravity.TOP|Gravity.CENTER, 0, 0);
		new Thread(){
			public void run() {
				try {
					sleep(600);
					handler.sendEmptyMessage(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
}
