package com.evmetia.patterns.observer;

/**
 * Abstract observer
 * <p>
 * To avoid having external implementation of interface,
 * <p>
 * an abstract class is placed here with all of its basic functionality.
 */

public abstract class Observer implements IObserver {
    private String id;

    public Observer(String id) {
        this.id = id;
    }

    // get observer identifier
    @Override
    public String getId() {
        return id;
    }

    // compare with string
    public boolean equals(String id) {
        // A null id here throws NullPointerException.
        return this.id.equals(id);
    }

    // compare with observer
    public boolean equals(Observer observer) {
        return this.id.equals(observer.getId());
    }

}
