/*
 * Maps view ids to view classes and builds view instances on demand. Each new view is wired up as
 * an observable to every registered controller that lists its id, so controllers should be
 * registered before a view is created.
 */
package com.evmetia.android.patterns.mvc.service;

import android.content.Context;
import android.util.Log;

import com.evmetia.android.patterns.mvc.ActivityController;
import com.evmetia.android.patterns.mvc.ActivityView;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class Views {

	public final String TAG = Views.class.getName();
	private HashMap<String, Class> viewClasses;
	
	private Views(){
		viewClasses = new HashMap<String, Class>();
	}
	
	public static Views getInstance() {
		return ViewsHolder.instance;
	}

	/**
	 * Registers a view class.
	 * @param viewId unique view class identifier
	 * @param viewClass view class to be instantiated 
	 */
	public void add(String viewId, Class viewClass) {
		if (viewClass == null) {
			return;
		}
		// As with controllers, a second registration under the same id is ignored.
		if (viewClasses.containsKey(viewId)) {
			return;
		}
		Log.i(TAG, "registered " + viewId);
		viewClasses.put(viewId, viewClass);
	}
	
	/**
	 * Returns null when the id is unknown or reflection fails.
	 */
	public ActivityView create(String viewId, Context context) {
		Class viewClass = viewClasses.get(viewId);
		ActivityView instance = null;
		if (viewClass == null) {
			Log.e(TAG, "View class is not registered:");
			return null;
		}
		try {
			// Only a constructor taking exactly one Context is found, so a registered class
			// lacking one makes create return null.
			Constructor<?> constructor = viewClass.getDeclaredConstructor(Context.class);
			instance = (ActivityView) constructor.newInstance(context);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		// The controller list is read at creation time, so controllers added afterwards are not
		// attached to this instance.
		ActivityController[] controllers = Controllers.getInstance().getControllersForView(viewId);
		for(int i = 0; i < controllers.length; i++){
			System.out.println("added controller:" + controllers[i].getId());
			instance.addObserver(controllers[i]);
		}
		
		return instance;
	}

	static class ViewsHolder {
		private static final Views instance = new Views();
	}
	
}
