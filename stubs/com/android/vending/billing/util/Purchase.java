/* Stand-in for Play billing's helper code, which is not rebuilt here: one bought item. */
package com.android.vending.billing.util;

public class Purchase {
	private final String mSku;
	private final String mDeveloperPayload;

	/**
	 * Takes sku and payload directly, not signed purchase JSON.
	 */
	Purchase(String sku, String developerPayload) {
		mSku = sku;
		mDeveloperPayload = developerPayload;
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	@Override
	public String toString() {
		return "Purchase(" + mSku + ")";
	}
}
