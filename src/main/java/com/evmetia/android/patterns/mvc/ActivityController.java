/*
 * Base for controllers that observe views, each naming by id the views it wants to be attached to.
 */
package com.evmetia.android.patterns.mvc;

import com.evmetia.patterns.observer.Observer;

public abstract class ActivityController extends Observer {

	private String[] controllingList;

	public ActivityController(String id) {
		super(id);
	}
	
	/**
	 * Replaces any earlier list rather than adding to it, and returns this so it can be chained
	 * after the constructor.
	 */
	public ActivityController controls(String... views){
		this.controllingList = views;
		return this;
	}
	
	public String[] getControllingList() {
		return controllingList;
	}

}
