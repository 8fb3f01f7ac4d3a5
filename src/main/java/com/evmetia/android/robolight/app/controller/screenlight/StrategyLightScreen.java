/*
 * Lights the screen. Every message that carries a BundleContext replaces the stored context, and a
 * switch launches ScreenLightActivity for result from that context, then marks the model active.
 * Pause, back and strobe-frequency events do nothing.
 */
package com.evmetia.android.robolight.app.controller.screenlight;

import android.content.Context;

import com.evmetia.android.bundle.BundleAndroid;
import com.evmetia.android.robolight.app.activity.ScreenLightActivity;
import com.evmetia.android.robolight.app.controller.LightStrategy;
import com.evmetia.android.robolight.app.model.ScreenLightModel;
import com.evmetia.android.service.AndroidService;
import com.evmetia.patterns.mvc.BaseModel;
import com.evmetia.patterns.observer.Message;
import com.evmetia.patterns.strategy.BaseStrategy;

/**
 * Lights the screen: a switch opens ScreenLightActivity, whose result brings the main screen back.
 */
public class StrategyLightScreen extends BaseStrategy implements LightStrategy {

    /**
     * The request code for the launch; the result that returns to the main screen comes back under
     * this code.
     */
    private static final int REQUEST_SCREEN_LIGHT = 1;

    private ScreenLightModel model;
    // the main screen's, kept from the messages that bring one; a volume press brings none
    private Context context;

    public StrategyLightScreen(BaseModel model) {
        super("Screen Light");
        this.model = (ScreenLightModel) model;
    }

    @Override
    public void onInit(Message message) {
        keepContext(message);
    }

    @Override
    public void onSwitch(Message message) {
        keepContext(message);
        // A switch that arrives before any message has brought a context, such as a volume press
        // before init or resume, opens nothing and leaves the model inactive.
        if (context == null) {
            return;
        }
        AndroidService.getLifecycle().startActivityForResult(context, ScreenLightActivity.class, REQUEST_SCREEN_LIGHT);
        // Set only after the launch call returns, so a launch that throws leaves the flag false.
        model.setScreenLightActive(true);
    }

    @Override
    public void onResume(Message message) {
        keepContext(message);
    }

    /**
     * A message without a BundleContext keeps the last context, so one context from init serves
     * later switches.
     */
    private void keepContext(Message message) {
        if (message.getBundle() instanceof BundleAndroid.BundleContext) {
            context = ((BundleAndroid.BundleContext) message.getBundle()).context;
        }
    }

    @Override
    public void onPause(Message message) {
        // do nothing
    }

    @Override
    public void onBackPressed(Message message) {
        // do nothing
    }

    @Override
    public void onStrobeFreqChanged(Message message) {
        // do nothing
    }
}
