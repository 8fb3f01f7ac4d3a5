/*
 * Drives the flash through the camera2 API. It opens the flash camera, builds a capture session on
 * an offscreen SurfaceTexture, and sends single capture requests that switch FLASH_MODE between
 * torch and off. startCamera blocks its caller by polling a volatile flag until a device state
 * callback has run on a background thread. onOpened calls configureCamera, which stores the device
 * and request builder and asks for the session. The session arrives later in SessionCallback, and
 * the light methods do nothing until it does. cameraDevice, captureSession and requestBuilder form
 * the state shared by start, stop and the light methods.
 */
package com.evmetia.android.library.hardware.camera.flash.strategy.type;

import static com.evmetia.android.library.hardware.camera.flash.ResponseCameraFlash.CAMERA_FLASH_LIGHT_OFF;
import static com.evmetia.android.library.hardware.camera.flash.ResponseCameraFlash.CAMERA_FLASH_LIGHT_ON;
import static com.evmetia.android.library.hardware.camera.flash.ResponseCameraFlash.CAMERA_FLASH_STARTED;
import static com.evmetia.android.library.hardware.camera.flash.ResponseCameraFlash.ERR_CAMERA_FLASH_LIGHT_OFF;
import static com.evmetia.android.library.hardware.camera.flash.ResponseCameraFlash.ERR_CAMERA_FLASH_LIGHT_ON;
import static com.evmetia.android.library.hardware.camera.flash.ResponseCameraFlash.ERR_CAMERA_FLASH_START;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import com.evmetia.android.bundle.BundleAndroid;
import com.evmetia.android.library.hardware.camera.flash.Callback;
import com.evmetia.android.library.hardware.camera.flash.strategy.FlashStrategy;
import com.evmetia.android.service.AndroidService;
import com.evmetia.bundle.BundleJava;
import com.evmetia.patterns.observer.Message;
import com.evmetia.patterns.strategy.BaseStrategy;

import java.util.ArrayList;
import java.util.List;

public class Camera21 extends BaseStrategy implements FlashStrategy {

  private static final String CLASS_NAME = Camera21.class.getName();

  private Callback callback;

  private CameraManager cameraManager;

  private CameraDevice cameraDevice;

  /**
   * Set before openCamera and cleared by each device state callback. startCamera spins while it is
   * true.
   */
  private volatile boolean opening;

  /**
   * Set only by SessionCallback.onConfigured. While it is null, lightOn and lightOff return
   * without a response.
   */
  private CameraCaptureSession captureSession;

  /**
   * Reused for every capture, so the last FLASH_MODE set on it carries into later requests.
   */
  private CaptureRequest.Builder requestBuilder;

  private SurfaceTexture surfaceTexture;

  private Surface surface;

  private CameraManager.AvailabilityCallback availabilityCallback;

  private boolean manualTemplate;


  public Camera21(Callback callback) {
    super(CLASS_NAME);
    this.callback = callback;
    this.cameraDevice = null;
    this.cameraManager = null;
    this.manualTemplate = false;
  }

  @Override
  public void startCamera(final Message message) {
    // A held device means an earlier start got as far as onOpened, so a repeated start returns
    // with no response.
    if (cameraDevice != null || (captureSession != null && captureSession.isReprocessable())) {
      return;
    }

    // The message must carry a BundleContext with a non-null context. This cast and the lookup
    // below run outside the try, so a failure here throws to the caller instead of being reported.
    BundleAndroid.BundleContext bundle = (BundleAndroid.BundleContext) message.getBundle();

    cameraManager = (CameraManager) bundle.context.getSystemService(Context.CAMERA_SERVICE);

    // This availability callback only logs. It replaces the one that the last start registered.
    if (availabilityCallback != null) {
      cameraManager.unregisterAvailabilityCallback(availabilityCallback);
    }
    availabilityCallback = new CameraManager.AvailabilityCallback() {

      @Override
      public void onCameraAvailable(String cameraId) {
        Log.v(CLASS_NAME, "notified that camera is not in use.");
      }

      @Override
      public void onCameraUnavailable(String cameraId) {
        Log.v(CLASS_NAME, "notified that camera is in use.");
      }
    };
    cameraManager.registerAvailabilityCallback(availabilityCallback, null);

    try {
      // The thread is quit when the device closes.
      final HandlerThread backgroundThread = new HandlerThread("CameraBackground");
      backgroundThread.start();

      // The device state callbacks run on this handler's thread rather than the caller's, which
      // lets startCamera wait for them.
      Handler backgroundHandler = new Handler(backgroundThread.getLooper());

      opening = true;
      cameraManager.openCamera(AndroidService.getManager().getIdForCameraWithFlash(bundle.context),
          new CameraDevice.StateCallback() {

            @Override
            public void onOpened(CameraDevice device) {
              // configureCamera runs before opening is cleared, so startCamera returns only after
              // it has sent STARTED or an error.
              configureCamera(message, device);
              opening = false;
            }

            @Override
            public void onDisconnected(CameraDevice device) {
              // A disconnect releases whatever is held through stopCamera. No response is sent for
              // it.
              stopCamera(message);

              opening = false;
            }

            @Override
            public void onError(CameraDevice device, int error) {
              reportOpenError(message, error);
              // Closing the device leads to onClosed, which quits the background thread.
              device.close();

              opening = false;
            }

            @Override
            public void onClosed(CameraDevice device) {
              Log.v(CLASS_NAME, "camera closed");
              backgroundThread.quitSafely();
              opening = false;
            }
          }, backgroundHandler);

      // Polls every 100 ms. If openCamera throws, opening stays true but this loop is never
      // reached. An interrupt during sleep is reported like any other start failure.
      while (opening) {
        Thread.sleep(100);
      }
    } catch (Exception e) {
      e.printStackTrace();
      callback.notify(message, ERR_CAMERA_FLASH_START, BundleJava.Error.pack(e));
    }
  }

