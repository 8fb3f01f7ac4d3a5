package com.evmetia.patterns.state;

/**
 * Holds reference to the state currently running
 */
public class Context {
    /**
     * Stays null until setState is called.
     */
    private State state;

    public Context() {
    }


    public void setState(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }
}
