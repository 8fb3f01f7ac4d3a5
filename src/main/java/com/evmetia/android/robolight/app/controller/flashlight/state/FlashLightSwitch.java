/*
 * State-pattern context for the flashlight. It starts in SwitchOff and forwards each callback to
 * the current state, casting it to StateSwitch. States replace themselves through setState and
 * sometimes call back into onSwitch, which then reaches the newly set state.
 */
package com.evmetia.android.robolight.app.controller.flashlight.state;

import android.util.Log;

import com.evmetia.android.robolight.app.controller.tasks.StateSwitch;
import com.evmetia.android.robolight.app.model.FlashLightModel;
import com.evmetia.patterns.mvc.BaseModel;
import com.evmetia.patterns.observer.Message;
import com.evmetia.patterns.state.Context;

public class FlashLightSwitch extends Context implements StateSwitch {

    private final String logTag = FlashLightSwitch.class.getName();

    private FlashLightModel model;

    public FlashLightSwitch(BaseModel model) {
        super();
        // The model is passed straight to the initial state, so it does not depend on the field
        // assignment below.
        setState(new SwitchOff(this, (FlashLightModel) model));
        this.model = (FlashLightModel) model;
    }

    public void onSwitch(Message message) {
        // The state object must be a non-null Integer, which all three states return.
        Log.i(logTag, "current state:" + ((Integer) getState().getStateObject()).intValue());
        ((StateSwitch) getState()).onSwitch(message);
    }

    @Override
    public void onResume(Message message) {
        ((StateSwitch) getState()).onResume(message);
    }

    @Override
    public void onPause(Message message) {
        ((StateSwitch) getState()).onPause(message);
    }

    @Override
    public void onStrobeFreqChanged(Message message) {
        Log.i(logTag, "current state:" + ((Integer) getState().getStateObject()).intValue());
        ((StateSwitch) getState()).onStrobeFreqChanged(message);
    }
}
