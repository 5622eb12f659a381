package com.f.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The SDK's button, inflated from the layouts.
 */
public class CustomImageButton extends Button {

	public CustomImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
