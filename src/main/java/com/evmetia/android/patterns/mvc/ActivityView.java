/*
 * Base for screens that Activities build their content from: each holds its Context, provides the
 * root View and is told of lifecycle steps by the hosting Activity.
 */
package com.evmetia.android.patterns.mvc;

import android.content.Context;
import android.view.View;

import com.evmetia.patterns.observer.BaseBundle;
import com.evmetia.patterns.observer.Observable;

public abstract class ActivityView extends Observable {

	/**
	 * One constant per Activity callback forwarded to handleLifecycle.
	 */
	public static enum Lifecycle {
	 ON_CREATE, ON_START, 
	 ON_PAUSE, ON_STOP, ON_RESUME, ON_RESTART, 
	 ON_DESTROY, ON_BACK_PRESSED, ON_ACTIVITY_RESULT, ON_DISPATCH_KEY_EVENT
	};

	private Context context;
	private String[] controllers;

	public ActivityView(String id, Context context) {
		super(id);
		this.context = context;
	}
	
	/**
	 * Returns this for chaining.
	 */
	public ActivityView controlledBy(String... controllers){
		this.controllers = controllers;
		return this;
	}
	
	public Context getContext() {
		return context;
	}

	public abstract View getContentView();
	
	/**
	 * The return value matters for key events: FlashLightActivity consumes a volume key press only
	 * when this returns true.
	 */
	public abstract boolean handleLifecycle(Lifecycle lifecycle, BaseBundle... bundle);
}
