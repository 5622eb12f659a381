/*
 * Dialog button listener whose click only cancels the dialog; tipAnswer attaches it to its cancel
 * button.
 */
package com.norvoto.apps.android.guessidiom;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {

	final GameActivity activity;

	CancelListener(GameActivity input) {
		activity = input;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
