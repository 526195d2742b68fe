/*
 * Checks what launching smb sets up and what its teardown undoes. The content view must be the
 * cocos2d-x GL view, one receiver must listen for PURCHASES_UPDATED, and a purchase owned before
 * launch must be consumed and reported during setup. After pause, stop and destroy, the receiver
 * must be gone.
 */
package com.obvadex.savemyfruits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.android.vending.billing.util.IabHelper;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSmb.class)
public class StartTest {
	@Before
	public void clearCalls() {
		// Cleared before setup, not after it, so the buyItemOk that setup causes is kept for the
		// check.
		ShadowSmb.nativeCalls.clear();
	}

	@Test
	public void startShowsEngineViewConsumesOwnedPurchasesAndListensForUpdates() {
		// Recorded before the activity is built, so setup's inventory query already finds gold
		// owned.
		IabHelper.purchaseOutsideApp("gold");
		ActivityController<smb> controller = Robolectric.buildActivity(smb.class).setup();
		smb activity = controller.get();

		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(
				new Intent("com.android.vending.billing.PURCHASES_UPDATED")).size());
		assertEquals("[buyItemOk gold]", ShadowSmb.nativeCalls.toString());

		// destroy must unregister the receiver, so no receiver may remain for the intent
		// afterwards.
		controller.pause().stop().destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(
				new Intent("com.android.vending.billing.PURCHASES_UPDATED")).isEmpty());
	}
}
