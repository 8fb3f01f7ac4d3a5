/*
 * Starts activities by class through one shared instance, created when getInstance is first
 * called. Both methods build an explicit Intent for the given class. The result variant casts the
 * context to Activity so that the result code comes back to that activity.
 */
package com.evmetia.android.service.units;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Lifecycle {

	public final String TAG = Lifecycle.class.getName();
	
	// no public constructor 
	private Lifecycle() {}

	public static Lifecycle getInstance() {
		return LifecycleHolder.INSTANCE;
	}

	// lazily created singleton holder
	static class LifecycleHolder {
		private static final Lifecycle INSTANCE = new Lifecycle();
	}

	public void startActivity(Context context, Class cls) {
		Intent intent = new Intent(context, cls);
		context.startActivity(intent);
	}

	// context must be an Activity
	public void startActivityForResult(Context context, Class cls, int code) {
		Intent intent = new Intent(context, cls);
		((Activity) context).startActivityForResult(intent, code);
	}
}
