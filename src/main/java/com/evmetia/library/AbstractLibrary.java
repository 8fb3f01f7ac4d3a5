package com.evmetia.library;

import com.evmetia.patterns.observer.Observable;
import com.evmetia.patterns.observer.Observer;

abstract public class AbstractLibrary extends Observer {

	protected Observable observable;

	protected AbstractLibrary(String id) {
		super(id);
		// The Observable uses the same id as this Observer.
		this.observable = new Observable(id);
	}

	// for unique ID, override ID if required
	@Override
	public String getId() {
		return super.getId();
	}

	public void addObserver(Observer observer) {
		observable.addObserver(observer);
	}

	// subclasses provide their own singleton accessor
	public static AbstractLibrary getInstance() {
		return null;
	}
}
