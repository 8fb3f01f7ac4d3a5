/*
 * Lets callers drive whichever light strategy was last set on the base context, by forwarding each
 * callback to it after a cast to LightStrategy. The strategy can be swapped between calls without
 * changing how callbacks are made. Apart from forwarding, only onSwitch touches the shared model.
 */
package com.evmetia.android.robolight.app.controller;

import com.evmetia.android.robolight.app.model.RoboLightModel;
import com.evmetia.patterns.mvc.BaseModel;
import com.evmetia.patterns.observer.Message;
import com.evmetia.patterns.strategy.BaseContext;

public class LightStrategyContext extends BaseContext implements LightStrategy {

    private RoboLightModel model;

    public LightStrategyContext(BaseModel model) {
        super();
        // The cast makes construction throw ClassCastException unless a RoboLightModel is passed.
        this.model= (RoboLightModel) model;
    }

    public void onInit(Message message){
        ((LightStrategy) getStrategy()).onInit(message);
    }

    public void onSwitch(Message message){
        ((LightStrategy) getStrategy()).onSwitch(message);
        // Toggled once per onSwitch, after the delegate returns, whichever strategy is active.
        // This also happens for the temporary screen switch in RoboLightManager.switchToScreen.
        model.setSwitched(!model.isSwitched());
    }

    @Override
    public void onStrobeFreqChanged(Message message) {
        ((LightStrategy) getStrategy()).onStrobeFreqChanged(message);
    }

    public void onPause(Message message) {
        ((LightStrategy) getStrategy()).onPause(message);
    }

    @Override
    public void onBackPressed(Message message) {
        ((LightStrategy) getStrategy()).onBackPressed(message);
    }

    public void onResume(Message message) {
        ((LightStrategy) getStrategy()).onResume(message);
    }
}
