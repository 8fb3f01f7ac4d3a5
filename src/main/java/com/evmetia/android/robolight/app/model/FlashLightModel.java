/*
 * Holds flashlight state as plain fields with getters and setters and no logic: strobe frequency,
 * strobing, pause, whether the light is available and whether it is on.
 */
package com.evmetia.android.robolight.app.model;

import com.evmetia.patterns.mvc.BaseModel;

public class FlashLightModel extends BaseModel {

	private int strobeFreq = 0;
	/**
	 * Volatile, so a write from one thread is seen by reads on other threads.
	 */
	private volatile boolean strobing;
	private boolean paused;
	/**
	 * Boxed rather than boolean, so it is null until set and isSwitchedWhenPaused can return null.
	 */
	private Integer switchedWhenPaused;
	private boolean flashLightActive = false;
	private boolean flashLightAvailable = false;
	
	public FlashLightModel(){
		
	}

	
	
	public int getStrobeFreq() {
		return strobeFreq;
	}



	public void setStrobeFreq(int strobeFreq) {
		this.strobeFreq = strobeFreq;
	}



	public boolean isStrobing() {
		return strobing;
	}



	public void setStrobing(boolean strobing) {
		this.strobing = strobing;
	}



	public boolean isPaused() {
		return paused;
	}



	public void setPaused(boolean paused) {
		this.paused = paused;
	}



	public Integer isSwitchedWhenPaused() {
		return switchedWhenPaused;
	}



	public void setSwitchedWhenPaused(Integer switchedWhenPaused) {
		this.switchedWhenPaused = switchedWhenPaused;
	}



	public boolean isFlashLightAvaliable() {
		return flashLightAvailable;
	}
	
	public void setFlashLightAvaliable(boolean ret){
		this.flashLightAvailable=ret;
	}
	
	public boolean isFlashLightActive() {
		return flashLightActive;
	}

	public void setFlashLightActive(boolean flashLightActive) {
		this.flashLightActive = flashLightActive;
	}

}
