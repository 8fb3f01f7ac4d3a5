/*
 * Drives the flash through the older android.hardware.Camera API. It keeps one opened camera with
 * a running preview and switches its flash mode parameter between torch and off. The camera field
 * is the only state. startCamera fills it, and stopCamera turns the light off, stops the preview,
 * releases the camera and clears the field. The light methods read, change and write its
 * parameters.
 */
package com.evmetia.android.library.hardware.camera.flash.strategy.type;

import static com.evmetia.android.library.hardware.camera.flash.ResponseCameraFlash.CAMERA_FLASH_LIGHT_OFF;
import static com.evmetia.android.library.hardware.camera.flash.ResponseCameraFlash.CAMERA_FLASH_LIGHT_ON;
import static com.evmetia.android.library.hardware.camera.flash.ResponseCameraFlash.CAMERA_FLASH_STARTED;
import static com.evmetia.android.library.hardware.camera.flash.ResponseCameraFlash.CAMERA_FLASH_STOPPED;
import static com.evmetia.android.library.hardware.camera.flash.ResponseCameraFlash.ERR_CAMERA_FLASH_LIGHT_OFF;
import static com.evmetia.android.library.hardware.camera.flash.ResponseCameraFlash.ERR_CAMERA_FLASH_LIGHT_ON;
import static com.evmetia.android.library.hardware.camera.flash.ResponseCameraFlash.ERR_CAMERA_FLASH_START;
import static com.evmetia.android.library.hardware.camera.flash.ResponseCameraFlash.ERR_CAMERA_FLASH_STOP;

import android.hardware.Camera;
import android.util.Log;

import com.evmetia.android.library.hardware.camera.flash.Callback;
import com.evmetia.android.library.hardware.camera.flash.strategy.FlashStrategy;
import com.evmetia.bundle.BundleJava;
import com.evmetia.patterns.observer.Message;
import com.evmetia.patterns.strategy.BaseStrategy;

public class CameraLegacy extends BaseStrategy implements FlashStrategy {

  private static final String CLASS_NAME = CameraLegacy.class.getName();

  /**
   * Null whenever no camera is held.
   */
  private Camera camera;

  private Callback callback;

  public CameraLegacy(Callback callback) {
    super(CLASS_NAME);
    this.camera = null;
    this.callback = callback;
  }

  @Override
  public void startCamera(Message message) {
    Log.v(CLASS_NAME, "starting camera");

    // A repeated start while a camera is held returns without any response.
    if (this.camera == null) {
      Log.v(CLASS_NAME, "Starting camera");
      try {
        // Camera.open() with no argument gives the first back-facing camera, or null if there is
        // none. In that case getParameters throws and the start is reported as failed.
        this.camera = Camera.open();

        Camera.Parameters parameters = this.camera.getParameters();
        // The flash is set off first, so starting never lights the torch by itself.
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        this.camera.setParameters(parameters);

        this.camera.startPreview();
      } catch (Exception e) {
        Log.e(CLASS_NAME, "Cannot open camera!", e);
        // A camera that opened but can't preview is released, so a later start opens it again.
        if (this.camera != null) {
          this.camera.release();
          this.camera = null;
        }

        callback.notify(message, ERR_CAMERA_FLASH_START, BundleJava.Error.pack(e));
        return;
      }

      Log.v(CLASS_NAME, "Camera started");

      callback.notify(message, CAMERA_FLASH_STARTED);
    }
  }

  @Override
  public void stopCamera(Message message) {
    if (this.camera == null) {
      return;
    }

    // Sends its own LIGHT_OFF or ERR_CAMERA_FLASH_LIGHT_OFF response before STOPPED. A failure
    // there does not halt the shutdown.
    lightOff(message);

    Log.v(CLASS_NAME, "Stopping camera");
    try {
      this.camera.stopPreview();
    } catch (Exception e) {
      Log.e(CLASS_NAME, "Cannot stop camera preview!", e);

      callback.notify(message, ERR_CAMERA_FLASH_STOP, BundleJava.Error.pack(e));
      // When stopping the preview fails, the camera is neither released nor cleared, so it stays
      // held and a later stop tries again.
      return;
    }

    Log.v(CLASS_NAME, "Releasing camera");
    try {
      this.camera.release();
    } catch (Exception e) {
      Log.e(CLASS_NAME, "Cannot release camera!", e);

      callback.notify(message, ERR_CAMERA_FLASH_STOP, BundleJava.Error.pack(e));
      return;
    }

    // Cleared only after release succeeds, which lets a later start open the camera again.
    this.camera = null;

    callback.notify(message, CAMERA_FLASH_STOPPED);
  }

  @Override
  public void lightOn(Message message) {
    try {
      // Read, change and write of the full parameter set keeps the other camera settings. With no
      // camera held, this throws on null and is reported as ERR_CAMERA_FLASH_LIGHT_ON.
      Camera.Parameters parameters = this.camera.getParameters();
      parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
      this.camera.setParameters(parameters);
    } catch (Exception e) {
      Log.e(CLASS_NAME, "Cannot switch on camera flash!", e);

      callback.notify(message, ERR_CAMERA_FLASH_LIGHT_ON, BundleJava.Error.pack(e));
      return;
    }

    callback.notify(message, CAMERA_FLASH_LIGHT_ON);
  }

  @Override
  public void lightOff(Message message) {
    try {
      // Same update as lightOn with FLASH_MODE_OFF. Without a camera, it reports
      // ERR_CAMERA_FLASH_LIGHT_OFF, and stopCamera only calls it while a camera is held.
      Camera.Parameters parameters = this.camera.getParameters();
      parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
      this.camera.setParameters(parameters);
    } catch (Exception e) {
      Log.e(CLASS_NAME, "Cannot switch off camera flash!", e);

      callback.notify(message, ERR_CAMERA_FLASH_LIGHT_OFF, BundleJava.Error.pack(e));
      return;
    }

    callback.notify(message, CAMERA_FLASH_LIGHT_OFF);
  }
}
