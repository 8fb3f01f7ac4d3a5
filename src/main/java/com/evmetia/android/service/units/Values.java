/*
 * Holds one instance, created on the first getInstance call, with no members beyond its tag.
 */
package com.evmetia.android.service.units;

public class Values {

	public final String TAG = Values.class.getName();

	// no public constructor 
	private Values() {}
	
	public static Values getInstance() {
		return ValuesHolder.INSTANCE;
	}
	
	static class ValuesHolder {
		private static final Values INSTANCE = new Values();
	}

}
