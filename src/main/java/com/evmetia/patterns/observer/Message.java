package com.evmetia.patterns.observer;

/**
 * The Message to be dispatched
 * <p>
 * Once sent, there is no backward propagation so the sender no longer has this message
 * <p>
 * The designated receiver though, is capable of propagating the message further to more receivers
 * <p>
 * it should call the appropriate method of the message. For instance, the fork method
 * <p>
 * its constructor accepts the Bundle in case additional parameters has to be sent
 */

public class Message {
    private final static String logPrefix = Message.class.getName();
    private Enum code;
    private BaseBundle bundle;
    private Observable origin;

    // used only for the messages sent to Messaging, which carry no origin
    private Message(Enum code, BaseBundle bundle) {
        this.code = code;
        this.bundle = bundle;
    }

    public Message(Observable origin, Enum code) {
        // A null origin ends the process with status -2.
        if (origin == null) {
            System.out.println(logPrefix + " Null origin messages are not allowed!!!");
            System.exit(-2);
        }
        this.code = code;
        this.origin = origin;
    }

    public Message(Observable origin, Enum code, BaseBundle bundle) {
        this(origin, code);
        this.bundle = bundle;
    }

    /**
     * Reports a FORK to Messaging before delivery, so Messaging's observers see it first; the
     * bundle is (from, to, message).
     */
    private void broadcastFork(String fromID, String toID, Message message) {
        // notify also the messaging in general about the fork of the message
        Messaging.getInstance().notifyAll(
                new Message(
                        Messaging.Action.FORK,
                        // the bundle contains the sender, the receiver and the message
                        Messaging.Bundle.pack(fromID, toID, message)
                )
        );
    }

    /**
     * A sender that is not an Observer throws ClassCastException and falls back to its class's
     * simple name, e.g. "a.b.Outer$Inner" gives "Outer$Inner".
     */
    private String resolveId(Object sender) {
        // function trying to find who is the sender, the Observable or the Observer?
        // try if its an observer
        String fromID;
        try {
            fromID = ((Observer) sender).getId();
        } catch (Exception ex) {
            // otherwise use the simple name of the sender's class
            String[] classUnits = sender.getClass().getName().split("\\.");
            fromID = classUnits[classUnits.length - 1];
        }
        return fromID;
    }

    // low-level message forwarding to single recipient
    private Message forwardTo(Object sender, Observer observer, Message message) {
        // A null observer sends nothing, but the message is still returned.
        if (null != observer) {
            broadcastFork(resolveId(sender), observer.getId(), message);
            // forward the message to the destination
            observer.handle(message);
        }
        return message;
    }

    // low-level message forwarding to multiple recipients, iterating over the whole subscribers-list
    private Message forwardToAll(Observable observable, Message message) {
        // The observable's own id is the sender of every FORK. The size is read on each pass, so
        // observers added during handling are reached in the same loop.
        if (null != observable) {
            for (int i = 0; i < observable.getObservers().size(); i++) {
                broadcastFork(observable.getId(), observable.getObservers().get(i).getId(), message);
                // forward the message to the destination
                observable.getObservers().get(i).handle(message);
            }
        }
        return message;
    }

    // forks the message to another recipient
    // optionally specify another code
    // this methods is relatively low level
    // it does not build the path of the message !!!
    // it simply forwards the message to the other recipient
    public Message fork(Object sender, Observer observer, Enum code) {
        // The copy keeps this origin and bundle and takes the given code; this message is left
        // unchanged.
        return forwardTo(sender, observer, new Message(origin, code, bundle));
    }

    // forks the message to another recipient
    // optionally specify another code
    // this methods is relatively low level
    // it does not build the path of the message !!!
    // it simply forwards the message to the other recipient
    public Message fork(Object sender, Observer observer, Enum code, BaseBundle bundle) {
        // The copy keeps this origin but takes the given code and bundle.
        return forwardTo(sender, observer, new Message(origin, code, bundle));
    }

    // Message could be forwarded from Observable to all Observers
    public Message fork(Observable observer, Enum code) {
        // optionally specify another code
        // this methods is relatively low level
        // it does not build the path of the message !!!
        return forwardToAll(observer, new Message(origin, code, bundle));
    }

    // Message could be forwarded from Observable to all Observers
    public Message fork(Observable observer, Enum code, BaseBundle bundle) {
        // optionally specify another code
        // this methods is relatively low level
        // it does not build the path of the message !!!
        return forwardToAll(observer, new Message(origin, code, bundle));
    }

    // updates the code and reports the response to the origin observable
    public void onResponse(Observer observer, Enum code) {
        // Changes this message in place, so every holder of it sees the new code.
        this.code = code;
        origin.onResponse(observer, this);
    }

    // updates the code and the bundle and reports the response to the origin observable
    public void onResponse(Observer observer, Enum code, BaseBundle bundle) {
        this.code = code;
        this.bundle = bundle;
        origin.onResponse(observer, this);
    }

    // message code to be sent additionally
    public Enum getCode() {
        return code;
    }

    // message bundle to be sent additionally
    public BaseBundle getBundle() {
        return bundle;
    }
}
