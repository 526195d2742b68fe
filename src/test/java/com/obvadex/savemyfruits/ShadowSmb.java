/*
 * Replaces smb's three native callbacks with static Robolectric implementations. Each one appends
 * a readable record to one shared list, which the tests compare through its toString, for example
 * [buyItemOk gem].
 */
package com.obvadex.savemyfruits;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Records smb's native calls into the game layer, which is not rebuilt. */
@Implements(smb.class)
public class ShadowSmb extends ShadowActivity {
	/**
	 * Static and shared by all tests, so each test clears it before the calls it checks.
	 */
	static final List<String> nativeCalls = new ArrayList<>();

	@Implementation
	protected static void buyItemOk(String productID) {
		nativeCalls.add("buyItemOk " + productID);
	}

	@Implementation
	protected static void buyItemFail() {
		nativeCalls.add("buyItemFail");
	}

	@Implementation
	protected static void setGold(int gold) {
		nativeCalls.add("setGold " + gold);
	}
}
