/*
 * Groups the small bundle types that carry data to views and controllers, each with a static pack
 * factory taking loose arguments.
 */
package com.evmetia.android.robolight.app.bundle;

import android.content.Context;

import com.evmetia.patterns.observer.BaseBundle;

public class BundleCommon {
	
	public static class BundleContainer extends BaseBundle {
		public BaseBundle[] bundles;

		public BundleContainer(BaseBundle[] bundles) {
			this.bundles = bundles;
		}

		/**
		 * Wraps several bundles so they can travel as one argument.
		 */
		public static BundleContainer pack(BaseBundle... bundles) {
			return new BundleContainer(bundles);
		}
	}

	public static class BundleFlashLightState extends BaseBundle {
		public Context context;
		public boolean available;

		public BundleFlashLightState(Context context) {
			this.context = context;
		}

		/**
		 * Returns null unless exactly one argument is given; available starts false.
		 */
		public static BundleFlashLightState pack(Object... params) {
			BundleFlashLightState bundle = null;
			if (params.length == 1) {
				bundle = new BundleFlashLightState((Context)params[0]);
			}
			return bundle;
		}
	}
	
	public static class BundleBoolean extends BaseBundle {
		public boolean value;
		
		public BundleBoolean(boolean value) {
			this.value = value;
		}
		
		/**
		 * Any count other than one gives false. Example: pack(true) holds true, pack() and
		 * pack(true, false) hold false.
		 */
		public static BundleBoolean pack(Object... params) {
			BundleBoolean bundle;
			if (params.length == 1) {
				bundle = new BundleBoolean((Boolean) params[0]);
			} else {
				bundle = new BundleBoolean(false);
			}
			return bundle;
		}
	}
}
