/*
 * Carries the Android context and DSN that initialize error reporting; pack expects exactly those
 * two values, context first, and returns null for any other count.
 */
package com.evmetia.library.util.raven;

import android.content.Context;

import com.evmetia.patterns.observer.BaseBundle;

public class BundleRaven {

	public static class BundleInit extends BaseBundle {

        public String dsn;              // RAVEN API KEY
		public Context context;

		public BundleInit(Context context, String dsn) {
			this.dsn = dsn;
			this.context = context;
		}

		public static BundleInit pack(Object... params) {
			if (params.length == 2) {
                return new BundleInit((Context) params[0], (String) params[1]);
            }
			return null;
		}
	}

}
