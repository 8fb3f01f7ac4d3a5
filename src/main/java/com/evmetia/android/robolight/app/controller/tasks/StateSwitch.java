/*
 * Callback contract for four events (switching, pause, resume and strobe frequency changes), each
 * given the triggering Message.
 */
package com.evmetia.android.robolight.app.controller.tasks;

import com.evmetia.patterns.observer.Message;

public interface StateSwitch {
	public void onSwitch(Message message);
	public void onPause(Message message);
	public void onResume(Message message);
	public void onStrobeFreqChanged(Message message);
}
