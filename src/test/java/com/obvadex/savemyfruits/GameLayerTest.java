/*
 * Checks each static entry point that smb gives the game layer by launching a real smb with
 * ShadowSmb recording its native callbacks, then reading what Android saw: started intents,
 * results, logs and dialogs. Purchases go through the IabHelper stub, which starts a buy screen
 * for a result, so storeAnswers acts as that screen and hands a result back to smb. launch()
 * clears the recorded calls after setup, so that callbacks made while starting up stay out of each
 * test's expected list.
 */
package com.obvadex.savemyfruits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.android.vending.billing.util.IabHelper;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The calls that the game layer makes into smb, and the store's answers to them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSmb.class)
public class GameLayerTest {
	/**
	 * The web store link that every share text must end with.
	 */
	private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.obvadex.savemyfruits";
	private smb activity;
	private ShadowActivity shadow;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(smb.class).setup().get();
		shadow = shadowOf(activity);
		// Cleared after setup, so that callbacks from launch, such as the consumption of owned
		// purchases, are not counted.
		ShadowSmb.nativeCalls.clear();
	}

	/**
	 * True if any message logged so far under the tag contains msg as a substring.
	 */
	private boolean logged(String tag, String msg) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(msg));
	}

	/**
	 * Takes the next activity started for a result and requires smb.RC_REQUEST as its request
	 * code. It then returns resultCode and data to smb as that activity's result, and smb passes
	 * them on to the helper's handleActivityResult.
	 */
	private void storeAnswers(int resultCode, Intent data) {
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		assertEquals(smb.RC_REQUEST, started.requestCode);
		shadow.receiveResult(started.intent, resultCode, data);
	}

	@Test
	public void buyItemEndsInOkOnlyWhenPaid() {
		// A cancelled screen gives IABHELPER_USER_CANCELLED and so buyItemFail. The second buy can
		// start because handleActivityResult ended the pending operation.
		smb.buyItem("gem");
		storeAnswers(Activity.RESULT_CANCELED, null);
		smb.buyItem("gem");
		// The paid answer must name the same sku that was being bought; otherwise the stub reports
		// a bad response instead of buyItemOk.
		storeAnswers(Activity.RESULT_OK, new Intent().putExtra(IabHelper.RESPONSE_INAPP_PURCHASE_DATA, "gem"));
		assertEquals("[buyItemFail, buyItemOk gem]", ShadowSmb.nativeCalls.toString());
	}

	@Test
	public void secondBuyWhilePendingFailsAndOtherRequestCodesPassTheHelperBy() {
		smb.buyItem("gem");
		// The first buy's screen is taken but never answered, so its launchPurchaseFlow operation
		// stays in progress.
		shadow.getNextStartedActivityForResult();
		// flagStartAsync therefore throws IabAsyncInProgressException, which smb must log and
		// report as buyItemFail.
		smb.buyItem("gem");
		assertEquals("[buyItemFail]", ShadowSmb.nativeCalls.toString());
		assertTrue(logged(smb.IAPTAG, "Error launching purchase flow"));

		// A request code one above RC_REQUEST fails handleActivityResult's request-code check, so
		// smb must not log it as handled, even though a purchase is still pending.
		activity.onActivityResult(smb.RC_REQUEST + 1, Activity.RESULT_OK, null);
		assertFalse(logged(smb.IAPTAG, "handled by IABUtil"));
	}

	@Test
	public void purchasesUpdatedElsewhereAreConsumedAndHandedOn() {
		// Puts coins into the store stub's owned map before the broadcast, as a purchase made
		// elsewhere.
		IabHelper.purchaseOutsideApp("coins");
		// The broadcast reaches smb's registered IabBroadcastReceiver once the main looper is
		// idled. smb then queries the inventory, consumes coins and reports buyItemOk.
		activity.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[buyItemOk coins]", ShadowSmb.nativeCalls.toString());
	}

	@Test
	public void shareSendsTheCopiedImageWithTheShareText() throws Exception {
		smb.share();
		Intent intent = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("image/jpeg", intent.getType());
		assertEquals("Come and play #smb# with me! " + STORE_LINK, intent.getStringExtra(Intent.EXTRA_TEXT));
		// The stream extra is a file Uri. Its path is the copy of the smb.jpg asset that share
		// wrote under savefruitsdoll/promptImgs, named after the package.
		File copy = new File(((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(copy.getPath().endsWith("savefruitsdoll/promptImgs/com.obvadex.savemyfruits.jpg"));
		// A .nomedia file next to the copy tells Android's media scanner to skip that folder.
		assertTrue(new File(copy.getParentFile(), ".nomedia").exists());
		// The copy's length must equal the asset's available() byte count, so a partial copy fails
		// this check.
		assertEquals(activity.getAssets().open("smb.jpg").available(), copy.length());
	}

	@Test
	public void eachOverloadCarriesItsMessageTypeAndNoImageSendsText() {
		// A missing asset gives null rather than an exception.
		assertNull(ShareFileUtil.getShareFileFromAsset(activity, "missing.jpg"));
		// With a null image, the intent is text/plain and the two-argument overload uses the score
		// sentence.
		ShareUtil.share(activity, "120", null);
		Intent intent = shadow.getNextStartedActivity();
		assertEquals("text/plain", intent.getType());
		assertEquals("I scored 120 in #smb#! Can you beat it? " + STORE_LINK, intent.getStringExtra(Intent.EXTRA_TEXT));

		// Adding a mode argument switches the text to the mode sentence.
		ShareUtil.share(activity, "120", "hard", null);
		assertEquals("I scored 120 in hard mode of #smb#! " + STORE_LINK,
				shadow.getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

		// shareForResult passes its request code, here 7, straight through as the started
		// activity's request code.
		ShareUtil.shareForResult(activity, null, 7);
		assertEquals(7, shadow.getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void commentOpensTheStorePage() {
		// comment() opens the market: scheme for this package, not the web STORE_LINK.
		smb.comment();
		Intent intent = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.obvadex.savemyfruits", intent.getDataString());
	}

	@Test
	public void adsReachTheSdkAndExitAsks() {
		// The SDKAgent stub only logs, so these checks read its log; showPopAD must ask for an
		// interstitial at the place pause.
		smb.showPopAD();
		smb.ShowBannerAD();
		smb.More();
		assertTrue(logged("SDKAgent", "showInterstitial pause"));
		assertTrue(logged("SDKAgent", "showBanner"));
		assertTrue(logged("SDKAgent", "showMore"));

		// ExitAD shows the stub's dialog. Its negative button runs ExitListener.onNo, which must
		// leave the activity running.
		smb.ExitAD();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		// The positive button runs onExit, which must end with the activity finishing.
		smb.ExitAD();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void levelEventsAreLogged() {
		// Level events are checked only through the TXM log, each written as name:level.
		smb.startLevel("1");
		smb.failLevel("2");
		smb.finishLevel("3");
		assertTrue(logged("TXM", "startLevel:1"));
		assertTrue(logged("TXM", "failLevel:2"));
		assertTrue(logged("TXM", "finishLevel:3"));
	}
}
