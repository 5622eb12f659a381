/*
 * Shows the puzzles as a grid of thumbnails and opens the game from it. The puzzle list is fetched
 * from GameService on a background thread and handed to the main thread through the handler.
 * Message 1 attaches the adapter and swaps the progress view for the grid, and message 2, sent
 * from onResume, refreshes the grid. The adapter works out each cell's lock state from the
 * previous puzzle's res value and loads its thumbnail through loadThumb. Tapping a cell either
 * shows the replay panel or starts GameActivity.
 */
package com.norvoto.apps.android.guessidiom;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.f.sdk.config.AppConfig;
import com.f.sdk.ui.CustomImageButton;
import com.norvoto.apps.android.guessidiom.entity.GameInfo;
import com.norvoto.apps.android.guessidiom.service.GameService;
import com.norvoto.apps.android.guessidiom.ui.GameDialog;
import com.norvoto.apps.android.guessidiom.ui.GradeItemView;
import com.norvoto.apps.android.guessidiom.util.LoadImageUtil;
import com.norvoto.apps.android.guessidiom.util.SoundPlay;

import java.util.List;

public class GradeActivity extends Activity {
	private Button button_back;
	private ImageView bar_title_imageView;
	private GridView game_gridview;
	private List<GameInfo> gameInfoList;
	private GameGradeAdapter adapter;
	private RelativeLayout progress_layout;
	private GameService gameService;
	private LoadImageUtil loadImageUtil;
	private View prompt_layout;
	private SoundPlay soundPlay;
	private int[] imageList;
	
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views even though the
	 * data was fetched on a worker thread.
	 */
	private Handler handler = new Handler() {
		@Override
        public void handleMessage(Message msg) {
			switch (msg.what) {
              case 1:
            	  // The adapter is attached only here, after gameInfoList has been set, because
            	  // getCount reads its size.
            	  game_gridview.setAdapter(adapter);
            	  progress_layout.setVisibility(View.GONE);
            	  game_gridview.setVisibility(View.VISIBLE);
            	  break;
              case 2:
            	  if (adapter != null) {
            		  adapter.notifyDataSetChanged();
            	  } 
            	  break;
            }
		}
	};
	
	/**
	 * Replaces gameInfoList as a whole, then posts the given what code; the callers pass 1 for the
	 * first load and 2 for a refresh.
	 */
	public void getList (final int what) {
		new Thread() {
			public void run() {
				gameInfoList = gameService.getGameInfo();
				Message message = new Message();
				message.what = what;
				handler.sendMessage(message);
			}
		}.start();
	}
	
