/*
 * Full-screen variant that shows the screen-light view without a title bar and tells it only about
 * the back key.
 */
package com.evmetia.android.robolight.app.activity;

import static com.evmetia.android.robolight.service.Values.ID_VIEW_SCREENLIGHT;

import android.app.Activity;
import android.os.Bundle;

import com.evmetia.android.patterns.mvc.ActivityView;
import com.evmetia.android.patterns.mvc.ActivityView.Lifecycle;
import com.evmetia.android.service.AndroidService;

public class ScreenLightActivity extends Activity {
	
	@SuppressWarnings("unused")
	private final String tag = ScreenLightActivity.class.getName();
	private ActivityView view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidService.getLayout().removeTitleBar(this);
		// No ON_CREATE or other lifecycle step is sent to this view, unlike the flashlight screen.
		view = AndroidService.getViews().create(ID_VIEW_SCREENLIGHT, this);
		setContentView(view.getContentView());
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		view.handleLifecycle(Lifecycle.ON_BACK_PRESSED);
	}
}
