/*
 * Process-wide registry of controller instances, built lazily through the holder class on first
 * getInstance. Controllers are added once by id and later looked up by the views they declare they
 * control. When a view is created, this matching decides which controllers are attached to it as
 * observers.
 */
package com.evmetia.android.patterns.mvc.service;

import com.evmetia.android.patterns.mvc.ActivityController;

import java.util.ArrayList;

public class Controllers {

	public final String TAG = Controllers.class.getName();
	private ArrayList<ActivityController> controllers;
	
	private Controllers(){
		controllers = new ArrayList<ActivityController>();
	}
	
	public static Controllers getInstance() {
		return ControllersHolder.instance;
	}

	public void add(ActivityController controller) {
		if (controller == null) {
			return;
		}
		// Duplicates by id are dropped silently, so the first controller registered under an id
		// stays.
		ActivityController found = find(controller.getId());
		if (found != null) {
			return;
		}
		controllers.add(controller);
	}
	
	/**
	 * Linear search in insertion order; returns null when no controller has this id.
	 */
	public ActivityController find(String id) {
		for(int i = 0; i < controllers.size(); i++){
			if (controllers.get(i).getId().equals(id)) {
				return controllers.get(i);	
			} 
		}
		return null;
	}
	
	/**
	 * A controller is returned at most once, and order follows registration. Example: A
	 * controls("v1","v2") and B controls("v2"), so a call with "v2" gives [A, B] and one with "v1"
	 * gives [A].
	 */
	public ActivityController[] getControllersForView(String viewId) {
		ArrayList<ActivityController> list = new ArrayList<ActivityController>();
		for(int i = 0; i < controllers.size(); i++) {
			System.out.println("controller:" + controllers.get(i).getId());
			String[] responsible = controllers.get(i).getControllingList();
			// Controllers that never called controls() have a null list and match no view.
			if (responsible == null) {
				continue;
			}
			for (int j = 0; j < responsible.length; j++) {
				System.out.println("responsible for: " + responsible[j]);
				if (responsible[j].equals(viewId)) {
					list.add(controllers.get(i));
					// Stops at the first match so the same controller is not added twice.
					break;
				}
			}
		}
		return getArray(list);
	}

	private ActivityController[] getArray(ArrayList<ActivityController> list) {
		ActivityController[] array = new ActivityController[list.size()];
		return list.toArray(array);
	}

	static class ControllersHolder {
		private static final Controllers instance = new Controllers();
	}

}
