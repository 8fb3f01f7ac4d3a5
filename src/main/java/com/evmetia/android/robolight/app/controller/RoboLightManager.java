/*
 * Routes app-level messages to the active light strategy and to other controllers that it looks up
 * by observer id. On INIT, it asks the flashlight manager whether a camera LED exists. From the
 * answer it picks the LED or screen strategy, and it starts the Raven and ad controllers. Later
 * button presses and lifecycle events go through one LightStrategyContext that shares this
 * manager's model. The strategy can be replaced at runtime when the flashlight turns out to be
 * unusable.
 */
package com.evmetia.android.robolight.app.controller;

import static com.evmetia.android.robolight.service.Values.ID_OBSERVER_AD_MANAGER;
import static com.evmetia.android.robolight.service.Values.ID_OBSERVER_FLASHLIGHT_MANAGER;
import static com.evmetia.android.robolight.service.Values.ID_OBSERVER_RAVEN_MANAGER;
import static com.evmetia.android.robolight.service.Values.ID_OBSERVER_ROBOLIGHT_MANAGER;

import android.util.Log;

import com.evmetia.android.bundle.BundleAndroid;
import com.evmetia.android.patterns.mvc.ActivityController;
import com.evmetia.android.robolight.app.bundle.BundleCommon;
import com.evmetia.android.robolight.app.bundle.RoboLightMessage;
import com.evmetia.android.robolight.app.controller.flashlight.StrategyLightFlashLED;
import com.evmetia.android.robolight.app.controller.screenlight.StrategyLightScreen;
import com.evmetia.android.robolight.app.model.RoboLightModel;
import com.evmetia.android.service.AndroidService;
import com.evmetia.patterns.observer.Message;
import com.evmetia.patterns.strategy.BaseStrategy;

public class RoboLightManager extends ActivityController {

    private final String logTag = RoboLightManager.class.getName();

    private RoboLightModel model;
    private LightStrategyContext strategyContext;

    public RoboLightManager(RoboLightModel model) {
        super(ID_OBSERVER_ROBOLIGHT_MANAGER);
        this.model = model;
        this.strategyContext = new LightStrategyContext(model);
    }

    @Override
    public boolean handle(Message message) {
        // A code that is not a RoboLightMessage throws ClassCastException. A null code makes the
        // enum switch throw NullPointerException.
        RoboLightMessage code = (RoboLightMessage) message.getCode();

        switch (code) {

            case INIT:
                initialize(message);
                break;
            // Clearing availability before reselecting makes selectStrategy install the screen
            // strategy, and then run onInit on it.
            case CANNOT_USE_FLASHLIGHT:
                model.setFlashLightAvailable(false);
                selectStrategy(message);
                break;
            case PRESSED_SWITCH:
                switchLight(message);
                break;
            case PRESSED_SWITCH_SCREEN:
                switchToScreen(message);
                break;
            case STROBE_FREQ_CHANGED:
                forwardStrobeFreq(message);
                break;
            case PRESSED_VOLUME_BTN:
                switchByVolume(message);
                break;
            case ON_PAUSE:
                strategyContext.onPause(message);
                break;
            case ON_BACK_PRESSED:
                strategyContext.onBackPressed(message);
                break;
            case ON_RESUME:
                strategyContext.onResume(message);
                break;
            default:
                // Returning false tells the caller that this controller did not handle the code.
                return false;
        }
        return true;
    }

    private void initialize(Message message) {
        // The INIT message must carry a BundleContext; its Android context is needed for the
        // flashlight check.
        BundleAndroid.BundleContext bundleContext = (BundleAndroid.BundleContext) message.getBundle();

        // Order matters: Raven first, then the availability check, then strategy selection, which
        // needs the model's availability flag. Ads come last.
        this.initRaven(message);
        Log.i(logTag, "deciding flashlight strategy");

        BundleCommon.BundleFlashLightState bundleFlashLightState = BundleCommon.BundleFlashLightState.pack(bundleContext.context);

        message.fork(this, AndroidService.getControllers().find(ID_OBSERVER_FLASHLIGHT_MANAGER), RoboLightMessage.CHECK_FLASHLIGHT_AVALIABLE, bundleFlashLightState);

        // The result is read back from the bundle that was handed to the flashlight manager, whose
        // check writes its answer into that bundle's available field.
        model.setFlashLightAvailable(bundleFlashLightState.available);

        selectStrategy(message);

        initAds(message);
    }

    /**
     * Installs a new strategy on every call, either LED or screen, according to the model flag. It
     * then runs onInit on the new strategy with the same message.
     */
    private void selectStrategy(Message message) {
        if (model.isFlashLightAvailable()) {
            strategyContext.setStrategy(new StrategyLightFlashLED(model.getFlashLightModel()));
        } else {
            strategyContext.setStrategy(new StrategyLightScreen(model.getScreenLightModel()));
        }
        strategyContext.onInit(message);
    }

    private void switchLight(Message message) {
        strategyContext.onSwitch(message);
    }

    /**
     * Temporarily swaps in a fresh screen strategy, toggles it, then restores the captured
     * strategy. The current strategy is paused first through the context and is not resumed here.
     * The context's onSwitch also flips the model's switched flag. Each call builds a new screen
     * strategy instance.
     */
    private void switchToScreen(Message message) {
        LightStrategy flash = (LightStrategy) strategyContext.getStrategy();
        strategyContext.onPause(message);
        strategyContext.setStrategy(new StrategyLightScreen(model.getScreenLightModel()));
        strategyContext.onSwitch(message);
        strategyContext.setStrategy((BaseStrategy) flash);
    }

    private void forwardStrobeFreq(Message message) {
        // The flashlight manager stores a copy of the value, clamped to 0..9, in the flashlight
        // model before the active strategy handles the same message.
        message.fork(this, AndroidService.getControllers().find(ID_OBSERVER_FLASHLIGHT_MANAGER), RoboLightMessage.STROBE_FREQ_CHANGED);
        strategyContext.onStrobeFreqChanged(message);
    }

    private void initAds(Message message) {
        // INIT_AD_MANAGER is forked before SHOW_BANNER.
        message.fork(this, AndroidService.getControllers().find(ID_OBSERVER_AD_MANAGER), RoboLightMessage.INIT_AD_MANAGER);
        message.fork(this, AndroidService.getControllers().find(ID_OBSERVER_AD_MANAGER), RoboLightMessage.SHOW_BANNER);
    }

    private void initRaven(Message message) {
        message.fork(this, AndroidService.getControllers().find(ID_OBSERVER_RAVEN_MANAGER), RoboLightMessage.INIT_RAVEN);
    }

    private void switchByVolume(Message message) {
        // The message's bundle must be a BundleBoolean, or the cast below throws. By then the
        // light has already been toggled.
        Log.i(logTag, "switch invoked by vol but");
        switchLight(message);
        ((BundleCommon.BundleBoolean) message.getBundle()).value = true;
    }
}
