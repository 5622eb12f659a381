/*
 * Custom grid cell for one puzzle, inflated from grade_item into itself. It shows the puzzle's
 * bitmap and then either the puzzle name when solved or a three-digit number built from digit
 * images, with a lock view on locked cells. A press shrinks the whole cell to 95%, and release,
 * cancel or an outside touch restores it. setWidget is the only method that fills the cell.
 */
package com.norvoto.apps.android.guessidiom.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvoto.apps.android.guessidiom.R;

public class GradeItemView  extends RelativeLayout {  
	private ImageView mImageView;
	private View mLockView;
	private TextView mNameView;
	private LinearLayout grade_num_layout;
	private ImageView number_view_0;
	private ImageView number_view_1;
	private ImageView number_view_2;
	/**
	 * Scales to 95% around the center.
	 */
	private ScaleAnimation mScaleZoomDownAction = new ScaleAnimation(1, 0.95F, 1, 0.95F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);  
    /**
     * Reverses the zoom-down scale. init gives both animations 100 ms and fill-after, so the cell
     * holds its end scale between press and release.
     */
    private ScaleAnimation mScaleZoomUpAction = new ScaleAnimation(0.95F, 1, 0.95F, 1, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);  
	/**
	 * Indexed by a decimal digit, so entry n is the image for digit n.
	 */
	private static final int IMG_NUMBER_ID[] = {
		R.drawable.icon_number_0, R.drawable.icon_number_1, 
		R.drawable.icon_number_2, R.drawable.icon_number_3, 
		R.drawable.icon_number_4, R.drawable.icon_number_5, 
		R.drawable.icon_number_6, R.drawable.icon_number_7, 
		R.drawable.icon_number_8, R.drawable.icon_number_9};
	
	public GradeItemView(Context context) {  
        super(context);  
        init(context, null);  
    }  
  
    public GradeItemView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
        init(context, attrs);  
    }
    
    private void init(Context context, AttributeSet attrs){  
        this.mScaleZoomDownAction.setFillAfter(true);  
        this.mScaleZoomDownAction.setDuration(100L);  
        this.mScaleZoomUpAction.setFillAfter(true);  
        this.mScaleZoomUpAction.setDuration(100L);
        inflate(context, R.layout.grade_item, this);
        this.mImageView=(ImageView)findViewById(R.id.grade_image_view);
        this.mLockView=findViewById(R.id.grade_lock_view);
        this.mNameView=(TextView)findViewById(R.id.grade_name_view);
        this.number_view_0=(ImageView)findViewById(R.id.number_view_0);
        this.number_view_1=(ImageView)findViewById(R.id.number_view_1);
        this.number_view_2=(ImageView)findViewById(R.id.number_view_2);
        this.grade_num_layout=(LinearLayout)findViewById(R.id.grade_num_layout);
    }
    
    /**
     * Shows position+1 as three zero-padded digits, so position is 0-based. Position 41 shows 42
     * as digits 0, 4, 2; position 122 shows 123 as 1, 2, 3. Below 10, both the first and second
     * blocks run and set the same digits. The hundreds digit indexes the ten-entry table, so
     * position must stay at or below 998.
     */
    private void initBarGradeNum(int position){
    	position=position+1;
    	if(position<10){
    		number_view_0.setImageResource(IMG_NUMBER_ID[0]);
    		number_view_1.setImageResource(IMG_NUMBER_ID[0]);
    		number_view_2.setImageResource(IMG_NUMBER_ID[position]);
    	}
    	if(position<100){
    		int a=position/10;
    		int b=position%10;
    		number_view_0.setImageResource(IMG_NUMBER_ID[0]);
    		number_view_1.setImageResource(IMG_NUMBER_ID[a]);
    		number_view_2.setImageResource(IMG_NUMBER_ID[b]);
    	}else{
    		int a=position/100;
    		int b=position/10%10;
    		int c=position%10;
    		number_view_0.setImageResource(IMG_NUMBER_ID[a]);
    		number_view_1.setImageResource(IMG_NUMBER_ID[b]);
    		number_view_2.setImageResource(IMG_NUMBER_ID[c]);
    	}
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	// Starting an animation replaces any animation already running on this cell. The event is
    	// still passed to RelativeLayout afterwards, so normal click handling still runs.
    	if(ev.getAction() == MotionEvent.ACTION_DOWN){
    		this.startAnimation(this.mScaleZoomDownAction);  
    	}
    	if((ev.getAction() == MotionEvent.ACTION_UP) || (ev.getAction() == MotionEvent.ACTION_CANCEL) || (ev.getAction() == MotionEvent.ACTION_OUTSIDE)){
    		this.startAnimation(this.mScaleZoomUpAction);  
    	}
    	return super.onTouchEvent(ev);
    }
    
    public void setWidget(Bitmap gameBM,String res, String name, int position, boolean lock_flag){
    	mImageView.setImageBitmap(gameBM);
    	initBarGradeNum(position);
		// A solved puzzle (res "1") shows its name instead of a number and never shows the lock.
		if("1".equals(res)){
			mLockView.setVisibility(View.GONE);
			mNameView.setText(name);
			mNameView.setVisibility(View.VISIBLE);
			grade_num_layout.setVisibility(View.GONE);
		}else{
			// An unlocked but unsolved cell gets the grid-item background on its lock view and
			// shows the number instead of a name.
			if(!lock_flag){//已解锁
				mLockView.setBackgroundResource(R.drawable.bg_grid_item);
				mNameView.setText("");
				mNameView.setVisibility(View.GONE);
				grade_num_layout.setVisibility(View.VISIBLE);
			}else{//未解锁
				mLockView.setVisibility(View.VISIBLE);
				mNameView.setText("");
				mNameView.setVisibility(View.GONE);
				grade_num_layout.setVisibility(View.VISIBLE);
			}
		}
    }
    
}
