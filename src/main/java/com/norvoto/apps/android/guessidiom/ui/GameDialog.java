/*
 * Builds custom tip dialogs. The Builder collects images, text, button labels and click listeners,
 * and create() inflates one fixed layout, fills or hides its parts from what was collected, and
 * wraps it in a GameDialog with the MyDialog theme. Each button click plays a sound before
 * reaching the caller's listener, which receives the dialog and the positive or negative button
 * constant. show() runs create() and then shows the result.
 */
package com.norvoto.apps.android.guessidiom.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.f.sdk.ui.CustomImageButton;
import com.norvoto.apps.android.guessidiom.R;
import com.norvoto.apps.android.guessidiom.util.SoundPlay;

public class GameDialog extends Dialog{
	
	public GameDialog(Context context) {
		super(context);
	}

	public GameDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public static class Builder {
		private Context context;
		private Drawable drawable;
		private Drawable msgDrawable;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private View contentView;
		/**
		 * Created once in the Builder's constructor and shared by both button click handlers.
		 */
		SoundPlay soundPlay;
		DialogInterface.OnClickListener positiveButtonClickListener;
		DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
			soundPlay=new SoundPlay(context);
		}
		
		public Builder setTitleImage(int drawableId){
			// Loads the drawable at once through the context's resources. create() only uses it
			// for the top image, and only when it is non-null.
			drawable=context.getResources().getDrawable(drawableId);
			return this;
		}
		
		public Builder setTitle(int title){
			// The resource text is cast to String, so the resource must resolve to plain text
			// rather than styled text.
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}
		
		public Builder setMessage(int message){
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}
		
		public Builder setMessageImage(int img){
			this.msgDrawable=context.getResources().getDrawable(img);
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}
		
		public GameDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final GameDialog dialog = new GameDialog(context, R.style.MyDialog);
			View layout = inflater.inflate(R.layout.dialog_tips_layout, null);
			// The layout is added at full width and content height. The same view is passed to
			// setContentView again at the end of create().
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			
			if(this.drawable!=null){
				((ImageView) layout.findViewById(R.id.dialog_top_image)).setImageDrawable(this.drawable);
			}
			
			
			// Only whether the label is non-null is checked here; the label text itself is never
			// put on the button. A label with a null listener leaves the button visible with no
			// click handler, while a null label hides the button.
			if (positiveButtonText != null) {
				if (positiveButtonClickListener != null) {
					((CustomImageButton) layout.findViewById(R.id.dialog_button_confirm))
					.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// Plays the enter sound before handing the click to the caller, so the
									// sound plays even if the listener dismisses the dialog.
									soundPlay.playSound(SoundPlay.SOUND_ENTER, 0);
									positiveButtonClickListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.dialog_button_confirm).setVisibility(View.GONE);
			}

			if (negativeButtonText != null) {
				if (negativeButtonClickListener != null) {
					((CustomImageButton) layout.findViewById(R.id.dialog_button_cancel))
					.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									soundPlay.playSound(SoundPlay.SOUND_ENTER, 0);
									negativeButtonClickListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.dialog_button_cancel).setVisibility(View.GONE);
			}

			// Only one body is filled, in this order of precedence: text message, then message
			// image, then a custom content view. The content view replaces everything inside the
			// messages container. If none of the three is set, the body stays as the layout
			// defines it.
			if (message != null) {
				TextView tv=((TextView) layout.findViewById(R.id.dialog_messages_text));
				tv.setText(message);
				tv.setVisibility(View.VISIBLE);
			} else if (msgDrawable != null){
				ImageView iv=((ImageView) layout.findViewById(R.id.dialog_messages_image));
				iv.setImageDrawable(msgDrawable);
				iv.setVisibility(View.VISIBLE);
			}else if (contentView != null) {
				((LinearLayout) layout.findViewById(R.id.dialog_messages)).removeAllViews();
				((LinearLayout) layout.findViewById(R.id.dialog_messages)).addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * Returns the shown dialog so the caller can dismiss it later.
		 */
		public GameDialog show() {
			GameDialog dl = create();
			dl.show();
			return dl;
		}
	}
}
