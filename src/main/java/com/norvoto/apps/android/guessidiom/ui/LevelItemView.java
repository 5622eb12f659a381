/*
 * Custom cell for one chapter, inflated from level_item into itself. It shows a 1-based number, a
 * background and up to three stars. Stars come from a result string in which each '1' counts as
 * solved. Chapters past the playable limit show as unlocked with dark stars or as locked with no
 * stars, depending on the previous chapter's result. A press shrinks the cell through two 100 ms
 * fill-after scale animations.
 */
package com.norvoto.apps.android.guessidiom.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvoto.apps.android.guessidiom.R;

public class LevelItemView  extends RelativeLayout {  
	private TextView number_view;
	private ImageView star_view_0;
	private ImageView star_view_1;
	private ImageView star_view_2;
	private RelativeLayout item_bg_layout;
	/**
	 * A press shrinks the cell to 95% around its centre. The zoom-up animation restores it on
	 * release, cancel or an outside touch.
	 */
	private ScaleAnimation mScaleZoomDownAction = new ScaleAnimation(1, 0.95F, 1, 0.95F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);  
    private ScaleAnimation mScaleZoomUpAction = new ScaleAnimation(0.95F, 1, 0.95F, 1, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
	
	public LevelItemView(Context context) {  
        super(context);  
        init(context, null);  
    }  
  
    public LevelItemView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
        init(context, attrs);  
    }
    
    private void init(Context context, AttributeSet attrs){  
        this.mScaleZoomDownAction.setFillAfter(true);  
        this.mScaleZoomDownAction.setDuration(100L);  
        this.mScaleZoomUpAction.setFillAfter(true);  
        this.mScaleZoomUpAction.setDuration(100L);
        inflate(context, R.layout.level_item, this);
        this.number_view=(TextView)findViewById(R.id.number_view);
        this.star_view_0=(ImageView)findViewById(R.id.star_view_0);
        this.star_view_1=(ImageView)findViewById(R.id.star_view_1);
        this.star_view_2=(ImageView)findViewById(R.id.star_view_2);
        this.item_bg_layout=(RelativeLayout)findViewById(R.id.item_bg_layout);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	if(ev.getAction() == MotionEvent.ACTION_DOWN){
    		this.startAnimation(this.mScaleZoomDownAction);  
    	}
    	if((ev.getAction() == MotionEvent.ACTION_UP) || (ev.getAction() == MotionEvent.ACTION_CANCEL) || (ev.getAction() == MotionEvent.ACTION_OUTSIDE)){
    		this.startAnimation(this.mScaleZoomUpAction);  
    	}
    	return super.onTouchEvent(ev);
    }
    
    public void setWidget(String res, int position, int levelPart, String prevRes){
    	// position is 0-based, so position 0 shows "1".
    	number_view.setText(String.valueOf(position+1));
    	// Chapters up to levelPart are playable; later ones look unlocked only if prevRes contains
    	// no '0'.
    	if(levelPart>=position){//允许进行
    		item_bg_layout.setBackgroundResource(R.drawable.bg_level_item);
    		// The star count lights that many stars from the left. For example, 2 stars gives lit,
    		// lit, dark. The count is always 0 to 3, so one of the four branches always applies.
    		int star=showStarReg(res);
    		if(star==0){
    			star_view_0.setImageResource(R.drawable.level_star_dark);
    			star_view_1.setImageResource(R.drawable.level_star_dark);
    			star_view_2.setImageResource(R.drawable.level_star_dark);
    		}else if(star==1){
    			star_view_0.setImageResource(R.drawable.level_star);
    			star_view_1.setImageResource(R.drawable.level_star_dark);
    			star_view_2.setImageResource(R.drawable.level_star_dark);
    		}else if(star==2){
    			star_view_0.setImageResource(R.drawable.level_star);
    			star_view_1.setImageResource(R.drawable.level_star);
    			star_view_2.setImageResource(R.drawable.level_star_dark);
    		}else if(star==3){
    			star_view_0.setImageResource(R.drawable.level_star);
    			star_view_1.setImageResource(R.drawable.level_star);
    			star_view_2.setImageResource(R.drawable.level_star);
    		}
    	}else{//不允许继续游戏
    		// prevRes is read only in this branch, so it must be non-null whenever position
    		// exceeds levelPart.
    		if(prevRes.indexOf("0")==-1){//已解锁
    			item_bg_layout.setBackgroundResource(R.drawable.bg_level_item);
    			star_view_0.setImageResource(R.drawable.level_star_dark);
    			star_view_1.setImageResource(R.drawable.level_star_dark);
    			star_view_2.setImageResource(R.drawable.level_star_dark);
    		}else{//未解锁
    			item_bg_layout.setBackgroundResource(R.drawable.bg_level_item_lock);
    			star_view_0.setImageDrawable(null);
    			star_view_1.setImageDrawable(null);
    			star_view_2.setImageDrawable(null);
    		}
    	}
    }
    
    /**
     * Counts the '1' characters in res and maps the share of ones to a star count.
     */
    public int showStarReg(String res){
    	// For res "1011", reg is 3 and the bands are 4/3 = 1 and 1*2 = 2. Since 3 is at least 2
    	// and below 4, the result is 2 stars; four ones would give 3.
    	int star=0;
    	int reg=0;
    	// Each character is checked on its own, and any character other than '1' is not counted.
    	for(int i=0;i<res.length();i++){
    		String r=String.valueOf(res.charAt(i));
    		if("1".equals(r)){
    			reg++;
    		}
    	}
    	// Thresholds use integer division, e.g. length 10 gives 0–2 ones = 0 stars, 3–5 = 1, 6–9 =
    	// 2, 10 = 3. For an empty res, reg equals the length, so it returns 3.
    	if(reg>=0 && reg<res.length()/3){
    		star=0;
    	}else if(reg>=res.length()/3 && reg<res.length()/3*2){
    		star=1;
    	}else if(reg>=res.length()/3*2 && reg<res.length()){
    		star=2;
    	}else if(reg==res.length()){
    		star=3;
    	}
    	return star;
    }
    
}
