/*
 * Stand-in for the cocos2d-x engine's Java side, which is not rebuilt here. It shows the view that
 * onCreateView() makes, and runs GL-thread calls on the UI thread, as it has no GL thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(onCreateView());
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();

	public void runOnGLThread(Runnable runnable) {
		// cocos2d-x itself hands this to the GL view's queueEvent.
		runOnUiThread(runnable);
	}
}
