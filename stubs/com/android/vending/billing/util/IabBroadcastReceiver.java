/*
 * Stand-in for Play billing's helper code, which is not rebuilt here: passes the store's
 * PURCHASES_UPDATED broadcast on to its listener.
 */
package com.android.vending.billing.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver {
	public interface IabBroadcastListener {
		void receivedBroadcast();
	}

	private final IabBroadcastListener mListener;

	public IabBroadcastReceiver(IabBroadcastListener listener) {
		mListener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Unlike Play billing's helper, no null check guards the listener.
		mListener.receivedBroadcast();
	}
}
