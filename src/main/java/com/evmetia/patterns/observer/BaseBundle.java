package com.evmetia.patterns.observer;

/**
 * Bundle which is contained inside the message
 * <p>
 * Implemented as abstract class to have a common parent type for all the bundles
 *
 */

public abstract class BaseBundle {
}
