/*
 * Shows the level-selection screen in two stages: a grid of chapters and, once one is picked, a
 * map of that chapter's puzzles laid out four per row. Progress comes from GameService as one
 * string per chapter in partResArr, with '1' for a puzzle whose res is "1" and '0' otherwise, and
 * initData must fill it before the grid adapter or initNodeMap read it. Tapping a chapter builds
 * its map with initNodeMap and slides the grid out; the top back button reverses this through
 * exitLevel. Puzzles open GameActivity with request code 10001, and onActivityResult reloads
 * progress and rebuilds the open chapter's map.
 */
package com.norvoto.apps.android.guessidiom;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.f.sdk.config.AdConfig;
import com.f.sdk.config.AppConfig;
import com.f.sdk.ui.CustomImageButton;
import com.f.sdk.utils.CommonUtil;
import com.norvoto.apps.android.guessidiom.entity.GameInfo;
import com.norvoto.apps.android.guessidiom.service.GameService;
import com.norvoto.apps.android.guessidiom.ui.GameDialog;
import com.norvoto.apps.android.guessidiom.ui.GameInfoPopupWindow;
import com.norvoto.apps.android.guessidiom.ui.LevelItemView;
import com.norvoto.apps.android.guessidiom.util.LoadOnlineParam;
import com.norvoto.apps.android.guessidiom.util.SoundPlay;

import java.util.List;
import java.util.ResourceBundle;

public class LevelActivity extends Activity implements View.OnClickListener {

	private CustomImageButton free_coins; // 免费获取金币
	private CustomImageButton back_button; // button_bottom 返回按钮
	private CustomImageButton store_button; // button_bottom 商店按钮
	private CustomImageButton level_back_button; // button_top 返回按钮
	private CustomImageButton level_store_button; // button_top 商店按钮

	private SoundPlay soundPlay;
	/**
	 * partOut and mapIn run when a chapter is entered, mapUp and partIn when it is left through
	 * exitLevel; each is loaded once and gets a new listener on every use.
	 */
	private Animation partIn, partOut;
	private Animation mapIn, mapUp;

	private LinearLayout part_map_layout;
	private LinearLayout level_map_layout;
	private LinearLayout map_node_layout;
	private GridView level_gridview;
	private LevelPartAdapter adapter;

	/**
	 * Book-wide index of the finished puzzle last tapped; infoHandler's replay message passes it
	 * to GameActivity as again_pos.
	 */
	private int select_curr_level = 0;
	/**
	 * Record of the finished puzzle last tapped, read by infoHandler when the details page is
	 * requested.
	 */
	private GameInfo gameInfo;

	private GameService gameService;
	/**
	 * Number of chapters, parsed from the FILECOUNT key of the CONFIG bundle in onCreate; it sizes
	 * partResArr.
	 */
	private int fileCount = 0;
	/**
	 * Value from GameService.getGameLevel, refreshed in onResume; chapters at or below it open
	 * without checking the chapter before them.
	 */
	private int level_part = 0;
	/**
	 * One progress string per chapter, one char per puzzle in the order GameService returns them.
	 * The string lengths double as chapter sizes, which initNodeMap sums to number puzzles across
	 * the whole book.
	 */
	private String[] partResArr = null;
	private int selectPart = 0; // 用于记录当前选中的章节

	/**
	 * Builds the same 0/1 string as initData for a single chapter, but it queries the store afresh
	 * instead of reading partResArr. An empty chapter gives "", which has no '0' and so counts as
	 * complete.
	 */
	private String getPrevPart(int part) {
		String res = "";
		List<GameInfo> list = gameService.getGameInfoByLevel(String.valueOf(part));
		for (int j = 0; j < list.size(); j++) {
			if ("1".equals(list.get(j).getRes())) res += "1";
			else res += "0";
		}
		return res;
	}

