/*
 * Sets up shared values and the MVC wiring once, when the process starts, before any Activity
 * runs.
 */
package com.evmetia.android.robolight.app;

import android.app.Application;

import com.evmetia.android.robolight.mvc.MVC;
import com.evmetia.android.robolight.service.Values;

public class RoboLightApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs before MVC.init.
		Values.init(getApplicationContext());
		MVC.init();
	}
	
}
