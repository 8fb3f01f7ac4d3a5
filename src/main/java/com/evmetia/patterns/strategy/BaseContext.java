package com.evmetia.patterns.strategy;

/**
 * an abstract context which holds a strategy
 *
 */
public abstract class BaseContext {
    /**
     * Null until setStrategy is called; getStrategy may return null.
     */
    private BaseStrategy strategy;

    // en empty constructor by default
    public BaseContext() {
    }

    // getter for a strategy
    public BaseStrategy getStrategy() {
        return strategy;
    }

    // setter for a strategy, the mandatory part of the pattern
    public void setStrategy(BaseStrategy strategy) {
        this.strategy = strategy;
    }
}
