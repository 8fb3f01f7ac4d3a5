/*
 * Root model that creates one FlashLightModel and one ScreenLightModel in its constructor and
 * hands out those same instances from its getters, alongside its own switched and availability
 * flags.
 */
package com.evmetia.android.robolight.app.model;

import com.evmetia.patterns.mvc.BaseModel;

public class RoboLightModel extends BaseModel {
	private boolean switched;
	/**
	 * Separate from FlashLightModel's availability flag; setting one does not change the other.
	 */
	private boolean flashLightAvailable = false;
	
	
	private FlashLightModel flashLightModel;
	private ScreenLightModel screenLightModel;
	
	

	public RoboLightModel() {
		flashLightModel = new FlashLightModel();
		screenLightModel = new ScreenLightModel();
	}

	public FlashLightModel getFlashLightModel() {
		return flashLightModel;
	}

	public ScreenLightModel getScreenLightModel() {
		return screenLightModel;
	}

	public boolean isSwitched() {
		return switched;
	}

	public void setSwitched(boolean switched) {
		this.switched = switched;
	}

	public boolean isFlashLightAvailable() {
		return flashLightAvailable;
	}

	public void setFlashLightAvailable(boolean flashLightAvailable) {
		this.flashLightAvailable = flashLightAvailable;
	}

	

}