  @Override
  public void stopCamera(Message message) {
    // Closes what is held: the session with the device, or a device without a session. No
    // response is ever sent.
    if (cameraDevice != null && captureSession != null) {
      captureSession.close();

      cameraDevice.close();

      captureSession = null;

      cameraDevice = null;
    } else {
      if (cameraDevice != null) {
        cameraDevice.close();
      }
      cameraDevice = null;

      captureSession = null;
    }
  }

  @Override
  public void lightOn(Message message) {
    // This is also the case after STARTED was sent but before the session has finished
    // configuring.
    if (captureSession == null) {
      return;
    }

    try {
      requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);

      // A single capture with no listener or handler. An IllegalStateException, which capture
      // throws for example on a closed session, ends the call with no response.
      captureSession.capture(requestBuilder.build(), null, null);
    } catch (IllegalStateException e) {
      return;
    } catch (Exception e) {
      callback.notify(message, ERR_CAMERA_FLASH_LIGHT_ON, BundleJava.Error.pack(e));
      return;
    }

    callback.notify(message, CAMERA_FLASH_LIGHT_ON);
  }

  @Override
  public void lightOff(Message message) {
    if (captureSession == null) {
      return;
    }

    try {
      // Mirrors lightOn with FLASH_MODE_OFF. The builder keeps this mode for the next capture.
      requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);

      captureSession.capture(requestBuilder.build(), null, null);
    } catch (IllegalStateException e) {
      return;
    } catch (Exception e) {
      callback.notify(message, ERR_CAMERA_FLASH_LIGHT_OFF, BundleJava.Error.pack(e));
      return;
    }

    callback.notify(message, CAMERA_FLASH_LIGHT_OFF);
  }


  private void configureCamera(Message message, CameraDevice device) {
    cameraDevice = device;

    try {
      // TEMPLATE_MANUAL is tried first, with TEMPLATE_PREVIEW as the fallback. If both fail, the
      // start is reported as failed while the device stays in cameraDevice.
      requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_MANUAL);

      manualTemplate = true;
    } catch (Exception e) {
      manualTemplate = false;
      Log.v(CLASS_NAME, "Camera2 cannot use TEMPLATE_MANUAL");

      try {
        requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
      } catch (Exception err) {
        Log.v(CLASS_NAME, "Camera2 cannot use TEMPLATE_PREVIEW");
        callback.notify(message, ERR_CAMERA_FLASH_START, BundleJava.Error.pack(err));
        return;
      }
    }


    try {
      // Each new session begins with the flash off until lightOn changes the builder.
      requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);

      final List<Surface> list = new ArrayList<>();

      surfaceTexture = new SurfaceTexture(1);

      // Size of the offscreen buffer, picked by chooseOutputSize with the same manager startCamera
      // obtained.
      Size outputSize = chooseOutputSize(cameraDevice.getId());

      surfaceTexture.setDefaultBufferSize(outputSize.getWidth(), outputSize.getHeight());

      surface = new Surface(surfaceTexture);

      list.add(surface);

      requestBuilder.addTarget(surface);

      // With a null handler, SessionCallback is delivered on the calling thread's looper, which
      // here is the background thread running onOpened. STARTED below is sent without waiting for
      // onConfigured.
      device.createCaptureSession(list, new SessionCallback(), null);
    } catch (CameraAccessException e) {
      callback.notify(message, ERR_CAMERA_FLASH_START, BundleJava.Error.pack(e));
      return;
    }
    Log.v(CLASS_NAME, "camera is opened");
    callback.notify(message, CAMERA_FLASH_STARTED);
  }

  class SessionCallback extends CameraCaptureSession.StateCallback {

    @Override
    public void onConfigured(CameraCaptureSession session) {
      // A session that finishes configuring after stopCamera cleared the device is not kept.
      if (cameraDevice != null) {
        captureSession = session;
      }
    }

    @Override
    public void onConfigureFailed(CameraCaptureSession session) {
    }
  }

  /**
   * Device state errors arrive only as an int code, so the code is put into a RuntimeException
   * message for the error bundle.
   */
  private void reportOpenError(Message message, int error) {
    callback.notify(
        message, ERR_CAMERA_FLASH_START,
        BundleJava.Error.pack(new RuntimeException("Cannot start camera. ERR_CODE:" + error)));
  }

  private Size chooseOutputSize(String cameraId) throws CameraAccessException {
    CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);

    StreamConfigurationMap map =
        characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

    Size[] outputSizes = map.getOutputSizes(SurfaceTexture.class);

    // With no SurfaceTexture sizes, this throws IllegalStateException instead of returning a size.
    if (outputSizes == null || outputSizes.length == 0) {
      throw new IllegalStateException("Camera " + cameraId + "doesn't support any outputSize.");
    }

    // Moves to each later size that is no larger than the current pick in both width and height.
    // Example: for 1920x1080, 640x480, 800x400, it moves to 640x480, then skips 800x400 because
    // its width is larger, and returns 640x480.
    Size chosen = outputSizes[0];

    for (Size s : outputSizes) {
      if (chosen.getWidth() < s.getWidth() || chosen.getHeight() < s.getHeight()) {
        continue;
      }

      chosen = s;
    }

    return chosen;
  }
}
