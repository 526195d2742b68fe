/*
 * Exercises the two home-screen entry points without launching smb first. Widgets made through
 * ShadowAppWidgetManager must start smb when their icon is tapped. The Wallpaper service's engine
 * must draw over its whole surface, and keep a redraw pending on the main looper only while it is
 * visible.
 */
package com.obvadex.savemyfruits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The game's home-screen widget and live wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	@Test
	public void everyWidgetOpensTheGame() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// Two widgets are created, and each one's click is checked, not just the first one's.
		for (int id : widgets.createWidgets(Widget.class, R.layout.layout_widget, 2)) {
			widgets.getViewFor(id).findViewById(R.id.app_icon).performClick();
			assertEquals(smb.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/**
	 * Native graphics mode makes the Canvas really draw into the Bitmap, so getPixel reads the
	 * drawn colour.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void wallpaperIsDrawnStretchedAndRedrawnOnlyWhileVisible() {
		Wallpaper.WallpaperEngine engine = (Wallpaper.WallpaperEngine) Robolectric.setupService(Wallpaper.class).onCreateEngine();
		// The 300 by 500 surface size set here is the size that the background must be stretched
		// to.
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 300, 500);
		Bitmap frame = Bitmap.createBitmap(300, 500, Bitmap.Config.ARGB_8888);
		engine.drawBackground(new Canvas(frame));
		// The far-corner pixel, 299 by 499, must carry the expected colour, so the drawing reaches
		// the frame's edges.
		assertEquals(0xFF2E8B57, frame.getPixel(299, 499));

		engine.onVisibilityChanged(true);
		// Becoming visible must leave a later main-looper task queued; after hiding, ZERO is read
		// as nothing queued.
		assertNotEquals(java.time.Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
		engine.onVisibilityChanged(false);
		assertEquals(java.time.Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}
}
