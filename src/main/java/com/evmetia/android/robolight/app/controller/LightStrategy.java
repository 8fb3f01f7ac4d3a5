/*
 * Declares the callbacks that a light strategy implements and the strategy context forwards, each
 * one receiving the message that triggered it.
 */
package com.evmetia.android.robolight.app.controller;

import com.evmetia.patterns.observer.Message;

public interface LightStrategy {

    public void onInit(Message message);

    public void onSwitch(Message message);

    public void onResume(Message message);

    public void onPause(Message message);

    public void onBackPressed(Message message);

    public void onStrobeFreqChanged(Message message);
}
