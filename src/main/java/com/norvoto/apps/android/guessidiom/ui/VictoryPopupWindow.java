/*
 * Shows a full-screen victory popup with menu and share buttons and tells the caller's handler
 * which one was pressed. Construction inflates the layout and hides the award-coins row whenever
 * local storage already holds tg_first as true. show() displays the popup, and after a 600 ms wait
 * on a worker thread the internal handler sets the background color and plays the coin sound.
 * Share sends what 4 and leaves the popup open; menu dismisses it and then sends what 1.
 */
package com.norvoto.apps.android.guessidiom.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.f.sdk.ui.CustomImageButton;
import com.f.sdk.utils.LocalStorage;
import com.norvoto.apps.android.guessidiom.R;
import com.norvoto.apps.android.guessidiom.util.SoundPlay;

public class VictoryPopupWindow implements OnClickListener {

    private LinearLayout      popup_layout, tg_award_coins_layout;
    private TextView          correct_award_coins_view;
    private CustomImageButton menu_button, share_button;
    private PopupWindow       window;
    private Activity          mActivity;
    private SoundPlay         soundPlay;
    private View              view, anchor;
    private Handler           mHandler;
    private LocalStorage      localStorage;

    /**
     * Bound to the looper of the constructing thread, so the delayed signal from show() changes
     * the view on that thread.
     */
    private Handler           handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    popup_layout.setBackgroundColor(Color.parseColor("#ff000000"));
                    soundPlay.playSound(SoundPlay.SOUND_COIN, 0);
                    break;
            }
        };
    };

    /**
     * localStorage must exist before initView() runs, because initView() reads tg_first from it.
     */
    public VictoryPopupWindow(View anchor, Activity mActivity, Handler mHandler) {
        this.anchor = anchor;
        this.mActivity = mActivity;
        soundPlay = new SoundPlay(this.mActivity);
        this.mHandler = mHandler;
        localStorage = new LocalStorage(this.mActivity);
        initView();
    }

    private void initView() {
        view = LayoutInflater.from(mActivity).inflate(R.layout.popup_victory, null, false);
        correct_award_coins_view = (TextView) view.findViewById(R.id.correct_award_coins_view);
        tg_award_coins_layout = (LinearLayout) view.findViewById(R.id.tg_award_coins_layout);
        // A missing tg_first key reads as false, which leaves the row as the layout defines it;
        // only a stored true hides it.
        if (localStorage.getBoolean("tg_first", false)) {
            tg_award_coins_layout.setVisibility(View.GONE);
        }
        popup_layout = (LinearLayout) view.findViewById(R.id.popup_layout);
        menu_button = (CustomImageButton) view.findViewById(R.id.menu_button);
        menu_button.setOnClickListener(this);
        share_button = (CustomImageButton) view.findViewById(R.id.share_button);
        share_button.setOnClickListener(this);

        // Covers the whole window in both directions and takes input focus while shown.
        window = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        window.setAnimationStyle(R.style.WindowsAnim2);
        window.setTouchable(true);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
    }

    @Override
    public void onClick(View v) {
        Message msg = new Message();
        switch (v.getId()) {
            // Share does not dismiss, so the menu button can still be pressed afterwards.
            case R.id.share_button:
                soundPlay.playSound(SoundPlay.SOUND_ENTER, 0);
                msg.what = 4;
                mHandler.sendMessage(msg);
                break;
            case R.id.menu_button:
                soundPlay.playSound(SoundPlay.SOUND_ENTER, 0);
                if (window != null) {
                    window.dismiss();
                }
                msg.what = 1;
                mHandler.sendMessage(msg);
                break;
        }
    }

    public void show() {
        // Shown at the top centre of the anchor's window with no offset.
        window.showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The sleep runs on a new thread so the UI thread is not blocked.
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(600);
                    handler.sendEmptyMessage(1);
                } catch (InterruptedException e) {
                    // An interrupted sleep means no color change and no coin sound.
                    e.printStackTrace();
                }
            }
        }.start();
    }

}
