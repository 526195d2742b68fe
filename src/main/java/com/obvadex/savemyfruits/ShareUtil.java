/*
 * Builds and sends share intents for the game. The overloads choose a message type by argument
 * count: none gives Empty, one gives Score, and two give ScoreMode. The text comes from
 * ShareMsgType.format, and shareInternal or shareInternalForResult builds an ACTION_SEND intent.
 * The ForResult variants pass a request code to startActivityForResult.
 */
package com.obvadex.savemyfruits;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ShareUtil {
	public static void share(Activity context, String imgPath) {
		share(context, null, null, ShareMsgType.Empty, imgPath);
	}
	
	public static void share(Activity context, String arg0, String imgPath) {
		share(context, arg0, null, ShareMsgType.Score, imgPath);
	}

	public static void share(Activity context, String arg0, String arg1, ShareMsgType msgType, String imgPath) {
		String msgStr = msgType.format(context, arg0, arg1);
		shareInternal(context, msgStr, imgPath);
	}
	
	public static void share(Activity context, String arg0, String arg1, String imgPath) {
		share(context, arg0, arg1, ShareMsgType.ScoreMode, imgPath);
	}
	
	public static void shareForResult(Activity context, String imgPath, int reqCode) {
		shareForResult(context, null, null, ShareMsgType.Empty, imgPath, reqCode);
	}
	
	public static void shareForResult(Activity context, String arg0, String imgPath, int reqCode) {
		shareForResult(context, arg0, null, ShareMsgType.Score, imgPath, reqCode);
	}
	
	public static void shareForResult(Activity context, String arg0, String arg1, ShareMsgType msgType, String imgPath, int reqCode) {
		String msgStr = msgType.format(context, arg0, arg1);
		shareInternalForResult(context, msgStr, imgPath, reqCode);
	}
	
	public static void shareForResult(Activity context, String arg0, String arg1, String imgPath, int reqCode) {
		shareForResult(context, arg0, arg1, ShareMsgType.ScoreMode, imgPath, reqCode);
	}
	
	public static void shareInternal(Activity context, String msgStr, final String imgPath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		if(imgPath != null) {
			intent.setType("image/jpeg");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + imgPath));
	    } else {
	    	intent.setType("text/plain");
	    }
	    
		// msgStr is null when format failed, so the intent then carries only the image, or nothing
		// for a text share.
		if(msgStr != null) {
			  intent.putExtra(Intent.EXTRA_TEXT, msgStr);
		}
	    
	    // Failures from startActivity, such as no app handling ACTION_SEND, are printed and
	    // dropped.
	    try {
	    	context.startActivity(intent);
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}
	
	public static void shareInternalForResult(Activity context, String msgStr, final String imgPath, int reqCode) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		if(imgPath != null) {
			intent.setType("image/jpeg");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + imgPath));
	    } else {
	    	intent.setType("text/plain");
	    }
	    
		if(msgStr != null) {
			  intent.putExtra(Intent.EXTRA_TEXT, msgStr);
		}
	    
	    // Unlike shareInternal, nothing catches exceptions here, so any failure reaches the
	    // caller.
	    context.startActivityForResult(intent, reqCode);
	}
}
