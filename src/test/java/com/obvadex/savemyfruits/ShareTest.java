package com.obvadex.savemyfruits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.obvadex.savemyfruits";
	private smb activity;
	private ShadowActivity shadow;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(smb.class).setup().get();
		shadow = shadowOf(activity);
	}

	@Test
	public void shareSendsTheCopiedImageWithTheShareText() throws Exception {
		smb.share();
		Intent intent = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("image/jpeg", intent.getType());
		assertEquals("Come and play #smb# with me! " + STORE_LINK, intent.getStringExtra(Intent.EXTRA_TEXT));
		File copy = new File(((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(copy.getPath().endsWith("savefruitsdoll/promptImgs/com.obvadex.savemyfruits.jpg"));
		assertTrue(new File(copy.getParentFile(), ".nomedia").exists());
		assertEquals(activity.getAssets().open("smb.jpg").available(), copy.length());
	}

	@Test
	public void eachOverloadCarriesItsMessageTypeAndNoImageSendsText() {
		assertNull(ShareFileUtil.getShareFileFromAsset(activity, "missing.jpg"));
		ShareUtil.share(activity, "120", null);
		Intent intent = shadow.getNextStartedActivity();
		assertEquals("text/plain", intent.getType());
		assertEquals("I scored 120 in #smb#! Can you beat it? " + STORE_LINK, intent.getStringExtra(Intent.EXTRA_TEXT));

		ShareUtil.share(activity, "120", "hard", null);
		assertEquals("I scored 120 in hard mode of #smb#! " + STORE_LINK,
				shadow.getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

		ShareUtil.shareForResult(activity, null, 7);
		assertEquals(7, shadow.getNextStartedActivityForResult().requestCode);
	}
}