	public void loadThumb (final GameInfo gameInfo, final GradeItemView gradeItemView, final int curr_grade_num, final boolean isLocked) {
		// Thumbnail path is images/<level>/<id>/0.jpg, e.g. level 3, id 12 gives
		// images/3/12/0.jpg. A bitmap may come back at once or later through the callback, so both
		// paths set the widget. The row keeps the puzzle it was last bound to, so a late callback
		// for a recycled row is dropped.
		gradeItemView.setTag(R.id.grade_image_view, gameInfo);
		Bitmap bitmap = loadImageUtil.loadBitmap(this, "images/" + gameInfo.getLevel() + "/" + gameInfo.getId() + "/0.jpg", new LoadImageUtil.ImageCallback() {
			public void imageLoaded(Bitmap imageBitmap) {
				if (imageBitmap != null && gradeItemView.getTag(R.id.grade_image_view) == gameInfo) {
	                  gradeItemView.setWidget(imageBitmap, gameInfo.getRes(), gameInfo.getAnswer(), curr_grade_num, isLocked);
	              }
			}
		});
		if (bitmap != null) {
			gradeItemView.setWidget(bitmap, gameInfo.getRes(), gameInfo.getAnswer(), curr_grade_num, isLocked);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.grade);
        
		soundPlay = new SoundPlay(this);
		loadImageUtil = new LoadImageUtil();
		gameService = new GameService(this);
		prompt_layout = this.findViewById(R.id.prompt_layout);
		progress_layout = (RelativeLayout) this.findViewById(R.id.progress_layout);
		bar_title_imageView = (ImageView) this.findViewById(R.id.bar_title_imageView);
		bar_title_imageView.setImageResource(R.drawable.text_grade);
		button_back = (Button) this.findViewById(R.id.button_back);
		button_back.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				soundPlay.playSound(SoundPlay.SOUND_ENTER, 0);
				finish();
				overridePendingTransition(R.anim.keep_position_fast, R.anim.anim_out_left);
			}
		});
		// Resource IDs are looked up by name, grade0 to grade82, among the raw resources;
		// getIdentifier returns 0 for a name that does not exist, so a missing entry stays 0.
		imageList = new int[83];
		for (int i = 0; i < 83; i++) {
			int resourceId = getResources().getIdentifier("grade" + i, "raw", getPackageName());
			imageList[i] = resourceId;
		}
		game_gridview = (GridView) this.findViewById(R.id.game_gridview);
		adapter = new GameGradeAdapter();
		// Loading starts only after the adapter exists, since message 1 attaches it to the grid.
		getList(1);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
 	   boolean r = true;
	   if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
		    soundPlay.playSound(SoundPlay.SOUND_ENTER, 0);
		    finish();
			overridePendingTransition(R.anim.keep_position_fast, R.anim.anim_out_left);
		    r = true;
		}else{
		    r = super.onKeyDown(keyCode, event);
		}
        return r;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		AppConfig.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		AppConfig.onResume(this);
		// Refetches on every resume, including the first one right after onCreate, so a return
		// from GameActivity shows the list as GameService now reports it.
		getList(2);
	}
	
	public class GameGradeAdapter extends BaseAdapter{
		
	      public int getCount() {
             return gameInfoList.size();
	      } 

	      /**
	       * Returns the position itself rather than the GameInfo; the click handlers read
	       * gameInfoList directly.
	       */
	      public Object getItem(int i){ 
             return i; 
	      } 

	      public long getItemId(int i){ 
             return i; 
	      } 

	      public View getView(final int position, View convertView, ViewGroup parent) {
	    	  GradeItemView itemView;
	    	  // A new GradeItemView stores itself as its own tag, so a recycled convertView is
	    	  // cast back through getTag.
	    	  if (convertView == null) {
	    		  itemView = new GradeItemView(GradeActivity.this);
	    		  convertView = itemView;
	    		  convertView.setTag(itemView);
	    	  } else {
	    		  itemView = (GradeItemView) convertView.getTag();
	    	  }
	    	  final GameInfo gameInfo = gameInfoList.get(position);
	          // Position 0 is always unlocked. Any later cell is unlocked only when the puzzle
	          // before it has res "1"; for example, cell 4 opens once gameInfoList.get(3).getRes()
	          // is "1".
	          boolean isLocked = true;
	          if (position > 0) {
	        	  isLocked = !"1".equals(gameInfoList.get(position - 1).getRes());
	          } else if (position == 0){
	        	  isLocked = false;
	          }
	          loadThumb(gameInfo, itemView, position, isLocked);
	          itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					soundPlay.playSound(SoundPlay.SOUND_ENTER, 0);
					// A puzzle whose res is "1" gets the replay panel instead of a new game.
					if ("1".equals(gameInfo.getRes())) {
						showPrompt(gameInfo, position);
					} else {
						prompt_layout.setVisibility(View.GONE);
						// Applies the lock rule from getView again at click time, so the choice
						// uses the list as it is when tapped.
						if (position == 0 ||
								"1".equals(gameInfoList.get(position - 1).getRes())) {
							startActivity(new Intent(GradeActivity.this, GameActivity.class));
							overridePendingTransition(R.anim.anim_in_right, R.anim.keep_position);
						}else{
							// For a locked cell a confirm dialog appears. Its negative button only
							// cancels, while its positive button still starts GameActivity, again
							// without again_pos.
							final GameDialog.Builder builder = new GameDialog.Builder(GradeActivity.this);
							builder.setTitle("提示").setMessage("关卡未解锁，请完成前面关卡来解锁？")
							.setNegativeButton("否", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							}).setPositiveButton("是", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									startActivity(new Intent(GradeActivity.this, GameActivity.class));
									overridePendingTransition(R.anim.anim_in_right, R.anim.keep_position);
									dialog.cancel();
								}
							}).show();
						}
					}
				}
			});
	          
	          return convertView; 
	      }
	}
	
	public class ViewHolder{
		public ImageView grade_image_view;
		public TextView grade_name_view;
		public View grade_lock_view;
	}
	
	public void showPrompt(GameInfo game, final int curr_grade_num) {
		// Slides the panel down from one full height above its place to its place, over 500 ms.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, 
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0f);
		animation.setDuration(500);
		prompt_layout.setVisibility(View.VISIBLE);
		prompt_layout.startAnimation(animation);				
		// The same button is reused for every prompt, and setting a new listener replaces the one
		// from an earlier prompt, so it replays the most recently chosen cell.
		CustomImageButton dialog_button_1 = (CustomImageButton) this.findViewById(R.id.dialog_button_1);
		dialog_button_1.setBackgroundResource(R.drawable.btn_play_again);
		dialog_button_1.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				prompt_layout.setVisibility(View.GONE);
				Intent intent = new Intent(GradeActivity.this, GameActivity.class);
				// again_pos carries the grid position, which is also the index into gameInfoList.
				intent.putExtra("again_pos", curr_grade_num);
				startActivity(intent);
				overridePendingTransition(R.anim.anim_in_right, R.anim.keep_position);
			}
		});
	}
 
}
