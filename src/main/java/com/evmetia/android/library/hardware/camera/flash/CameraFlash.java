/*
 * Singleton library entry point that turns flash command messages into calls on a
 * FlashStrategyContext and relays the strategies' responses. handle dispatches on the message
 * code. The context holds this object as its Callback, so every strategy response comes back
 * through notify and is forked onto the inherited observable. CAMERA_FLASH_INIT is what picks the
 * strategy that the other commands use.
 */
package com.evmetia.android.library.hardware.camera.flash;

import com.evmetia.android.library.hardware.camera.flash.strategy.FlashStrategyContext;
import com.evmetia.library.AbstractLibrary;
import com.evmetia.patterns.observer.BaseBundle;
import com.evmetia.patterns.observer.Message;

public class CameraFlash extends AbstractLibrary implements Callback {

  private static final String CLASS_NAME = CameraFlash.class.getName();

  private FlashStrategyContext strategyContext;

  private CameraFlash() {
    super("LIB_CAMERA_FLASH");
    this.strategyContext = new FlashStrategyContext(this);

  }

  public static CameraFlash getInstance() {
    return SingletonHolder.INSTANCE;
  }

  @Override
  public boolean handle(Message message) {
    // The code must be a CommandCameraFlash or the cast throws. Each handled command returns true.
    switch ((CommandCameraFlash) message.getCode()) {
      case CAMERA_FLASH_INIT:
        strategyContext.init();
        break;
      case CAMERA_FLASH_START_CAMERA:
        strategyContext.startCamera(message);
        break;
      case CAMERA_FLASH_STOP_CAMERA:
        strategyContext.stopCamera(message);
        break;
      case CAMERA_FLASH_LIGHT_ON:
        strategyContext.lightOn(message);
        break;
      case CAMERA_FLASH_LIGHT_OFF:
        strategyContext.lightOff(message);
        break;
      default:
        return false;
    }

    return true;
  }

  @Override
  public void notify(Message message, Enum response) {
    message.fork(observable, response);
  }

  @Override
  public void notify(Message message, Enum response, BaseBundle bundle) {
    message.fork(observable, response, bundle);
  }

  // Holder (on demand holder idiom)
  static class SingletonHolder {

    /**
     * Created on the first call to getInstance, because the holder class is only loaded then.
     */
    private static final CameraFlash INSTANCE = new CameraFlash();
  }
}
