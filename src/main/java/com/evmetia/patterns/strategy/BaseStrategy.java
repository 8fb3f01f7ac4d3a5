package com.evmetia.patterns.strategy;

/**
 * Abstract class for strategy, only by its name
 *
 */
public abstract class BaseStrategy {
    private String name;

    // construct with identifying symbol
    public BaseStrategy(String strategyName) {
        this.name = strategyName;
    }

    // getter for name
    public String getName() {
        return name;
    }
}
