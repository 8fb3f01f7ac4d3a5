/*
 * Flashlight state in which the light is off. Switching decides between steady light and strobing
 * from the model's strobe frequency. The other callbacks need no action because nothing is lit or
 * running.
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

public class SwitchOff extends State<FlashLightModel, Integer> implements StateSwitch {

    public SwitchOff(Context context, FlashLightModel model) {
        super("switch/flashlight/off", context, model);
    }

    @Override
    public void onSwitch(Message message) {
        getModel().setFlashLightActive(true);
        if (getModel().getStrobeFreq() == 0) {
            message.fork(this, AndroidService.getControllers().find(ID_OBSERVER_FLASHLIGHT_MANAGER), RoboLightMessage.SWITCH_ON);
            getContext().setState(new SwitchOn(getContext(), getModel()));
        } else {
            // After the state change, this re-dispatch reaches SwitchStrobe.onSwitch, which starts
            // the loop when the model's strobing flag is clear.
            getContext().setState(new SwitchStrobe(getContext(), getModel()));
            ((FlashLightSwitch) getContext()).onSwitch(message);
        }
    }

    @Override
    public void onResume(Message message) {
        // do nothing
    }

    @Override
    public void onPause(Message message) {
        // do nothing
    }

    @Override
    public void onStrobeFreqChanged(Message message) {
        // do nothing
    }

    @Override
    public Integer getStateObject() {
        // Code 0 marks the off state; StrategyLightFlashLED stores it in the model.
        return new Integer(0);
    }
}
