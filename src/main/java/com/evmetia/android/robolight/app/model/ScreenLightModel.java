/*
 * Holds whether the screen light is on and whether the user has been warned about the LED.
 */
package com.evmetia.android.robolight.app.model;

import com.evmetia.patterns.mvc.BaseModel;

public class ScreenLightModel extends BaseModel {
	private boolean screenLightActive = false;
	private boolean userWarnedAboutLED = false;
	
	
	public ScreenLightModel(){
		
	}
	public boolean isScreenLightActive() {
		return screenLightActive;
	}
	public void setScreenLightActive(boolean screenLightActive) {
		this.screenLightActive = screenLightActive;
	}
	public boolean isUserWarnedAboutLED() {
		return userWarnedAboutLED;
	}
	/**
	 * One-way: the warning flag can be set here but nothing clears it.
	 */
	public void setUserWarnedAboutLED() {
		this.userWarnedAboutLED = true;
	}
	
	
	
}
