/*
 * Answers device-state questions through system services: whether the screen is off, whether music
 * is playing, whether any camera has a flash and which one, and it reads or overrides screen
 * brightness. One stateless instance is shared through a holder class loaded on the first
 * getInstance call. SDK checks choose between older and newer platform APIs.
 */
package com.evmetia.android.service.units;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

public class Manager {

    public final String TAG = Manager.class.getName();

    // no public constructor
    private Manager() {
    }

    public static Manager getInstance() {
        return ManagerHolder.INSTANCE;
    }

    static class ManagerHolder {
        private static final Manager INSTANCE = new Manager();
    }

    public boolean isScreenOff(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // isInteractive exists from API 20 onward, so older levels use isScreenOn; both mean the
        // screen is on, hence the negation.
        return Build.VERSION.SDK_INT < 20 ? !powerManager.isScreenOn() : !powerManager.isInteractive();
    }

    public boolean isMusicActive(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isMusicActive();
    }

    /*
     * ---------------------------------------------------------- CAMERA
     * LED Flash
     * ----------------------------------------------------------
     */

    public boolean isCameraLEDAvailable(Context context) {
        // camera2 needs API 21; below that, the package manager's flash feature flag answers
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.v(TAG, "checking if LED available (using camera2)");

            CameraManager camManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            try {
                String[] camIds = camManager.getCameraIdList();
                boolean flash = false;
                // Stops at the first camera reporting a flash; no cameras, no flash, or any
                // camera-service failure yields false.
                for (int i = 0; i < camIds.length; i++) {
                    CameraCharacteristics characteristics = camManager.getCameraCharacteristics(camIds[i]);
                    flash = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                    if (flash) {
                        return true;
                    }
                }
                return false;
            } catch (Exception e) {
                Log.e(TAG, "cannot check LED availability", e);
                return false;
            }
        } else {
            Log.v(TAG, "checking if LED available (using camera1)");
            return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        }
    }

    /**
     * Same scan as isCameraLEDAvailable, returning the id of the first flash camera in list order,
     * or null when none has one or a query throws.
     */
    public String getIdForCameraWithFlash(Context context) {
		CameraManager camManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);

		try {
			String cameraId = null;
			String[] camIds = camManager.getCameraIdList();
			boolean flash = false;
			for (int i = 0; i < camIds.length; i++) {
				CameraCharacteristics characteristics = camManager.getCameraCharacteristics(camIds[i]);
				flash = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
				if (flash) {
					cameraId = camIds[i];
					break;
				}
			}
			return cameraId;
		} catch (Exception e) {
			return null;
		}
	}

    public void adjustScreenBrightness(Activity activity, float value) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Overrides brightness for this activity's window only; 0 to 1 sets a level, and a
        // negative value removes the override.
        params.screenBrightness = value;
        activity.getWindow().setAttributes(params);
    }

    public float getScreenBrightness(Activity activity) {
        float brightness = 0f;
        try {
            int iBright = Settings.System.getInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
            // Maps the system setting's 0 to 255 into 0 to 1, matching adjustScreenBrightness: 128
            // gives about 0.502, and an unreadable setting leaves 0.
            brightness = iBright / (float) 255;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brightness;
    }

}
