/*
 * Runs one guessing round at a time. It loads every level from GameService, picks the current one,
 * and shows its image and one-based three-digit level number. It then builds one empty box per
 * answer character and a 24-cell grid that mixes the answer with other answers from the same level
 * group. Tapping a grid cell fills the first empty box, tapping a box sends its character back to
 * the grid, and each fill calls judgeAnswer. A full correct answer goes to correctLayout, whose
 * popups reply through rightHandler to leave, load the next level or share. Within a round
 * grade_num, again_pos, currAnswer, gameCharList, ans_char_list and tipCharIndex are shared, and
 * restartGame rebuilds them in the same order as onCreate.
 */
package com.norvoto.apps.android.guessidiom;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.f.sdk.config.AdConfig;
import com.f.sdk.config.AppConfig;
import com.f.sdk.config.ScoreConfig;
import com.f.sdk.ui.CustomImageButton;
import com.f.sdk.utils.CommonUtil;
import com.f.sdk.utils.LocalStorage;
import com.norvoto.apps.android.guessidiom.entity.GameInfo;
import com.norvoto.apps.android.guessidiom.service.GameService;
import com.norvoto.apps.android.guessidiom.ui.GameDialog;
import com.norvoto.apps.android.guessidiom.ui.RightPopupWindow;
import com.norvoto.apps.android.guessidiom.ui.VictoryPopupWindow;
import com.norvoto.apps.android.guessidiom.util.LoadOnlineParam;
import com.norvoto.apps.android.guessidiom.util.SoundPlay;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GameActivity extends Activity implements View.OnClickListener {
	/**
	 * 返回
	 */
	private CustomImageButton button_back;
	/**
	 * 提示
	 */
	private CustomImageButton game_tips_button;
	/**
	 * 帮助
	 */
	private CustomImageButton help_button;
	/**
	 * 当前分数
	 */
	private TextView add_coins_text;
	
	/**
	 * Anchor view the right-answer and victory popups are shown against.
	 */
	private RelativeLayout game_layout;
	
	/**
	 * 当前级别 0
	 */
	private ImageView number_view_0;
	
	/**
	 * 当前级别 1
	 */
	private ImageView number_view_1;
	
	/**
	 * 当前级别 2
	 */
	private ImageView number_view_2;
	
	/**
	 * 图片
	 */
	private ImageView game_image; 

	/**
	 * 充值
	 */
	private CustomImageButton button_add_coins;

	/**
	 * Row holding the answer boxes; the wrong-answer animation shakes this whole row.
	 */
	private LinearLayout top_char_layout;

	/**
	 * Grid of candidate characters fed by GameCharAdapter; a cell's position is its index in
	 * gameCharList.
	 */
	private GridView game_char_gridview;
	
	/**
	 * Handed to LoadOnlineParam with the key showWall on every resume.
	 */
	private LinearLayout freecoins_layout;
	
	private CustomImageButton freecoins_button;
	
	/**
	 * Digit drawables indexed by digit value 0 to 9, read by initBarGradeNum.
	 */
	private static final int[] IMG_NUMBER_ID = { R.drawable.icon_number_0, R.drawable.icon_number_1, R.drawable.icon_number_2, R.drawable.icon_number_3, R.drawable.icon_number_4, R.drawable.icon_number_5,
			R.drawable.icon_number_6, R.drawable.icon_number_7, R.drawable.icon_number_8, R.drawable.icon_number_9 };


	private GameService gameService;

	private SoundPlay soundPlay;


	/**
	 * 当前记录级别数
	 */
	private int grade_num = 0;

	/**
	 * 每关卡随机选取了24个字符
	 */
	private List<String> gameCharList = new ArrayList<String>();

	/**
	 * 当前的答案
	 */
	private String currAnswer = "";

	/**
	 * Every level from GameService.getGameInfo, indexed by grade_num; restartGame reloads it
	 * before choosing the next level.
	 */
	private List<GameInfo> allGameLlist = null;

	/**
	 * 存放提示answer的索引以免重复
	 */
	private List<String> tipCharIndex = null;

	/**
	 * Pages for ImagePagerAdapter; restartGame replaces it with an empty list.
	 */
	private ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();

	/**
	 * 答案文字框列表
	 */
	private TextView[] ans_char_list;

	/**
	 * 当前game
	 */
	private GameInfo curr_gameInfo = null;

	private Bitmap currBitmap = null;

	/**
	 * Online parameter read at the end of onCreate; only the value "1" lets the add-coins button
	 * open the store.
	 */
	private String showStore;
	
	/**
	 * Holds the tg_first flag, so the clear-all reward in correctLayout is paid only while that
	 * flag is false.
	 */
	private LocalStorage localStorage;
	//获得当前剩余再玩的索引
    private int again_pos=0;
    
    /**
     * Stays true only when checkLevel finds that every level's res is "1"; restartGame then steps
     * grade_num forward by one instead of asking getGrade.
     */
    private boolean allTGFlag=true;
	
	/**
	 * Clears allTGFlag at the first level whose res is not "1"; an empty list leaves it true.
	 * onCreate calls it once, before grade_num is chosen.
	 */
	private void checkLevel(){
		for (int i = 0; i < allGameLlist.size(); i++) {
			if(!"1".equals(allGameLlist.get(i).getRes())){
				allTGFlag=false;
				break;
			}
		}
	}

	private String getGameAnswer(int position) {
        return allGameLlist.get(position).getAnswer();
	}

	/**
	 * Chooses the level index and sets curr_gameInfo. In replay mode (again_pos of 0 or more) it
	 * returns again_pos and advances it: with again_pos 3 and 5 levels it returns 3 and leaves
	 * again_pos at 4. Once again_pos equals the list size it returns that size, leaves
	 * curr_gameInfo as it was and drops to normal mode (-1). In normal mode it returns the saved
	 * position, and when that is past the end only curr_gameInfo falls back to level 0.
	 */
	private int getGrade() {
        int pos;	
        if(again_pos>-1){
        	pos=again_pos;
        	if(again_pos<allGameLlist.size()){
        	 curr_gameInfo=allGameLlist.get(again_pos);
             again_pos++;
        	}else{
        		again_pos=-1;
        	}   
        }else{
        	pos = gameService.getGamePosition();
    		if(pos<allGameLlist.size()){
    			curr_gameInfo=allGameLlist.get(pos);
    		}else{
    			curr_gameInfo=allGameLlist.get(0);
    		}
        }
        
		return pos;
	}

    /**
     * 初始化题库进度
     */
	private void initBarGradeNum(int gradeIndex) {
		// Shows the index one-based on three digit images: index 41 gives g = 42, drawn as 0, 4,
		// 2.
		int g = gradeIndex+1 ;
		if (g < 10) {
			number_view_0.setImageResource(IMG_NUMBER_ID[0]);
			number_view_1.setImageResource(IMG_NUMBER_ID[0]);
			number_view_2.setImageResource(IMG_NUMBER_ID[g]);
		} 
		if (g < 100) {
			int i = g / 10, j = g % 10;
			number_view_0.setImageResource(IMG_NUMBER_ID[0]);
			number_view_1.setImageResource(IMG_NUMBER_ID[i]);
			number_view_2.setImageResource(IMG_NUMBER_ID[j]);
		} else {
			// Hundreds digit first: g = 123 is drawn as 1, 2, 3.
			int i = g / 100, j = g / 10 % 10, k = g % 10;
			number_view_0.setImageResource(IMG_NUMBER_ID[i]);
			number_view_1.setImageResource(IMG_NUMBER_ID[j]);
			number_view_2.setImageResource(IMG_NUMBER_ID[k]);
		}

	}
	
    /**
     * 显示正确提示
     */
    public void correctLayout() {
    	// The last level in the list triggers the victory popup and resets progress to the start.
    	// Any other level saves the next index. Both only when the saved progress stands at this
    	// level, so a replay of another level keeps it.
    	if(allGameLlist.size()-1==grade_num){
    		// rightHandler goes to the popup; its cases 1, 3 and 4 leave, load the next level or
    		// share.
    		VictoryPopupWindow victoryPopupWindow = new VictoryPopupWindow(this.game_layout,this,rightHandler);
    		victoryPopupWindow.show();
    		//全通关奖励1w金币
    		if(!localStorage.getBoolean("tg_first",false)){
    			// Paid only while tg_first is false; the flag is set on the next line.
    			ScoreConfig.awardPoints(this, 10000,add_coins_text);
    			localStorage.putBoolean("tg_first", true);
    		}
    		// 全部通过，进度重置到开头
    		if(grade_num==gameService.getGamePosition()) gameService.saveGamePosition(0,0);
    		
    	}else{	
    		// 保存下一题的索引位置
    		if(grade_num==gameService.getGamePosition()) gameService.saveGamePosition((grade_num+1), Integer.parseInt(curr_gameInfo.getLevel()));
    		RightPopupWindow rightPopupWindow = new RightPopupWindow(game_layout,this,allGameLlist.get(grade_num),rightHandler);
    		rightPopupWindow.show();
    	}
    	// 标记完成的题目
    	gameService.saveGameResByID(curr_gameInfo.getId(),curr_gameInfo.getLevel(),"1");
    }

	/**
	 * Bound to the looper of the thread that creates the activity; it acts only on message codes
	 * 1, 3 and 4 and ignores the rest.
	 */
	private Handler rightHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 再玩模式下回传当前关卡
				if(again_pos>-1){
					Intent data = new Intent();
					data.putExtra("curr_level", grade_num);
					// The caller receives the level reached in "curr_level".
					setResult(RESULT_OK,data);
				}
				finish();
				overridePendingTransition(R.anim.keep_position_fast, R.anim.anim_out_left);
				return;
			case 3:
				 // restartGame picks the next level through getGrade or through grade_num++,
				 // depending on allTGFlag.
				 restartGame();
				 return;   
			case 4:
				CommonUtil.shareApp(GameActivity.this,"分享",getString(R.string.share_text));
				return;
			}
		}
	};

	/**
	 * Adds 24 characters to gameCharList in random order. It starts from the answer and appends
	 * other answers from the same level group, each drawn at random by index without repeats and
	 * never equal to the answer, until the text reaches 24 characters. For example, a 4-character
	 * answer plus five other 4-character answers gives exactly 24. The list is appended to, not
	 * cleared, so it must start empty, as it does in onCreate and after restartGame. The group
	 * must hold enough other answers to reach 24 characters.
	 */
	public void getSelChar(final String answer,String level) {
		StringBuffer sb_answer = new StringBuffer();
		sb_answer.append(answer);
		List<String> answers = new ArrayList<String>();
		for (int i = 0; i < allGameLlist.size(); i++) {
			GameInfo gameInfo = allGameLlist.get(i);
			if(level.equals(gameInfo.getLevel())){
				answers.add(gameInfo.getAnswer());
			}	
		}
		List<String> values = new ArrayList<String>();
		while (true) {
			Random rand = new Random();
			int pos = rand.nextInt(answers.size());
			String tempAnswer ="";
			while (true) {
				tempAnswer = answers.get(pos);
				// Redraws when the pick is the answer itself or an index already used in this
				// round.
				if(tempAnswer.equals(answer) || values.contains(String.valueOf(pos))){
					pos = rand.nextInt(answers.size());
					continue;
				}	
				break;
			}
			values.add(String.valueOf(pos));
			sb_answer.append(tempAnswer);
			if (sb_answer.length() >= 24) {
				break;
			}

		}
		String charStr = sb_answer.toString();
		// Only the tail is cut, so an answer of at most 24 characters at the front stays whole.
		charStr = charStr.substring(0, 24);
		values = new ArrayList<String>();
		// Shuffles by drawing each of the 24 positions once, redrawing any already taken, so every
		// character of charStr lands in gameCharList exactly once.
		for (int i = 0; i < charStr.length(); i++) {
			Random rand = new Random();
			int pos = rand.nextInt(charStr.length());
			while (values.contains(String.valueOf(pos))) {
				pos = rand.nextInt(charStr.length());
			}
			values.add(String.valueOf(pos));
			gameCharList.add(String.valueOf(charStr.charAt(pos)));
		}
	}

	/**
	 * A tap on a filled box plays a sound, hands its character and box index to
	 * revertGridViewChar, empties the box and turns every box from the wrong-answer red back to
	 * white; a tap on an empty box only plays the sound.
	 */
	public void initAnsCharListener() {
		for (int i = 0; i < ans_char_list.length; i++) {
			final TextView textView = ans_char_list[i];
			// The box index is captured so revertGridViewChar can drop the matching tipCharIndex
			// entry.
			final int index = i;
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					soundPlay.playSound(SoundPlay.SOUND_ENTER, 0);
					String str = textView.getText().toString();
					if ("".equals(str)) {
						return;
					}
					revertGridViewChar(str, index);
					textView.setText("");
					// 清除错误提示
					for (int i = 0; i < ans_char_list.length; i++) {
						ans_char_list[i].setTextColor(getResources().getColor(R.color.white));
					}

				}

			});
		}
	}

	/**
	 * Rebuilds the answer row for grade_num: one 35dp box per answer character, tap listeners
	 * attached, every box shown empty and white, then the candidate characters drawn from the
	 * level's group. grade_num must already be set, and this must run before initGridView, which
	 * reads gameCharList.
	 */
	public void initChar() {

		top_char_layout.removeAllViews();
		// 待答案的长度 start
		if (allGameLlist.size() > grade_num) {
			currAnswer = getGameAnswer(grade_num);
		}
		LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		itemParams.height = CommonUtil.dip2px(this, 35);
		itemParams.width = CommonUtil.dip2px(this, 35);
		int padding = CommonUtil.dip2px(this, 5);
		itemParams.setMargins(padding, padding, padding, padding);

		// The box count always equals the answer length, which judgeAnswer and setAnswerChar rely
		// on.
		ans_char_list = new TextView[currAnswer.length()];
		for (int i = 0; i < currAnswer.length(); i++) {
			TextView button = new TextView(this);
			button.setLayoutParams(itemParams);
			button.setVisibility(View.GONE);
			button.setBackgroundResource(R.drawable.bg_top_char);
			button.setGravity(Gravity.CENTER);
			button.setTextColor(this.getResources().getColorStateList(R.color.white));
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			ans_char_list[i] = button;
			top_char_layout.addView(button);

		}
		// 给所有的答案框设置监听事件
		initAnsCharListener();
		// 待答案的长度 end

		// 系统选取 start
		for (int i = 0; i < currAnswer.length(); i++) {
			ans_char_list[i].setVisibility(View.VISIBLE);
			ans_char_list[i].setText("");						
			ans_char_list[i].setTextColor(getResources().getColor(R.color.white));
		}
		GameInfo gameInfo =allGameLlist.get(grade_num);
		getSelChar(currAnswer, gameInfo.getLevel());
		// 系统选取 end

	}

	/**
	 * Sets a fresh adapter on each call. A tap on an enabled cell puts its character in the first
	 * empty box, and the cell is hidden and disabled only if a box took it, so with every box full
	 * the grid stays unchanged.
	 */
	public void initGridView() {
		GameCharAdapter gameCharAdapter = new GameCharAdapter();
		game_char_gridview.setAdapter(gameCharAdapter);
		game_char_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView textView = (TextView) view;
				if (textView != null) {
					boolean flag = false;
					if (textView.isEnabled()) {
						// position indexes gameCharList, the same list GameCharAdapter displays.
						String selChar = gameCharList.get(position);
						flag = setAnswerChar(selChar);
						if (flag) {
							textView.setEnabled(false);
							textView.setVisibility(View.INVISIBLE);
							soundPlay.playSound(SoundPlay.SOUND_ENTER, 0);
						}
					}
				}
			}
		});
	}

	/**
	 * Loads images/ plus the level's image name; curr_gameInfo must already be set by getGrade or
	 * restartGame.
	 */
	public void initImage() {
		Bitmap bitmap = CommonUtil.readBitMap(GameActivity.this, "images/"+ curr_gameInfo.getImage());
		game_image.setImageBitmap(bitmap);
	}

	/**
	 * 判断结果
	 */
	public void judgeAnswer() {
		// Joins the non-empty boxes in order and acts only when every box is filled. A match runs
		// correctLayout and then adds 10 points. A mismatch shakes the row, and when the animation
		// ends it plays the wrong sound and turns every box red until a box is tapped.
		int length = currAnswer.length();
		int count = 0;
		String str = "";
		for (int i = 0; i < length; i++) {
			if (!"".equals(ans_char_list[i].getText())) {
				str += ans_char_list[i].getText();
				count++;
			}
		}
		if (count == length) {
			if (str.equals(currAnswer)) {
				correctLayout();
				//答对奖励10金币
				ScoreConfig.awardPoints(this, 10,add_coins_text);
			} else {
				System.out.println("错误答案:" + str);
				// 错误提示
				Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.animlayout);
				top_char_layout.startAnimation(loadAnimation);
				loadAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						soundPlay.playSound(SoundPlay.SOUND_WRONG, 0);
						for (int i = 0; i < ans_char_list.length; i++) {
							ans_char_list[i].setTextColor(Color.RED);
						}
					}
				});
			}
		}
	}

	/**
	 * 初始化按钮
	 */
	public void initView() {
		// Must run after setContentView so the lookups find the game layout's views; every button
		// and the score text are routed to onClick.
		game_layout = (RelativeLayout) findViewById(R.id.game_layout);
		button_back = (CustomImageButton) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		button_add_coins = (CustomImageButton) findViewById(R.id.button_add_coins);
		button_add_coins.setOnClickListener(this);
		top_char_layout = (LinearLayout) findViewById(R.id.top_char_layout);
		number_view_0 = (ImageView) this.findViewById(R.id.number_view_0);
		number_view_1 = (ImageView) this.findViewById(R.id.number_view_1);
		number_view_2 = (ImageView) this.findViewById(R.id.number_view_2);

		add_coins_text = (TextView) this.findViewById(R.id.add_coins_text);
		// 充值
		add_coins_text.setOnClickListener(this);

		game_char_gridview = (GridView) this.findViewById(R.id.game_char_gridview);
		game_tips_button = (CustomImageButton) findViewById(R.id.game_tips_button);
		game_tips_button.setOnClickListener(this);
		help_button = (CustomImageButton) findViewById(R.id.help_button);
		help_button.setOnClickListener(this);
		game_image = (ImageView) this.findViewById(R.id.game_image);
        freecoins_layout=(LinearLayout)findViewById(R.id.freecoins_layout);
		// 金币点击
		freecoins_button = (CustomImageButton) findViewById(R.id.freecoins_button);
		freecoins_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 返回
		case R.id.button_back:
			soundPlay.playSound(SoundPlay.SOUND_ENTER, 0);
			// 再玩模式下回传当前关卡
			if(again_pos>-1){
				Intent data = new Intent();
				data.putExtra("curr_level", grade_num);
				setResult(RESULT_OK,data);
			}
			finish();
			overridePendingTransition(R.anim.keep_position_fast, R.anim.anim_out_left);
			break;
		// 充值
		case R.id.button_add_coins:
			// When showStore is not "1" the tap does nothing, not even a sound.
			if("1".equals(showStore)){
				soundPlay.playSound(SoundPlay.SOUND_ENTER, 0);
				showStore();
			}
		    break;
		// 提示
		case R.id.game_tips_button:
			soundPlay.playSound(SoundPlay.SOUND_ENTER, 0);
			tipAnswer();
			break;
		// 分享
		case R.id.help_button:
			soundPlay.playSound(SoundPlay.SOUND_ENTER, 0);		
			// The share text carries the one-based level number.
			CommonUtil.shareApp(this,"分享",getString(R.string.share_help_text,String.valueOf(grade_num+1)));
			break;
		// 金币充值
		case R.id.freecoins_button:
			soundPlay.playSound(SoundPlay.SOUND_ENTER, 0);
			AdConfig.showCustomWall(this,"$"+getPackageName());
			overridePendingTransition(R.anim.anim_in_right, R.anim.keep_position);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Full screen without a title bar; requestWindowFeature has to come before setContentView.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		setContentView(R.layout.game);
		soundPlay = new SoundPlay(this);
		gameService = new GameService(this);
		localStorage = new LocalStorage(this);
		initView();
		allGameLlist = gameService.getGameInfo();
		// 检查是否全部通关
		checkLevel();
		// -1 when the intent carries no again_pos, which means normal mode; any value of 0 or more
		// starts replay at that index.
		again_pos=getIntent().getIntExtra("again_pos", -1);
		
		//获取当前pos
		grade_num = getGrade();
		// A grade_num at or past the list end means nothing is left to play, so the player is
		// asked to start over instead of having a board built.
		if (allGameLlist.size() <= grade_num) {
            new GameDialog.Builder(
            		GameActivity.this)
    				.setMessage("全部通关，是否从头再来？")
    				.setNegativeButton("取消",
    						new DialogInterface.OnClickListener() {
    							@Override
    							public void onClick(DialogInterface dialog,
    									int which) {
    								dialog.cancel();
    								// Cancel leaves the screen without saving anything.
    								GameActivity.this.finish();
    								GameActivity.this.overridePendingTransition(R.anim.keep_position_fast, R.anim.anim_out_left);
    							}
    						})
    				.setPositiveButton("确定",
    						new DialogInterface.OnClickListener() {
    							@Override
    							public void onClick(
    									DialogInterface dialog,
    									int which) {
    								// 进度重置到开头; restartGame steps on from grade_num when all are solved
    								gameService.saveGamePosition(0,0);
    								// With allTGFlag true the increment in restartGame turns -1
    								// into level 0; otherwise getGrade runs in normal mode and
    								// reads the position just saved as 0.
    								grade_num=-1;
    								restartGame();
    							}
    						}).show();
		}else {
			// 初始化关卡数目
			initBarGradeNum(grade_num);
			// 初始化图片
			initImage();
			// 初始化答案 和选取出来的字符
			initChar();
			// 初始化gridview
			initGridView();
		}
		showStore = AppConfig.getParamByKey(this, "showStore",AppConfig.getDefualVal(this, "0"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Mirrors button_back: in replay mode it returns curr_level, then finishes with the
		// slide-out animation and consumes the key; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if(again_pos>-1){
				Intent data = new Intent();
				data.putExtra("curr_level", grade_num);
				setResult(RESULT_OK,data);
			}
			finish();
			overridePendingTransition(R.anim.keep_position_fast, R.anim.anim_out_left);
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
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
		// Refreshes the score shown each time the activity comes back to the foreground.
		int score = ScoreConfig.getTotalScore(this);
		add_coins_text.setText(String.valueOf(score));
		new LoadOnlineParam(this,freecoins_layout,"showWall");
	}

	/**
	 * 游戏图片适配器
	 */
	public class ImagePagerAdapter extends PagerAdapter {

		public ImagePagerAdapter() {
		}

		@Override
		public int getCount() {
			return bitmapList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is a new ImageView added to the pager and returned as its key, which
			// isViewFromObject compares by identity.
			ImageView imageView = new ImageView(GameActivity.this);
			imageView.setImageBitmap(bitmapList.get(position));
			((ViewPager) container).addView(imageView);
			return imageView;

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((ImageView) object);
		}

	}

	/**
	 * 游戏字体加载数据
	 */
	public class GameCharAdapter extends BaseAdapter {

		public GameCharAdapter() {
		}

		@Override
		public int getCount() {
			// 24 once getSelChar has filled the list for the current level.
			return gameCharList.size();
		}

		@Override
		public Object getItem(int position) {
			// Unused here: taps read gameCharList by position directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView = null;
			// Only new cells are styled; recycled ones keep the style they already have.
			if (convertView == null) {
				textView = new TextView(GameActivity.this);
				textView.setBackgroundResource(R.drawable.bg_char);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
				textView.setTextColor(getResources().getColor(R.color.black));
				textView.setSoundEffectsEnabled(false);
				textView.setGravity(Gravity.CENTER);
			} else {
				textView = (TextView) convertView;
			}
			textView.setVisibility(View.VISIBLE);
			textView.setText(gameCharList.get(position));

			return textView;
		}

	}

	/**
	 * 删除选择错误的字体
	 */
	public void revertGridViewChar(String str, int ansPosition) {
		// 提示回退
		int index = 0;
		// Drops every tipCharIndex entry equal to the box index, so that box counts as free again
		// for tips and for tipAnswer's limit; it iterates over a copy so the removals do not shift
		// the loop.
		String v = null;
		List<String> list = new ArrayList<String>();
		list.addAll(tipCharIndex);
		for (int i = 0; i < list.size(); i++) {
			v = list.get(i);
			index = Integer.parseInt(v);
			if (index == ansPosition) {
				tipCharIndex.remove(v);
			}
		}
		// Re-enables the first disabled grid cell whose text equals the removed character; when a
		// character repeats, any matching hidden cell serves.
		for (int i = 0; i < game_char_gridview.getChildCount(); i++) {
			TextView textView = (TextView) game_char_gridview.getChildAt(i);
			if (textView != null && !textView.isEnabled()) {
				String tempText = String.valueOf(textView.getText());
				if (tempText.equals(str)) {
					textView.setEnabled(true);
					textView.setVisibility(View.VISIBLE);
					break;
				}
			}
		}
	}

	/**
	 * 设置字体
	 */
	public boolean setAnswerChar(String str) {
		// Puts str in the first empty box and records that box index in tipCharIndex, so the list
		// holds every filled box, typed or tipped, and tipAnswerChar never picks a filled box. For
		// boxes "A", "", "C" the character goes to box 1. It returns false when every box is full,
		// and it calls judgeAnswer either way.
		boolean setFlag = false;
		if (tipCharIndex == null) {
			tipCharIndex = new ArrayList<String>();
		}
		int length = currAnswer.length();
		for (int i = 0; i < length; i++) {
			TextView textView = ans_char_list[i];
			if ("".equals(textView.getText())) {
				textView.setText(str);
				setFlag = true;
				tipCharIndex.add(String.valueOf(i));
				break;
			}
		}
		judgeAnswer();
		return setFlag;
	}

	/**
	 * 提示答案
	 */
	public void tipAnswer() {
		// Offers a hint only while some box index is still missing from tipCharIndex; with every
		// box filled the tap does nothing. Confirming runs tipAnswerChar, and cancelling just
		// closes the dialog.
		if (tipCharIndex == null) {
			tipCharIndex = new ArrayList<String>();
		}
		ScoreConfig.getTotalScore(this);

		if (tipCharIndex.size() < currAnswer.length()) {
			new GameDialog.Builder(GameActivity.this)
					.setTitle("提示")
					.setMessage("是否花费20金币提示一个正确字？")
					.setNegativeButton("取消",new CancelListener(this))
					.setPositiveButton("确定",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							tipAnswerChar();
							dialog.cancel();
						}
					})
					.show();
        }
	}

	/**
	 * 显示获取金币
	 */
	public void showCasts() {
		// Spends 50 points, then shows the casts image in a dialog whose OK button dismisses it.
		ScoreConfig.getTotalScore(this);
	    ScoreConfig.spendPoints(this,50,add_coins_text);
		new GameDialog.Builder(this)
		  .setTitleImage(R.drawable.text_dialog_casts_tips)
		  .setMessage("")
		  .setPositiveButton("确定", new DialogInterface.OnClickListener() {
			  public void onClick(DialogInterface dialog, int id) {
			     dialog.dismiss();
			  }
		  })
		  .show();
    }

	/**
	 * 显示添加金币
	 */
	public void showStore() {
		// Opens the custom wall for "$" plus the package name, sliding in from the right; called
		// by the add-coins button and by both store listeners.
		AdConfig.showCustomWall(this,"$"+getPackageName());
		overridePendingTransition(R.anim.anim_in_right, R.anim.keep_position);
	}

	/**
	 * 提示正确候选字
	 */
	public void tipAnswerChar() {
		// Draws random answer indexes until it finds one missing from tipCharIndex, so tipAnswer
		// must first check that one exists. It then hides the first grid cell showing that answer
		// character and writes the character into that box. For answer "ABCD" with boxes 0 and 2
		// recorded, it draws index 1 or 3.
		Random rand = new Random();
		int index = rand.nextInt(currAnswer.length());
		while (tipCharIndex.contains(String.valueOf(index))) {
			index = rand.nextInt(currAnswer.length());
		}
		tipCharIndex.add(String.valueOf(index));
		char charStr = currAnswer.charAt(index);
		TextView textView = null;
		// The index is recorded either way, but the box is filled only when a matching cell is
		// found.
		for (int i = 0; i < game_char_gridview.getChildCount(); i++) {
			textView = (TextView) game_char_gridview.getChildAt(i);
			String str = String.valueOf(textView.getText());
			if (String.valueOf(charStr).equals(str)) {
				textView.setEnabled(false);
				textView.setVisibility(View.INVISIBLE);
				ans_char_list[index].setText(String.valueOf(charStr));
				break;
			}
		}
		// 提示扣除金币
		boolean flag = ScoreConfig.spendPoints(this, 0,add_coins_text);
		// When spendPoints returns false a toast warns of too few coins, but the character already
		// placed stays.
		if(!flag){
			Toast.makeText(this,"金币不足！",Toast.LENGTH_LONG).show();
		}
		// 判断是否正确
		judgeAnswer();
	}
    
	/**
	 * 重新开始游戏
	 */
	public void restartGame() {
		// Starts the next level: fresh lists and a reloaded level list, then grade_num from
		// getGrade, or simply grade_num + 1 when allTGFlag is set, then the same four setup steps
		// as onCreate, in the same order. In replay mode play goes on from again_pos, which
		// getGrade advances.
		gameCharList = new ArrayList<String>();
		bitmapList = new ArrayList<Bitmap>();
		tipCharIndex = new ArrayList<String>();
		allGameLlist = gameService.getGameInfo();
		if(!allTGFlag){
		   grade_num=getGrade(); 
		}else{
		   grade_num++;
		   // curr_gameInfo is set here because this path skips getGrade, and initImage reads it.
		   curr_gameInfo=allGameLlist.get(grade_num);
		}
		// 初始化关卡数目
		initBarGradeNum(grade_num);
		// 初始化图片
		initImage();
		// 初始化答案 和选取出来的字符
		initChar();
		// 初始化gridview
		initGridView();
	}
}
