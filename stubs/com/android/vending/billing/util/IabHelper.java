/*
 * Stand-in for Play billing's helper code and the store behind it, which are not rebuilt here.
 * It answers unpaid: setup succeeds, and the store owns no purchase unless a test's own call
 * records one (purchaseOutsideApp, or a paid result handed to handleActivityResult). The store's
 * buy screen is started for a result, but none exists here. Signatures are not checked.
 */
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	/** The extra of the buy screen's result that names the bought sku. */
	public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	private static final String TAG = "IabHelper";

	/** What the store holds as bought and not yet consumed, by sku. */
	private static final Map<String, Purchase> sOwned = new LinkedHashMap<>();

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public static class IabAsyncInProgressException extends Exception {
		public IabAsyncInProgressException(String message) {
			super(message);
		}
	}

	private boolean mDebugLog;
	private String mAsyncOperation;
	private int mRequestCode;
	private String mPurchasingSku;
	private String mPurchasePayload;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	/**
	 * Ignores the context and key, which Play billing's helper keeps to bind its service and check
	 * signatures.
	 */
	public IabHelper(Context context, String base64PublicKey) {
	}

	/** Records a purchase made outside the app, as the store would; only a test calls this. */
	public static void purchaseOutsideApp(String sku) {
		sOwned.put(sku, new Purchase(sku, ""));
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		// Reports success at once, whereas Play billing's helper first binds the billing service
		// asynchronously.
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
		flagStartAsync("refresh inventory");
		// Answers on the caller's thread, whereas Play billing's helper queries on a background
		// thread.
		Inventory inventory = new Inventory(sOwned);
		flagEndAsync();
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
		flagStartAsync("consume");
		boolean owned = sOwned.remove(purchase.getSku()) != null;
		flagEndAsync();
		listener.onConsumeFinished(purchase, owned
				? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
				: new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku()));
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
			String extraData) throws IabAsyncInProgressException {
		flagStartAsync("launchPurchaseFlow");
		mRequestCode = requestCode;
		mPurchasingSku = sku;
		mPurchasePayload = extraData;
		mPurchaseListener = listener;
		logDebug("Launching buy intent for " + sku + ". Request code: " + requestCode);
		// Starts a plain activity, whereas Play billing's helper starts the store's buy intent
		// sender.
		act.startActivityForResult(new Intent("com.android.vending.billing.PURCHASE").putExtra("ITEM_ID", sku), requestCode);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode || mPurchaseListener == null) return false;
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		flagEndAsync();
		// Takes the extra as the bare sku, whereas Play billing's helper parses purchase JSON and
		// verifies its signature.
		String sku = data == null ? null : data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
		if (resultCode == Activity.RESULT_OK && mPurchasingSku.equals(sku)) {
			logDebug("Purchase data: " + sku);
			Purchase purchase = new Purchase(sku, mPurchasePayload);
			sOwned.put(sku, purchase);
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		} else if (resultCode == Activity.RESULT_CANCELED) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
		} else {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "No purchase data in the result."), null);
		}
		return true;
	}

	public void disposeWhenFinished() {
		mPurchaseListener = null;
		mAsyncOperation = null;
	}

	private void flagStartAsync(String operation) throws IabAsyncInProgressException {
		if (mAsyncOperation != null) {
			throw new IabAsyncInProgressException("Can't start async operation (" + operation
					+ ") because another async operation (" + mAsyncOperation + ") is in progress.");
		}
		mAsyncOperation = operation;
	}

	private void flagEndAsync() {
		mAsyncOperation = null;
	}

	private void logDebug(String msg) {
		if (mDebugLog) Log.d(TAG, msg);
	}
}
