/*
 * Process-wide singleton that keeps the Activity passed to init, ignoring the context, so exit can
 * finish it; init must run first, and the lifecycle hooks do nothing.
 */
package com.ixdelin.Runningzombies.egame;

import android.app.Activity;
import android.content.Context;

public class PayClass {
	private static final PayClass instance = new PayClass();
	private Activity activity;

	public static PayClass getInstance() {
		return instance;
	}

	public void init(Activity activity, Context context) {
		this.activity = activity;
	}

	/** Ends the game: finishing the activity lets its onDestroy stop billing and the player. */
	public void exit() {
		activity.finish();
	}

	public void onPause() {}
	public void onResume() {}
	public void onDestroy() {}
}
