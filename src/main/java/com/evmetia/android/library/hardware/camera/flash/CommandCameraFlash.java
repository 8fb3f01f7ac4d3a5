/*
 * Commands that CameraFlash.handle dispatches to the flash strategy.
 */
package com.evmetia.android.library.hardware.camera.flash;

public enum  CommandCameraFlash {
  CAMERA_FLASH_INIT,
  CAMERA_FLASH_START_CAMERA,
  CAMERA_FLASH_STOP_CAMERA,
  CAMERA_FLASH_LIGHT_ON,
  CAMERA_FLASH_LIGHT_OFF,
}
