/*
 * Each constant holds a string resource id that format fills with five positional arguments. These
 * are the app label wrapped in '#', the device model, a store link, and the two caller values.
 * Returns null when the package lookup fails.
 */
package com.obvadex.savemyfruits;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;

public enum ShareMsgType {
	Empty(R.string.share_content),
	Score(R.string.share_content_score),
	ScoreMode(R.string.share_content_score_mode),
	Level(R.string.share_content_level),
	LevelMode(R.string.share_content_level_mode),
	MiracleCity(R.string.share_mcity),
	
	;
	
	private ShareMsgType(int res) {
		_strResId = res;
	}
	
	private int _strResId;
	
	public String format(Context context, String arg0, String arg1) {
		// Nulls become empty strings so the formatted text never shows "null".
		if (arg0 == null) {
			arg0 = "";
		}
		if (arg1 == null) {
			arg1 = "";
		}
		
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA); 
			CharSequence title = pm.getApplicationLabel(ai);
			return context.getString(_strResId, "#" + title + "#", Build.MODEL, "https://play.google.com/store/apps/details?id=com.obvadex.savemyfruits", arg0, arg1);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
