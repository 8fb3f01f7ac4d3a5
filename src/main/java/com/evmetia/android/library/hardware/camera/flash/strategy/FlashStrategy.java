/*
 * Operations every camera flash implementation provides, each taking the message its responses
 * answer.
 */
package com.evmetia.android.library.hardware.camera.flash.strategy;

import com.evmetia.patterns.observer.Message;

public interface FlashStrategy {

  void startCamera(Message message);

  void stopCamera(Message message);

  void lightOn(Message message);

  void lightOff(Message message);
}
