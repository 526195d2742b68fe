/*
 * Live wallpaper service whose engine paints a drawable resource stretched to the surface size.
 * The drawable is rendered once into a cached bitmap, then redrawn every 45 ms through a Handler
 * the engines share while the wallpaper is visible. onSurfaceChanged records the size and starts
 * drawing, and hiding, surface loss or destroy remove the pending frame callback.
 */
package com.obvadex.savemyfruits;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public class Wallpaper extends WallpaperService {
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public Engine onCreateEngine() {
		return new WallpaperEngine();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Handler() binds to the looper of the thread that constructs the service, so frames run on
	 * that thread.
	 */
	private final Handler mHandler = new Handler();

	class WallpaperEngine extends Engine {
		private final Paint mPaint = new Paint();
		private Bitmap mBitmapBackground = null;
		private boolean mVisible;
		private int mScreenSizeX = 0;
		private int mScreenSizeY = 0;
		
		public void loadBackgroundImage() {
			// Built only on the first call; later surface size changes reuse the bitmap drawn at
			// the first width and height. It needs nonzero sizes, which onSurfaceChanged sets
			// before calling.
			if(mBitmapBackground == null) {
				Drawable drawable = Wallpaper.this.getResources().getDrawable(R.drawable.wallpaper);

				mBitmapBackground = Bitmap.createBitmap(mScreenSizeX, mScreenSizeY, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(mBitmapBackground);
				drawable.setBounds(0, 0, mScreenSizeX, mScreenSizeY);
				drawable.draw(canvas);
			}
		}

		WallpaperEngine() {
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			mHandler.removeCallbacks(mDrawFrame);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			mScreenSizeX = width;
			mScreenSizeY = height;
			loadBackgroundImage();
			drawFrame();
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			// Clearing mVisible stops a drawFrame already running from posting another frame.
			mVisible = false;
			mHandler.removeCallbacks(mDrawFrame);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			this.mVisible = visible;
			if (!visible) {
				mHandler.removeCallbacks(mDrawFrame);
			} else {
				drawFrame();
			}
		}

		private final Runnable mDrawFrame = new Runnable() {
			public void run() {
				drawFrame();
			}
		};

		void drawBackground(Canvas canvas) {
			canvas.save();
			if (mBitmapBackground != null) {
				canvas.drawBitmap(mBitmapBackground, 0, 0, mPaint);
			}
			canvas.restore();
		}

		void drawFrame() {
			SurfaceHolder holder = null;
			Canvas c = null;
			try {
				holder = getSurfaceHolder();
				c = holder.lockCanvas();
				if (c != null) {
					drawBackground(c);
					c.save();
				}
				// Removing before posting keeps at most one frame pending. Reposting only while
				// visible gives about 22 frames per second at 45 ms.
				mHandler.removeCallbacks(mDrawFrame);
				if (mVisible) {
					mHandler.postDelayed(mDrawFrame, 45);
				}
			} finally {
				// Only a canvas that was actually locked may be unlocked and posted.
				if (c != null)
					holder.unlockCanvasAndPost(c);
			}
		}
	}
}
