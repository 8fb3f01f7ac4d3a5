/*
 * Chooses a flash implementation from the running API level and forwards the four flash operations
 * to it. init sets the strategy and gives it the Callback passed to the constructor, so responses
 * go straight back to that caller. The forwarding methods cast the stored strategy to
 * FlashStrategy, so they are meant to run after init.
 */
package com.evmetia.android.library.hardware.camera.flash.strategy;

import android.os.Build;
import android.util.Log;

import com.evmetia.android.library.hardware.camera.flash.Callback;
import com.evmetia.android.library.hardware.camera.flash.strategy.type.Camera21;
import com.evmetia.android.library.hardware.camera.flash.strategy.type.Camera23;
import com.evmetia.android.library.hardware.camera.flash.strategy.type.CameraLegacy;
import com.evmetia.patterns.observer.Message;
import com.evmetia.patterns.strategy.BaseContext;

public class FlashStrategyContext extends BaseContext implements FlashStrategy {

  private static final String CLASS_NAME = FlashStrategyContext.class.getName();

  private Callback callback;

  public FlashStrategyContext(Callback callback) {
    this.callback = callback;
  }

  public void init() {
    // Example: API 22 fails the first test and passes the second, so it gets Camera21. API 19
    // falls through to CameraLegacy. Camera23 relies on setTorchMode, which exists from API 23.
    if (Build.VERSION.SDK_INT >= 23) {
      setStrategy(new Camera23(callback));
      Log.i(CLASS_NAME, "Using Camera23");
    } else if (Build.VERSION.SDK_INT >= 21) {
      setStrategy(new Camera21(callback));
      Log.i(CLASS_NAME, "Using Camera21");
    } else {
      setStrategy(new CameraLegacy(callback));
      Log.i(CLASS_NAME, "Using CameraLegacy");
    }
  }

  @Override
  public void startCamera(Message message) {
    ((FlashStrategy) getStrategy()).startCamera(message);
  }

  @Override
  public void stopCamera(Message message) {
    ((FlashStrategy) getStrategy()).stopCamera(message);
  }

  @Override
  public void lightOn(Message message) {
    ((FlashStrategy) getStrategy()).lightOn(message);
  }

  @Override
  public void lightOff(Message message) {
    ((FlashStrategy) getStrategy()).lightOff(message);
  }
}
