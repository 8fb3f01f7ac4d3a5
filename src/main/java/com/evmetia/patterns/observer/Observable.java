package com.evmetia.patterns.observer;

import java.util.ArrayList;

/**
 * This is an Observer pattern implementation
 * <p>
 * An Observable is an entity (a producer) which notifies its listeners (its consumers), the Observers attached to it
 */
public class Observable {
    private String id;
    private ArrayList<Observer> observers;

    public Observable(String id) {
        this.id = id;
        observers = new ArrayList<>();
    }

    public void addObserver(Observer observer) {
        // A null observer ends the process with status -1.
        if (null == observer) {
            System.out.println("ERROR: observer is null!!! cannot add it");
            System.exit(-1);
        }
        // Observer does not override equals(Object), so contains matches by identity. Two
        // different observers with the same id can both be added.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public boolean removeObserver(Observer observer) {
        if (null == observer) {
            System.out.println("ERROR: observer is null!!! cannot remove it.");
            System.exit(-1);
        }
        // Removes by identity, for the same reason as in addObserver.
        return observers.remove(observer);
    }

    public int getObserverCount() {
        return observers.size();
    }

    protected ArrayList<Observer> getObservers() {
        return observers;
    }

    // notifies all observers for a message
    protected void notifyAll(Message message) {
        // For each observer, Messaging receives a NOTIFY before the observer handles the message.
        // The size is read on each pass.
        for (int i = 0; i < observers.size(); i++) {
            // notify who what send what
            Messaging.getInstance().notifyAll(
                    new Message(
                            // the message origin is this observable
                            this,
                            Messaging.Action.NOTIFY,
                            // the bundle contains the sender, the notified observer and the message
                            Messaging.Bundle.pack(
                                    id,
                                    observers.get(i).getId(),
                                    message
                            )
                    )
            );
            observers.get(i).handle(message);
        }
    }

    // notifies specific observer for a message by its recipient id
    protected void notify(String recipientID, Message message) {
        // Observers are matched by id; an unknown id ends the process with status -1.
        Observer recipient = findObserver(recipientID);
        if (null == recipient) {
            System.out.println(String.format(
                    "ERROR: observer %s is not found in the list!!! wont notify it.",
                    recipientID
            ));
            System.exit(-1);
        }
        // notify who what send what
        Messaging.getInstance().notifyAll(
                new Message(
                        // the message origin always this observable
                        this,
                        Messaging.Action.NOTIFY,
                        // the bundle contains the sender, the notified observer and the message
                        Messaging.Bundle.pack(
                                id,
                                recipientID,
                                message
                        )
                )
        );
        // Delivery happens only after Messaging has seen the NOTIFY.
        recipient.handle(message);
    }

    // find observer by its identifier
    private Observer findObserver(String recipientID) {
        // very simple search
        for (int i = 0; i < observers.size(); i++) {
            // The equals(String) overload is chosen here, so this compares ids; the first match
            // wins.
            if (observers.get(i).equals(recipientID)) {
                return observers.get(i);
            }
        }
        return null;
    }

    public String getId() {
        return id;
    }

    // reports the response to the messaging
    public void onResponse(Observer observer, Message message) {
        // The RESPONSE bundle holds this observable's id as sender and the responding observer's
        // id as receiver.
        Messaging.getInstance().notifyAll(
                new Message(
                        this,
                        Messaging.Action.RESPONSE,
                        Messaging.Bundle.pack(
                                id,
                                observer.getId(),
                                message
                        )
                )
        );
    }
}
