/*
 * Drives the flash with CameraManager.setTorchMode, which needs no open camera or capture session.
 * startCamera only looks up the flash camera id and the manager and stores both for the light
 * methods. stopCamera changes no state and just reports CAMERA_FLASH_STOPPED. Each light call
 * reports success, or reports the caught exception with its ERR_ response.
 */
package com.evmetia.android.library.hardware.camera.flash.strategy.type;

import static com.evmetia.android.library.hardware.camera.flash.ResponseCameraFlash.CAMERA_FLASH_LIGHT_OFF;
import static com.evmetia.android.library.hardware.camera.flash.ResponseCameraFlash.CAMERA_FLASH_LIGHT_ON;
import static com.evmetia.android.library.hardware.camera.flash.ResponseCameraFlash.CAMERA_FLASH_STARTED;
import static com.evmetia.android.library.hardware.camera.flash.ResponseCameraFlash.CAMERA_FLASH_STOPPED;
import static com.evmetia.android.library.hardware.camera.flash.ResponseCameraFlash.ERR_CAMERA_FLASH_LIGHT_OFF;
import static com.evmetia.android.library.hardware.camera.flash.ResponseCameraFlash.ERR_CAMERA_FLASH_LIGHT_ON;
import static com.evmetia.android.library.hardware.camera.flash.ResponseCameraFlash.ERR_CAMERA_FLASH_START;

import android.content.Context;
import android.hardware.camera2.CameraManager;

import com.evmetia.android.bundle.BundleAndroid;
import com.evmetia.android.library.hardware.camera.flash.Callback;
import com.evmetia.android.library.hardware.camera.flash.strategy.FlashStrategy;
import com.evmetia.android.service.AndroidService;
import com.evmetia.bundle.BundleJava;
import com.evmetia.patterns.observer.Message;
import com.evmetia.patterns.strategy.BaseStrategy;

public class Camera23 extends BaseStrategy implements FlashStrategy {

  private static final String CLASS_NAME = Camera23.class.getName();

  private Callback callback;

  private CameraManager cameraManager;

  private String cameraId;

  public Camera23(Callback callback) {
    super(CLASS_NAME);
    this.callback = callback;
  }

  @Override
  public void startCamera(Message message) {
    // The message must carry a BundleContext. The cast and both lookups run unguarded, so a
    // failure throws to the caller.
    BundleAndroid.BundleContext bundle = (BundleAndroid.BundleContext) message.getBundle();

    cameraId = AndroidService.getManager().getIdForCameraWithFlash(bundle.context);

    cameraManager = (CameraManager) bundle.context.getSystemService(Context.CAMERA_SERVICE);

    // Only the manager is checked, and cameraId is stored as returned. This error response carries
    // no bundle.
    if (cameraManager != null) {
      callback.notify(message, CAMERA_FLASH_STARTED);
    } else {
      callback.notify(message, ERR_CAMERA_FLASH_START);
    }
  }

  @Override
  public void stopCamera(Message message) {
    // The torch is not switched off here, so a torch that is lit stays on after this response.
    callback.notify(message, CAMERA_FLASH_STOPPED);
  }

  @Override
  public void lightOn(Message message) {
    try {
      // Before startCamera has run, cameraManager is null, and the resulting exception is reported
      // as ERR_CAMERA_FLASH_LIGHT_ON.
      cameraManager.setTorchMode(cameraId, true);
    } catch (Exception e) {
      e.printStackTrace();
      callback.notify(message, ERR_CAMERA_FLASH_LIGHT_ON, BundleJava.Error.pack(e));
      return;
    }

    callback.notify(message, CAMERA_FLASH_LIGHT_ON);
  }

  @Override
  public void lightOff(Message message) {
    try {
      cameraManager.setTorchMode(cameraId, false);
    } catch (Exception e) {
      e.printStackTrace();
      callback.notify(message, ERR_CAMERA_FLASH_LIGHT_OFF, BundleJava.Error.pack(e));
      return;
    }

    callback.notify(message, CAMERA_FLASH_LIGHT_OFF);
  }
}
