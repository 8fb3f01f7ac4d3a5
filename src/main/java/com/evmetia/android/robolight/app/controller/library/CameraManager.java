package com.evmetia.android.robolight.app.controller.library;

import static com.evmetia.android.robolight.service.Values.ID_OBSERVER_RAVEN_MANAGER;
import static com.evmetia.android.robolight.service.Values.ID_OBSERVER_ROBOLIGHT_MANAGER;

import com.evmetia.android.library.hardware.camera.flash.CameraFlash;
import com.evmetia.android.library.hardware.camera.flash.CommandCameraFlash;
import com.evmetia.android.library.hardware.camera.flash.ResponseCameraFlash;
import com.evmetia.android.patterns.mvc.ActivityController;
import com.evmetia.android.robolight.app.bundle.RoboLightMessage;
import com.evmetia.android.service.AndroidService;
import com.evmetia.bundle.BundleJava;
import com.evmetia.patterns.observer.BaseBundle;
import com.evmetia.patterns.observer.Message;

/**
 * Registered as CAMERA_MANAGER. Passes the flashlight commands to the CameraFlash library and
 * turns what its strategies report into answers for the view and the other managers.
 */
public class CameraManager extends ActivityController {

    public CameraManager(String id) {
        super(id);
    }

    @Override
    public boolean handle(Message message) {

        if (message.getCode() instanceof ResponseCameraFlash) {
            return onCameraFlashResponse(message);
        }

        switch ((RoboLightMessage) message.getCode()) {
            case INIT:
                // Joined here rather than when created, so only the registered manager hears the
                // library.
                CameraFlash.getInstance().addObserver(this);
                message.fork(this, CameraFlash.getInstance(), CommandCameraFlash.CAMERA_FLASH_INIT);
                break;
            case START_CAMERA:
                message.fork(this, CameraFlash.getInstance(), CommandCameraFlash.CAMERA_FLASH_START_CAMERA);
                break;
            case STOP_CAMERA:
                message.fork(this, CameraFlash.getInstance(), CommandCameraFlash.CAMERA_FLASH_STOP_CAMERA);
                break;
            case SWITCH_ON:
                message.fork(this, CameraFlash.getInstance(), CommandCameraFlash.CAMERA_FLASH_LIGHT_ON);
                break;
            case SWITCH_OFF:
                message.fork(this, CameraFlash.getInstance(), CommandCameraFlash.CAMERA_FLASH_LIGHT_OFF);
                break;
            default:
                return false;
        }
        return true;
    }

    private boolean onCameraFlashResponse(Message message) {

        ResponseCameraFlash code = (ResponseCameraFlash) message.getCode();

        switch (code) {
            case CAMERA_FLASH_LIGHT_ON:
                message.onResponse(this, RoboLightMessage.FLASHLIGHT_SWITCH_ON);
                break;
            case CAMERA_FLASH_LIGHT_OFF:
                message.onResponse(this, RoboLightMessage.FLASHLIGHT_SWITCH_OFF);
                break;
            case ERR_CAMERA_FLASH_START:
            case ERR_CAMERA_FLASH_BUSY:
            case ERR_CAMERA_FLASH_LIGHT_ON:
                // The LED can't be used: the screen light takes over and the view tells the user.
                message.fork(this, AndroidService.getControllers().find(ID_OBSERVER_ROBOLIGHT_MANAGER), RoboLightMessage.CANNOT_USE_FLASHLIGHT);
                message.onResponse(this, RoboLightMessage.CANNOT_USE_FLASHLIGHT);
                // falls through, as every error is reported
            case ERR_CAMERA_FLASH_STOP:
            case ERR_CAMERA_FLASH_LIGHT_OFF:
                // A response without an error bundle is reported by its code.
                BaseBundle error = message.getBundle() instanceof BundleJava.Error
                        ? message.getBundle() : BundleJava.Error.pack(new RuntimeException(code.name()));
                message.fork(this, AndroidService.getControllers().find(ID_OBSERVER_RAVEN_MANAGER), RoboLightMessage.SEND_ERROR, error);
                break;
            default:
                return false;
        }
        return true;
    }
}
