/*
 * Thin Activity that builds its screen from the registered flashlight view and forwards each
 * lifecycle callback, the back key, volume key presses and activity results to that view. Most
 * callbacks call super first and then notify the view. Views.create attaches the view's
 * controllers, so they receive these events through it.
 */
package com.evmetia.android.robolight.app.activity;

import static com.evmetia.android.robolight.service.Values.ID_VIEW_FLASHLIGHT;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.evmetia.android.bundle.BundleAndroid.BundleActivityResult;
import com.evmetia.android.patterns.mvc.ActivityView;
import com.evmetia.android.patterns.mvc.ActivityView.Lifecycle;
import com.evmetia.android.service.AndroidService;

public class FlashLightActivity extends Activity {

	@SuppressWarnings("unused")
	private final String tag = FlashLightActivity.class.getName();
	private ActivityView view;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Activity itself is passed as the Context the view is constructed with.
		view = AndroidService.getViews().create(ID_VIEW_FLASHLIGHT, this);
		setContentView(view.getContentView());
		// Sent after the content is set, so the view's widgets already exist when it handles
		// creation.
		view.handleLifecycle(Lifecycle.ON_CREATE);
	}

	@Override
	public void onStart() {
		super.onStart();
		view.handleLifecycle(Lifecycle.ON_START);
	}

	@Override
	public void onResume() {
		super.onResume();
		view.handleLifecycle(Lifecycle.ON_RESUME);
	}

	@Override
	public void onPause() {
		super.onPause();
		view.handleLifecycle(Lifecycle.ON_PAUSE);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		view.handleLifecycle(Lifecycle.ON_BACK_PRESSED);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A volume key press switches the light once; its release and other keys go on to Android.
		int key = event.getKeyCode();
		// The && order means the view is only asked for volume key ACTION_DOWN events; if it
		// returns false the key still reaches super, for example to change the volume.
		if ((key == KeyEvent.KEYCODE_VOLUME_UP || key == KeyEvent.KEYCODE_VOLUME_DOWN)
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& view.handleLifecycle(Lifecycle.ON_DISPATCH_KEY_EVENT)) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		view.handleLifecycle(Lifecycle.ON_DESTROY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The three result values are packed into one bundle, so the view receives them as a
		// single argument.
		view.handleLifecycle(Lifecycle.ON_ACTIVITY_RESULT, BundleActivityResult.pack(requestCode, resultCode, data));
	}
}
