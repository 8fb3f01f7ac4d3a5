/*
 * Responses the flash strategies send back through Callback. The ERR_ values report failures,
 * usually with an error bundle.
 */
package com.evmetia.android.library.hardware.camera.flash;

public enum  ResponseCameraFlash {

  // Camera started successfully.
  CAMERA_FLASH_STARTED,

  // Camera stopped successfully.
  CAMERA_FLASH_STOPPED,

  CAMERA_FLASH_LIGHT_ON,

  CAMERA_FLASH_LIGHT_OFF,

  ERR_CAMERA_FLASH_START,

  ERR_CAMERA_FLASH_STOP,

  ERR_CAMERA_FLASH_BUSY,

  ERR_CAMERA_FLASH_LIGHT_OFF,

  ERR_CAMERA_FLASH_LIGHT_ON,
}