	// 初始化游戏关卡数据, 同步游戏数据
	private void initData() {
		// Each entry is reset to "" before appending, so a rerun rebuilds it rather than extending
		// it. Example: res values "1", "1" and anything else, null included, yield "110".
		for (int i = 0; i < fileCount; i++) {
			partResArr[i] = "";
			List<GameInfo> list = gameService.getGameInfoByLevel(String.valueOf(i));
			for (int j = 0; j < list.size(); j++) {
				if ("1".equals(list.get(j).getRes())) partResArr[i] += "1";
				else partResArr[i] += "0";
			}	
		}
	}

	// 初始化视图
	private void initView() {
		mapIn = AnimationUtils.loadAnimation(this, R.anim.anim_in_down);
		mapUp = AnimationUtils.loadAnimation(this, R.anim.anim_in_up);
		partOut = AnimationUtils.loadAnimation(this, R.anim.anim_out_left);
		partIn = AnimationUtils.loadAnimation(this, R.anim.anim_in_right);

		// 章节关卡页面部分
		part_map_layout = (LinearLayout) findViewById(R.id.part_map_layout);
		level_map_layout = (LinearLayout) findViewById(R.id.level_map_layout);
		map_node_layout = (LinearLayout) findViewById(R.id.map_node_layout);

		// 免费领取金币
		free_coins = (CustomImageButton) findViewById(R.id.free_coins);
		free_coins.setOnClickListener(this);

		// button_bottom 商店按钮
		store_button = (CustomImageButton) findViewById(R.id.store_button);
		store_button.setOnClickListener(this);
		
		// button_bottom 退出按钮
		back_button = (CustomImageButton) findViewById(R.id.back_button);
		back_button.setOnClickListener(this);
		
		// button_top 商店按钮
		level_store_button = (CustomImageButton) findViewById(R.id.level_store_button);
		level_store_button.setOnClickListener(this);
		
		// button_top 退出按钮
		level_back_button = (CustomImageButton) findViewById(R.id.level_back_button);
		level_back_button.setOnClickListener(this);

		level_gridview = (GridView) findViewById(R.id.level_gridview);
		adapter = new LevelPartAdapter();
		level_gridview.setAdapter(adapter);
		// A chapter beyond level_part opens only when the chapter just before it has no '0' in its
		// freshly queried string; otherwise a dialog asks the player to finish the earlier
		// puzzles. While level_part is at least 0, position 0 never takes this branch, so position
		// - 1 stays at least 0.
		level_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				soundPlay.playSound(SoundPlay.SOUND_ENTER, 0);
				if (position > level_part) { // 判断部数是否解锁
					String prevPart = getPrevPart(position -1);
					int index = prevPart.indexOf("0");
					if (index == -1) {
						// selectPart must be set before the map is built, because puzzle taps and
						// onActivityResult read it.
						selectPart = position;
						initNodeMap(position, partResArr[position]);
						// The grid is hidden and the map shown only when partOut ends, so the
						// switch follows the slide-out instead of cutting it short.
						part_map_layout.startAnimation(partOut);
						partOut.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}
							@Override
							public void onAnimationRepeat(Animation animation) {
							}
							@Override
							public void onAnimationEnd(Animation animation) {
								part_map_layout.setVisibility(View.GONE);
								level_map_layout.setVisibility(View.VISIBLE);
								level_map_layout.startAnimation(mapIn);
							}
						});
					} else {
						new GameDialog.Builder(LevelActivity.this).setMessage("请先完成前面所有关卡进行解锁")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
					}
				} else {
					// Chapters up to level_part open with no check on earlier progress.
					selectPart = position;
					initNodeMap(position, partResArr[position]);
					part_map_layout.startAnimation(partOut);
					partOut.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						@Override
						public void onAnimationEnd(Animation animation) {
							part_map_layout.setVisibility(View.GONE);
							level_map_layout.setVisibility(View.VISIBLE);
							level_map_layout.startAnimation(mapIn);
						}
					});
				}
			}
		});
	}

	public void exitLevel() {
		// The map is hidden and the chapter grid brought back only once mapUp ends. The puzzle
		// rows stay in map_node_layout until the next initNodeMap clears them.
		level_map_layout.startAnimation(mapUp);
		mapUp.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				level_map_layout.setVisibility(View.GONE);
				part_map_layout.setVisibility(View.VISIBLE);
				part_map_layout.startAnimation(partIn);
			}
		});
	}

	/**
	 * curr_level is the puzzle's index within the chapter's own list, not the global level number.
	 */
	public GameInfo getGameInfo(int selectPart, int curr_level) {
		// The chapter list is fetched again on each call, so the record matches the store rather
		// than partResArr.
		List<GameInfo> list = gameService.getGameInfoByLevel(String.valueOf(selectPart));
		return list.get(curr_level);
	}

	/**
	 * Handles messages sent through the handler given to GameInfoPopupWindow: 1 replays the puzzle
	 * at select_curr_level, 2 opens WebDetailsActivity for gameInfo's id, and 3 shares the app.
	 * Other codes are ignored.
	 */
	private Handler infoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Intent intent = new Intent(LevelActivity.this, GameActivity.class);
				intent.putExtra("again_pos", select_curr_level);
				// Request code 10001 is the one onActivityResult checks, so a RESULT_OK return
				// refreshes the map.
				startActivityForResult(intent, 10001);
				overridePendingTransition(R.anim.anim_in_right, R.anim.keep_position);
				break;
			case 2:
				intent = new Intent(LevelActivity.this, WebDetailsActivity.class);
				intent.putExtra("_id", gameInfo.getId());
				startActivity(intent);
				overridePendingTransition(R.anim.anim_in_right, R.anim.keep_position);
				break;
			case 3:
				CommonUtil.shareApp(LevelActivity.this, "分享", getString(R.string.share_text));
				break;
			}
		}
	};

	/**
	 * Every row is removed first, so calling this again after progress changes gives a fresh map
	 * instead of a second copy.
	 */
	public void initNodeMap(int selectPart, String partRes) {
		map_node_layout.removeAllViews();
		// 设置关卡的个数
		int count = partRes.length();
		
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Row width is the screen width minus 35dp on each side. Example at 3x density on a
		// 1080px-wide screen: 1080 - 105 * 2 = 870px, and each puzzle cell is 150px.
		int width = metric.widthPixels - CommonUtil.dip2px(this, 35) * 2 ;// 减去两头的边距
		int v_width = CommonUtil.dip2px(this, 50);
		// 外层行布局
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.width = width;// 减去两头的边距
		layoutParams.height = CommonUtil.dip2px(this, 60);
		LinearLayout outLinearLayout = new LinearLayout(this);
		outLinearLayout.setLayoutParams(layoutParams);
		outLinearLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		outLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

		// 每行四个关卡之间的间隙
		int padding = (width - 4 * v_width) / 3;
		// 关卡按钮的布局参数
		LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Cells are v_width square and use padding as their right margin; with the numbers above,
		// padding = (870 - 4 * 150) / 3 = 90px.
		itemLayoutParams.width = v_width;
		itemLayoutParams.height = v_width;
		itemLayoutParams.rightMargin = padding;
		// 之前各章节的关卡总数
		int size = 0;
		
		// size counts the puzzles in all earlier chapters, which makes curr_level a book-wide
		// index. Example: two earlier chapters of 20 puzzles give size 40, so this chapter's first
		// puzzle is index 40 and is labelled 41.
		for (int k = 0; k < selectPart; k++) {
			size += partResArr[k].length();
		}
		
		for (int i = 0; i < count; i++) {
			TextView textView = new TextView(this);
			textView.setLayoutParams(itemLayoutParams);
			final int curr_level = i + size;
			// part_index is the chapter-local index that getGameInfo needs; curr_level is what
			// GameActivity receives as again_pos.
			final int part_index = i;
			// Each puzzle has one of three states. A '1' is finished and opens the info popup. An
			// unfinished puzzle at index 0, or right after a finished one, is playable. Any other
			// unfinished puzzle is locked. Example: "1100" gives finished, finished, playable,
			// locked; "0100" gives playable, finished, playable, locked.
			if ("1".equals(String.valueOf(partRes.charAt(i)))) {
				textView.setText(String.valueOf(curr_level + 1));
				textView.setTextColor(Color.WHITE);
				textView.setTextSize(24);
				textView.setBackgroundResource(R.drawable.level_success);
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						soundPlay.playSound(SoundPlay.SOUND_ENTER, 0);
						// The tapped puzzle is kept in fields because the popup's later message is
						// handled by infoHandler, which reads select_curr_level and gameInfo.
						select_curr_level = curr_level;
						gameInfo = getGameInfo(LevelActivity.this.selectPart, part_index);
						GameInfoPopupWindow gipw = new GameInfoPopupWindow(findViewById(R.id.level_layout), LevelActivity.this, gameInfo, infoHandler);
						gipw.show();
					}
				});
			} else {
				// 第一个条目
				if (i == 0) {
					// partRes holds only '0' and '1' as built by initData, so this test passes
					// whenever the first puzzle is unfinished.
					if ("0".equals(String.valueOf(partRes.charAt(i)))) {
						textView.setText(String.valueOf(curr_level + 1));
						textView.setTextColor(Color.WHITE);
						textView.setTextSize(24);
						textView.setBackgroundResource(R.drawable.level_run);
						textView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								soundPlay.playSound(SoundPlay.SOUND_ENTER, 0);
								Intent intent = new Intent(LevelActivity.this, GameActivity.class);
								intent.putExtra("again_pos", curr_level);
								// Started for a result with 10001 so that onActivityResult
								// refreshes progress when the game returns RESULT_OK.
								startActivityForResult(intent, 10001);
								overridePendingTransition(R.anim.anim_in_right, R.anim.keep_position);
							}
						});
					}
				} else if (i > 0) {
					if ("1".equals(String.valueOf(partRes.charAt(i - 1))) && "0".equals(String.valueOf(partRes.charAt(i)))) {
						textView.setText(String.valueOf(curr_level + 1));
						textView.setTextColor(Color.WHITE);
						textView.setTextSize(24);
						textView.setBackgroundResource(R.drawable.level_run);
						textView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								soundPlay.playSound(SoundPlay.SOUND_ENTER, 0);
								Intent intent = new Intent(LevelActivity.this, GameActivity.class);
								intent.putExtra("again_pos", curr_level);
								startActivityForResult(intent, 10001);
								overridePendingTransition(R.anim.anim_in_right, R.anim.keep_position);
							}
						});
					} else {
						// Locked cells show no number; tapping one only explains why it cannot be
						// opened.
						textView.setBackgroundResource(R.drawable.level_lock);
						textView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								soundPlay.playSound(SoundPlay.SOUND_ENTER, 0);
								new GameDialog.Builder(LevelActivity.this).setMessage("请先完成前面所有关卡进行解锁")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();
							}
						});
					}
				} else {
					textView.setBackgroundResource(R.drawable.level_lock);
					textView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							soundPlay.playSound(SoundPlay.SOUND_ENTER, 0);
							new GameDialog.Builder(LevelActivity.this).setMessage("请先完成前面所有关卡进行解锁")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).show();
						}
					});
				}
			}
			textView.setGravity(Gravity.CENTER);
			outLinearLayout.addView(textView);
			// 每添加四个就换一行，四个一行
			if ((i + 1) % 4 == 0) {
				// The row is flushed after every fourth cell, and a new row starts with the same
				// shared layout params. Example: 10 puzzles flush rows at i = 3 and i = 7, leaving
				// two cells for after the loop.
				map_node_layout.addView(outLinearLayout);
				outLinearLayout = new LinearLayout(this);
				outLinearLayout.setLayoutParams(layoutParams);
				outLinearLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				outLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
			}
		}
		// Adds the partly filled last row. When count is a multiple of 4, including 0, the loop
		// has already added every row.
		if (count % 4 > 0) {
			map_node_layout.addView(outLinearLayout);
		}
	}

	/**
	 * Feeds the chapter grid one LevelItemView per entry of partResArr, reusing recycled views
	 * through their tag.
	 */
	public class LevelPartAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return partResArr.length;
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 条目布局
			LevelItemView lp = null;
			if (convertView == null) {
				lp = new LevelItemView(LevelActivity.this);
				convertView = lp;
				convertView.setTag(lp);
			} else {
				lp = (LevelItemView) convertView.getTag();
			}

			// Chapter 0 gets "0" as its previous-chapter string, while later chapters query the
			// store on every bind. LevelItemView draws the chapter from these values together with
			// level_part.
			String res = partResArr[position];
			String prevRes = "0";
			if (position > 0) prevRes = getPrevPart(position - 1);
			lp.setWidget(res, position, level_part, prevRes);
			return convertView;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		//回调结果
		if (10001 == requestCode && RESULT_OK == resultCode) {
			data.getIntExtra("curr_level", 0);
			
			//重新查询游戏的进度
			initData();
			// initData re-reads every chapter, but only the open chapter's map is rebuilt here.
			// The chapter grid is refreshed by onResume, which Android runs after this callback.
			initNodeMap(selectPart, partResArr[selectPart]);	
		}

	}

	@Override
	public void onClick(View view) {
		// The bottom back button closes the activity, while the top one only leaves the chapter
		// map through exitLevel. All three store buttons open the same wall.
		switch (view.getId()) {
		case R.id.free_coins: // 免费领取金币
			soundPlay.playSound(SoundPlay.SOUND_ENTER, 0);
			AdConfig.showCustomWall(LevelActivity.this, "$" + getPackageName());
			overridePendingTransition(R.anim.anim_in_right, R.anim.keep_position);
			break;
		case R.id.back_button: // button_bottom 退出按钮
			soundPlay.playSound(SoundPlay.SOUND_ENTER, 0);
			finish();
			overridePendingTransition(R.anim.keep_position_fast, R.anim.anim_out_left);
			break;
		case R.id.store_button: // button_bottom 商店按钮
			soundPlay.playSound(SoundPlay.SOUND_ENTER, 0);
			AdConfig.showCustomWall(LevelActivity.this, "$" + getPackageName());
			overridePendingTransition(R.anim.anim_in_right, R.anim.keep_position);
			break;
		case R.id.level_back_button: // button_top 退出按钮
			soundPlay.playSound(SoundPlay.SOUND_ENTER, 0);
			exitLevel();
			break;
		case R.id.level_store_button: // button_top 商店按钮
			soundPlay.playSound(SoundPlay.SOUND_ENTER, 0);
			AdConfig.showCustomWall(LevelActivity.this, "$" + getPackageName());
			overridePendingTransition(R.anim.anim_in_right, R.anim.keep_position);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Both window settings come before setContentView; requesting a window feature after the
		// content is set throws.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 设置视图
		setContentView(R.layout.level);

		//获取游戏的默认设置
		ResourceBundle bundle = ResourceBundle.getBundle("CONFIG");
		// FILECOUNT must be an integer string, or parseInt throws NumberFormatException. A missing
		// CONFIG bundle throws MissingResourceException.
		fileCount = Integer.parseInt(bundle.getString("FILECOUNT"));

		// 声音设置
		soundPlay = new SoundPlay(this);
		gameService = new GameService(this);

		// gameService and partResArr must exist before initData fills the array, and the array
		// must be filled before initView gives the adapter to the grid.
		partResArr = new String[fileCount];

		// 数据和视图初始化
		initData();
		initView();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// 监听返回键
		if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back closes the whole activity even while a chapter map is shown; it does not return
			// to the chapter grid the way the top back button does.
			finish();
			overridePendingTransition(R.anim.keep_position_fast, R.anim.anim_out_left);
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
		
		// 广告的显示项加载
		AppConfig.onResume(this);
		// Runs on every resume and hands the ad-wall buttons to LoadOnlineParam with the parameter
		// name "showWall".
		new LoadOnlineParam(this, free_coins, "showWall");
		new LoadOnlineParam(this, new View[]{store_button, level_store_button}, "showWall");
		
		// 更新游戏记录
		level_part = gameService.getGameLevel();
		// level_part is re-read before the grid is redrawn, so chapters unlocked during play show
		// their new state on return.
		adapter.notifyDataSetChanged();
	}


}
