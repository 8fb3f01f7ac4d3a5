/*
 * Flashlight state with steady light. It turns the LED off on switch, and off and on again across
 * pause and resume without leaving this state. On a frequency change it returns to SwitchOff and
 * switches again, which restarts in whichever mode the new frequency selects.
 */
package com.evmetia.android.robolight.app.controller.flashlight.state;

import static com.evmetia.android.robolight.service.Values.ID_OBSERVER_FLASHLIGHT_MANAGER;

import com.evmetia.android.robolight.app.bundle.RoboLightMessage;
import com.evmetia.android.robolight.app.controller.tasks.StateSwitch;
import com.evmetia.android.robolight.app.model.FlashLightModel;
import com.evmetia.android.service.AndroidService;
import com.evmetia.patterns.observer.Message;
import com.evmetia.patterns.state.Context;
import com.evmetia.patterns.state.State;

public class SwitchOn extends State<FlashLightModel, Integer> implements StateSwitch {

    public SwitchOn(Context context, FlashLightModel model) {
        super("switch/flashlight/on", context, model);
    }

    @Override
    public void onSwitch(Message message) {
        // SWITCH_OFF is requested first, then the state changes, then the active flag is cleared.
        message.fork(this, AndroidService.getControllers().find(ID_OBSERVER_FLASHLIGHT_MANAGER), RoboLightMessage.SWITCH_OFF);
        getContext().setState(new SwitchOff(getContext(), getModel()));
        getModel().setFlashLightActive(false);
    }

    @Override
    public void onResume(Message message) {
        // Pause sent SWITCH_OFF but kept this state, so resume relights the LED.
        message.fork(this, AndroidService.getControllers().find(ID_OBSERVER_FLASHLIGHT_MANAGER), RoboLightMessage.SWITCH_ON);
    }

    @Override
    public void onPause(Message message) {
        message.fork(this, AndroidService.getControllers().find(ID_OBSERVER_FLASHLIGHT_MANAGER), RoboLightMessage.SWITCH_OFF);
    }

    @Override
    public void onStrobeFreqChanged(Message message) {
        // This reads the frequency the flashlight manager has already stored in the model. For
        // example, a change to 3 sends SwitchOff.onSwitch into SwitchStrobe and strobing starts. A
        // change to 0 sends SWITCH_ON again and installs a new SwitchOn.
        getContext().setState(new SwitchOff(getContext(), getModel()));
        ((FlashLightSwitch) getContext()).onSwitch(message);
    }

    @Override
    public Integer getStateObject() {
        // Code 1 marks steady light.
        return new Integer(1);
    }
}
