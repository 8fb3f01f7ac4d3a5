/*
 * Handles flashlight-related messages. It checks whether a camera LED exists, stores a clamped
 * strobe frequency in the flashlight model, and relays camera commands. START_CAMERA, STOP_CAMERA,
 * SWITCH_ON and SWITCH_OFF are forwarded unchanged to the camera manager, found by observer id.
 * The availability check answers the sender through its bundle, and with FLASHLIGHT_NOT_FOUND when
 * no LED is found.
 */
package com.evmetia.android.robolight.app.controller.flashlight;

import static com.evmetia.android.robolight.service.Values.ID_OBSERVER_CAMERA_MANAGER;
import static com.evmetia.android.robolight.service.Values.ID_OBSERVER_FLASHLIGHT_MANAGER;

import android.util.Log;

import com.evmetia.android.patterns.mvc.ActivityController;
import com.evmetia.android.robolight.app.bundle.BundleCommon;
import com.evmetia.android.robolight.app.bundle.RoboLightMessage;
import com.evmetia.android.robolight.app.model.FlashLightModel;
import com.evmetia.android.service.AndroidService;
import com.evmetia.bundle.BundleJava;
import com.evmetia.patterns.observer.Message;

public class FlashLightManager extends ActivityController {

    private final String logTag = FlashLightManager.class.getName();

    private FlashLightModel model;

    public FlashLightManager(FlashLightModel model) {
        super(ID_OBSERVER_FLASHLIGHT_MANAGER);
        this.model = model;
    }

    @Override
    public boolean handle(Message message) {

        RoboLightMessage code = (RoboLightMessage) message.getCode();

        switch (code) {
            // Sent by RoboLightManager during INIT with a BundleFlashLightState.
            case CHECK_FLASHLIGHT_AVALIABLE:
                checkAvailability(message);
                break;

            // These four cases forward the same code to the camera manager, so strategies and
            // states only talk to this manager.
            case START_CAMERA:
                message.fork(this, AndroidService.getControllers().find(ID_OBSERVER_CAMERA_MANAGER), RoboLightMessage.START_CAMERA);
                break;
            case STOP_CAMERA:
                message.fork(this, AndroidService.getControllers().find(ID_OBSERVER_CAMERA_MANAGER), RoboLightMessage.STOP_CAMERA);
                break;
            case SWITCH_ON:
                message.fork(this, AndroidService.getControllers().find(ID_OBSERVER_CAMERA_MANAGER), RoboLightMessage.SWITCH_ON);
                break;
            case SWITCH_OFF:
                message.fork(this, AndroidService.getControllers().find(ID_OBSERVER_CAMERA_MANAGER), RoboLightMessage.SWITCH_OFF);
                break;
            case STROBE_FREQ_CHANGED:
                onStrobeFreqChanged(message);
                break;
            // Codes not listed here are reported as unhandled.
            default:
                return false;
        }
        return true;
    }

    private void checkAvailability(Message message) {
        BundleCommon.BundleFlashLightState bundleFlashLightState = (BundleCommon.BundleFlashLightState) message.getBundle();
        // The result is written into the caller's bundle, which is how RoboLightManager reads it
        // back.
        bundleFlashLightState.available = AndroidService.getManager().isCameraLEDAvailable(bundleFlashLightState.context);

        // Without an LED, the sender is answered and the camera manager is never initialised.
        if (!bundleFlashLightState.available)
            message.onResponse(this, RoboLightMessage.FLASHLIGHT_NOT_FOUND);
        else {
            message.fork(this, AndroidService.getControllers().find(ID_OBSERVER_CAMERA_MANAGER), RoboLightMessage.INIT);

            Log.d(logTag, "camera LED status:" + bundleFlashLightState.available);
        }
    }

    public void onStrobeFreqChanged(Message message) {
        // The bundle must be a BundleJava.Num holding an Integer; any other type throws
        // ClassCastException.
        int value = (Integer) ((BundleJava.Num) message.getBundle()).value;

        // Clamps to 0..9; for example 12 is stored as 9 and -3 as 0.
        if (value > 9) {
            value = 9;
        } else if (value < 0) {
            value = 0;
        }
        model.setStrobeFreq(value);
    }
}
