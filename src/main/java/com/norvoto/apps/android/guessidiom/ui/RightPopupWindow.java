/*
 * Shows a full-screen popup that reveals the solved answer and its dictionary entry, then passes
 * the player's next choice back to the caller. The constructor inflates and fills the layout at
 * once, so the answer and dictionary text are fixed when the object is built. show() puts the
 * popup on screen and, after a 600 ms wait on a worker thread, signals the internal handler to
 * change the background color and play the coin sound. A button click dismisses the popup and
 * sends the caller's handler a message with what set to 1 for menu or 3 for next; that handler
 * decides what each value means.
 */
package com.norvoto.apps.android.guessidiom.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.f.sdk.ui.CustomImageButton;
import com.norvoto.apps.android.guessidiom.R;
import com.norvoto.apps.android.guessidiom.entity.GameInfo;
import com.norvoto.apps.android.guessidiom.service.GameService;
import com.norvoto.apps.android.guessidiom.util.SoundPlay;

public class RightPopupWindow implements OnClickListener {

    private TextView answer_text, dict_textview;
    private LinearLayout popup_right_bg_layout;
    private CustomImageButton menu_button, next_button;
    private PopupWindow      window;
    private Activity         mActivity;
    private GameInfo         mGameInfo;
    private SoundPlay        soundPlay;
    private View             view, anchor;
    private Handler          mHandler;
    private GameService      gameService;

    /**
     * The no-argument Handler constructor binds this handler to the looper of the thread that
     * builds the popup. That is how the signal from show()'s worker thread ends up changing views
     * on that looper's thread instead of on the worker.
     */
    private Handler          handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Only what == 1 is acted on; any other value is ignored.
                    popup_right_bg_layout.setBackgroundColor(Color.parseColor("#bf000000"));
                    soundPlay.playSound(SoundPlay.SOUND_COIN, 0);
                    break;
            }
        };
    };

    /**
     * Needs a thread with a looper, because the handler field above is created before this body
     * runs. mGameInfo and gameService must both be set before initView(), which reads them.
     */
    public RightPopupWindow(View anchor, Activity mActivity, GameInfo mGameInfo, Handler mHandler) {
        this.anchor = anchor;
        this.mActivity = mActivity;
        this.mGameInfo = mGameInfo;
        soundPlay = new SoundPlay(this.mActivity);
        this.mHandler = mHandler;
        gameService=new GameService(mActivity);
        initView();
    }

    private void initView() {
        // The text is later passed through Html.fromHtml, so any markup in the stored entry is
        // shown as formatting.
        String dict=gameService.getDict(mGameInfo.getAnswer());
        view = LayoutInflater.from(mActivity).inflate(R.layout.popup_right_answer, null, false);
        answer_text = (TextView) view.findViewById(R.id.answer_text);
        answer_text.setText(mGameInfo.getAnswer());
        
        dict_textview= (TextView) view.findViewById(R.id.dict_textview);
        dict_textview.setText(Html.fromHtml(dict));
        popup_right_bg_layout = (LinearLayout) view.findViewById(R.id.popup_right_bg_layout);
        menu_button = (CustomImageButton) view.findViewById(R.id.menu_button);
        menu_button.setOnClickListener(this);
        next_button = (CustomImageButton) view.findViewById(R.id.next_button);
        next_button.setOnClickListener(this);

        // FILL_PARENT in both directions makes the popup cover the whole window it is shown over.
        // Being focusable lets it take input focus away from the activity while it is up.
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
            // Menu dismisses first and then sends what 1; next sends what 3 first and then
            // dismisses.
            case R.id.menu_button:
                soundPlay.playSound(SoundPlay.SOUND_ENTER, 0);
                if (window != null) {
                    window.dismiss();
                }
                msg.what = 1;
                mHandler.sendMessage(msg);
                break;
            case R.id.next_button:
                soundPlay.playSound(SoundPlay.SOUND_ENTER, 0);
                msg.what = 3;
                mHandler.sendMessage(msg);
                if (window != null) {
                    window.dismiss();
                }
                break;
        }
    }

    public void show() {
        // Places the popup at the top centre of the anchor's window with no offset.
        window.showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The wait runs on its own thread so the UI thread is not blocked. As a result, the
        // background change and coin sound come 600 ms after the popup appears.
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(600);
                    handler.sendEmptyMessage(1);
                } catch (InterruptedException e) {
                    // If the sleep is interrupted, no message is sent and the background keeps the
                    // layout's color.
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
