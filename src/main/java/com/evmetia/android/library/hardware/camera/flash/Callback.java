/*
 * Lets flash strategies report a response enum, optionally with a bundle, for the message being
 * handled.
 */
package com.evmetia.android.library.hardware.camera.flash;

import com.evmetia.patterns.observer.BaseBundle;
import com.evmetia.patterns.observer.Message;

public interface Callback {

  void notify(Message message, Enum response);

  void notify(Message message, Enum response, BaseBundle bundle);
}
