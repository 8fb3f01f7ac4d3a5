package com.evmetia.patterns.observer;

/**
 * Description of observer
 * <p>
 * An Observer is an entity listening to changes from an Observable
 */
public interface IObserver {

    /**
     * Message and Observable ignore the value returned here.
     */
    boolean handle(Message message);

    /**
     * Observable.findObserver matches observers by this id.
     */
    String getId();
}
