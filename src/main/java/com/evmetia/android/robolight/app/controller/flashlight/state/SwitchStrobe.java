/*
 * Flashes the LED on a background thread while in strobe mode. It alternates SWITCH_ON and
 * SWITCH_OFF requests to the flashlight manager. The loop's half-period comes from the model's
 * strobe frequency, which is read again before every sleep, so frequency changes take effect
 * without restarting. Switching toggles the loop but stays in this state; only a frequency of
 * exactly zero returns to SwitchOff.
 */
package com.evmetia.android.robolight.app.controller.flashlight.state;

import static com.evmetia.android.robolight.service.Values.ID_OBSERVER_FLASHLIGHT_MANAGER;

import android.util.Log;

import com.evmetia.android.robolight.app.bundle.RoboLightMessage;
import com.evmetia.android.robolight.app.controller.tasks.StateSwitch;
import com.evmetia.android.robolight.app.model.FlashLightModel;
import com.evmetia.android.service.AndroidService;
import com.evmetia.bundle.BundleJava;
import com.evmetia.patterns.observer.Message;
import com.evmetia.patterns.state.Context;
import com.evmetia.patterns.state.State;

/**
 * Strobe state. The model's strobing flag, not this state, decides whether the newest background
 * loop keeps flashing.
 */
public class SwitchStrobe extends State<FlashLightModel, Integer> implements StateSwitch {

    private final String logTag = SwitchStrobe.class.getName();

    /**
     * The loop started last, of any SwitchStrobe. An older loop ends at its next check, even when
     * strobing was switched off and on again in between.
     */
    private static volatile Thread strobeThread;

    public SwitchStrobe(Context context, FlashLightModel model) {
        super("switch/flashlight/strobing", context, model);
    }

    @Override
    public void onSwitch(Message message) {
        // Each press inside this state alternates between stopping and starting the loop.
        if (getModel().isStrobing()) {
            stopStrobing(message);
        } else {
            startStrobing(message);
        }
    }

    private void startStrobing(final Message message) {
        // Flags are set before the thread starts, so the loop's first check passes.
        getModel().setStrobing(true);
        getModel().setFlashLightActive(true);
        Log.i(logTag, "Start strobing");
        // Replacing the static field is what makes any earlier loop exit.
        strobeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (getModel().isStrobing() && strobeThread == Thread.currentThread()) {
                    Log.i(logTag, "on");
                    // Requests are sent from the loop thread, and the Runnable is passed as the
                    // sender.
                    message.fork(this, AndroidService.getControllers().find(ID_OBSERVER_FLASHLIGHT_MANAGER), RoboLightMessage.SWITCH_ON);
                    try {
                        // Each half-period is 1000 / freq milliseconds; for example, freq 4 gives
                        // 250 ms on and 250 ms off, which is two flashes a second. A frequency of
                        // zero makes the division throw ArithmeticException, which this catch
                        // handles like an interrupt.
                        Thread.sleep(1000 / getModel().getStrobeFreq());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // After an exception, the flag is cleared and the light is turned off
                        // before the thread ends.
                        stopStrobing(message);
                        return;
                    }
                    Log.i(logTag, "off");
                    // Every SWITCH_ON from the loop is followed by a SWITCH_OFF before the next
                    // check, so a loop that exits normally leaves the light off.
                    message.fork(this, AndroidService.getControllers().find(ID_OBSERVER_FLASHLIGHT_MANAGER), RoboLightMessage.SWITCH_OFF);
                    try {
                        Thread.sleep(1000 / getModel().getStrobeFreq());
                    } catch (Exception e) {
                        e.printStackTrace();
                        stopStrobing(message);
                        break;
                    }
                }
            }
        });
        strobeThread.start();
    }

    private void stopStrobing(Message message) {
        // Clearing the flag ends any running loop at its next check. The state and the active flag
        // are left unchanged, so the next switch starts strobing again.
        getModel().setStrobing(false);
        message.fork(this, AndroidService.getControllers().find(ID_OBSERVER_FLASHLIGHT_MANAGER), RoboLightMessage.SWITCH_OFF);
        Log.i(logTag, "Stop strobing");
    }

    @Override
    public void onResume(Message message) {
        // do nothing
    }

    @Override
    public void onPause(Message message) {
        stopStrobing(message);
    }

    @Override
    public void onStrobeFreqChanged(Message message) {
        // Compares the raw bundle value, not the clamped model copy. Any non-zero value keeps the
        // loop running, and the loop picks up the new frequency from the model at its next sleep.
        if (((Integer) ((BundleJava.Num) message.getBundle()).value).intValue() == 0) {
            getModel().setStrobing(false);
            getModel().setFlashLightActive(false);
            message.fork(this, AndroidService.getControllers().find(ID_OBSERVER_FLASHLIGHT_MANAGER), RoboLightMessage.SWITCH_OFF);
            getContext().setState(new SwitchOff(getContext(), getModel()));
        }
    }

    @Override
    public Integer getStateObject() {
        // Code -1 marks the strobe state.
        return new Integer(-1);
    }
}
