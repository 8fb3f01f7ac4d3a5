package com.evmetia.patterns.observer;

/**
 * This is messaging's implementation
 * <p>
 * an extension of observable, a Singleton
 * <p>
 * this class is used to carry all messages to all Observers
 *
 * @see Observable
 */
public class Messaging extends Observable {

    private Messaging() {
        // the observable identifier
        super("MESSAGING");
    }

    /**
     * The holder class is initialised on the first call, so the single instance is created lazily
     * and only once.
     */
    public static Messaging getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // hands the message directly to every observer
    @Override
    public void notifyAll(Message message) {
        // Overrides Observable.notifyAll so nothing is reported back to Messaging itself. The
        // inherited version would call this method again for each observer and never end.
        for (int i = 0; i < super.getObservers().size(); i++) {
            super.getObservers().get(i).handle(message);
        }

    }

    // responses are not reported further
    @Override
    public void onResponse(Observer observer, Message message) {
    }

    // Static Bundle Container
    // Stateless - it may create many instances, it serves as utility only
    // contains the information of observer (to) and the message itself
    // the Action property defines what kind of action does this message describes
    // e.g. notification, fork, response
    public static class Bundle extends BaseBundle {
        public String to;
        public Message message;
        public String from;

        public Bundle(String to, Message message) {
            this.to = to;
            this.message = message;
        }

        public Bundle(String from, String to, Message message) {
            this(to, message);
            this.from = from;
        }

        // allows two or three arguments - simple
        // sender - string, receiver - string, message - Message
        public static Bundle pack(Object... args) {
            // Two args are (to, message), three are (from, to, message), and any other count gives
            // null. Wrong argument types throw ClassCastException.
            return (args.length == 2) ?
                    new Bundle(
                            (String) args[0],
                            (Message) args[1]
                    ) :
                    ((args.length == 3) ? new Bundle(
                            (String) args[0],
                            (String) args[1],
                            (Message) args[2]
                    ) : null);
        }
    }

    public enum Action {
        NOTIFY,
        FORK,
        RESPONSE
    }

    /**
     * Loaded on the first getInstance call; class initialisation creates the single instance once.
     */
    static class InstanceHolder {
        private static final Messaging INSTANCE = new Messaging();
    }
}
