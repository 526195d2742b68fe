/*
 * Stand-in for the maker's ad SDK, which is not rebuilt here: it logs what the game asks of it,
 * and its exit dialog asks whether to quit.
 */
package com.obvadex.commons;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

public class SDKAgent {
	private static final String TAG = "SDKAgent";

	public static void onCreate(Activity activity) {
		Log.d(TAG, "onCreate");
	}

	public static void onResume(Activity activity) {
		Log.d(TAG, "onResume");
	}

	public static void onPause(Activity activity) {
		Log.d(TAG, "onPause");
	}

	public static void onDestroy(Activity activity) {
		Log.d(TAG, "onDestroy");
	}

	public static void showBanner(Activity activity) {
		Log.d(TAG, "showBanner");
	}

	public static void showInterstitial(String place) {
		Log.d(TAG, "showInterstitial " + place);
	}

	public static void showMore() {
		Log.d(TAG, "showMore");
	}

	public static void showExit(Activity activity, final ExitListener listener) {
		new AlertDialog.Builder(activity)
				.setMessage("Quit the game?")
				.setPositiveButton("Exit", (dialog, which) -> listener.onExit())
				.setNegativeButton("No", (dialog, which) -> listener.onNo())
				.show();
	}

	public static void exit(Activity activity) {
		activity.finish();
	}
}
