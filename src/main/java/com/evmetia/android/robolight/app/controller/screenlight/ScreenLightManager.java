/*
 * Answers the view's back press by marking the screen light inactive in its model and replying
 * SCREENLIGHT_SWITCH_OFF to the sender. Any other code returns false, which leaves the message for
 * another observer.
 */
package com.evmetia.android.robolight.app.controller.screenlight;

import com.evmetia.android.patterns.mvc.ActivityController;
import com.evmetia.android.robolight.app.bundle.RoboLightMessage;
import com.evmetia.android.robolight.app.model.ScreenLightModel;
import com.evmetia.android.robolight.service.Values;
import com.evmetia.patterns.observer.Message;

/**
 * Registered as MANAGER_SCREENLIGHT. Switches the screen light off when its view is left.
 */
public class ScreenLightManager extends ActivityController {

    private ScreenLightModel model;

    public ScreenLightManager(ScreenLightModel model) {
        super(Values.ID_OBSERVER_SCREENLIGHT_MANAGER);
        this.model = model;
    }

    @Override
    public boolean handle(Message message) {

        switch ((RoboLightMessage) message.getCode()) {
            case PRESSED_BACK:
                // StrategyLightScreen sets this same model flag to true when it opens
                // ScreenLightActivity, so this line closes that pair.
                model.setScreenLightActive(false);
                // The view closes itself on this answer.
                message.onResponse(this, RoboLightMessage.SCREENLIGHT_SWITCH_OFF);
                break;
            default:
                return false;
        }
        return true;
    }
}
