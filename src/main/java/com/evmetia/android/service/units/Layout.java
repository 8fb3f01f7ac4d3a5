package com.evmetia.android.service.units;

import android.app.Activity;
import android.content.Context;
import android.view.Window;

public class Layout {

	public final String TAG = Layout.class.getName();

	// no public constructor
	private Layout() {}

	public static Layout getInstance() {
		return LayoutHolder.INSTANCE;
	}

	// lazily created singleton holder
	static class LayoutHolder {
		private static final Layout INSTANCE = new Layout();
	}

	// screen width in pixels
	public int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	// screen height in pixels
	public int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	// must be called before setContentView
	public void removeTitleBar(Activity activity) {
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
