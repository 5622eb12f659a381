/*
 * Dialog button listener that opens the store wall through the activity's showStore, then cancels
 * the dialog.
 */
package com.norvoto.apps.android.guessidiom;

import android.content.DialogInterface;

class StoreCancelListener implements
		DialogInterface.OnClickListener {

	final GameActivity activity;

	StoreCancelListener(GameActivity input) {
		activity = input;
	}

	public void onClick(DialogInterface dialog, int id) {
		activity.showStore();
		dialog.cancel();
	}
}
