/*
 * Light strategy that drives the camera LED through a FlashLightSwitch state machine, which starts
 * switched off. It records the switch's state code in the flashlight model at init and on pause.
 * Around pause and resume, it brackets the switch with STOP_CAMERA and START_CAMERA requests to
 * the flashlight manager. Back press only resets the strobe settings in the model.
 */
package com.evmetia.android.robolight.app.controller.flashlight;

import static com.evmetia.android.robolight.service.Values.ID_OBSERVER_FLASHLIGHT_MANAGER;

import android.util.Log;

import com.evmetia.android.bundle.BundleAndroid;
import com.evmetia.android.robolight.app.bundle.RoboLightMessage;
import com.evmetia.android.robolight.app.controller.LightStrategy;
import com.evmetia.android.robolight.app.controller.flashlight.state.FlashLightSwitch;
import com.evmetia.android.robolight.app.model.FlashLightModel;
import com.evmetia.android.service.AndroidService;
import com.evmetia.patterns.mvc.BaseModel;
import com.evmetia.patterns.observer.Message;
import com.evmetia.patterns.strategy.BaseStrategy;

public class StrategyLightFlashLED extends BaseStrategy implements LightStrategy {

    private final String logTag = StrategyLightFlashLED.class.getName();

    private FlashLightModel model;
    private FlashLightSwitch lightSwitch;


    public StrategyLightFlashLED(BaseModel model) {
        super("Flash LED");
        this.model = (FlashLightModel) model;
        // Each strategy instance owns its own switch, so a newly created LED strategy starts in
        // SwitchOff.
        this.lightSwitch = new FlashLightSwitch(model);
    }

    @Override
    public void onInit(Message message) {
        // Stores the state code: 0 is off, 1 is steady on, -1 is strobing. With a fresh switch
        // this is always 0.
        model.setSwitchedWhenPaused((Integer) lightSwitch.getState().getStateObject());
    }

    @Override
    public void onSwitch(Message message) {
        lightSwitch.onSwitch(message);
    }

    @Override
    public void onResume(Message message) {
        Log.i(logTag, "signal start camera");
        // START_CAMERA is requested before the switch resumes, so a SwitchOn state's SWITCH_ON
        // follows the camera start request.
        message.fork(this, AndroidService.getControllers().find(ID_OBSERVER_FLASHLIGHT_MANAGER), RoboLightMessage.START_CAMERA);
        Log.i(logTag, "resuming light switch");
        lightSwitch.onResume(message);
    }

    @Override
    public void onPause(Message message) {
        BundleAndroid.BundleContext bundle = (BundleAndroid.BundleContext) message.getBundle();
        // The bundle must be a BundleContext. When the screen is off, nothing is recorded, paused
        // or stopped, so the light keeps its current behaviour.
        boolean screenOff = AndroidService.getManager().isScreenOff(bundle.context);

        if (!screenOff) {
            // The state code is saved before pausing. The switch then sends its off message before
            // STOP_CAMERA is requested.
            model.setSwitchedWhenPaused((Integer) lightSwitch.getState().getStateObject());
            lightSwitch.onPause(message);
            message.fork(this, AndroidService.getControllers().find(ID_OBSERVER_FLASHLIGHT_MANAGER), RoboLightMessage.STOP_CAMERA);
        }
    }

    @Override
    public void onBackPressed(Message message) {
        // No message is sent and the state is unchanged. A running strobe loop ends at its next
        // check because the strobing flag is cleared.
        model.setStrobing(false);
        model.setStrobeFreq(0);
    }

    @Override
    public void onStrobeFreqChanged(Message message) {
        // Only the switch's current state decides what a frequency change does.
        lightSwitch.onStrobeFreqChanged(message);
    }
}
