package com.evmetia.android.robolight.mvc;

import com.evmetia.android.robolight.app.model.FlashLightModel;
import com.evmetia.android.robolight.app.model.RoboLightModel;
import com.evmetia.android.robolight.app.model.ScreenLightModel;

public class Model {

    /**
     * Holder idiom: the JVM creates INSTANCE on first access, exactly once, without explicit
     * locking.
     */
    protected static Model getInstance() {

        return InstanceHolder.INSTANCE;

    }

    private RoboLightModel roboLightModel;

    private Model(){

        roboLightModel = new RoboLightModel();

    }

    public RoboLightModel getRoboLightModel() {

        return roboLightModel;

    }

    /**
     * The flash and screen light models are not held here; they come from roboLightModel, so every
     * caller shares them.
     */
    public FlashLightModel getFlashLightModel() {

        return roboLightModel.getFlashLightModel();

    }

    public ScreenLightModel getScreenLightModel() {

        return roboLightModel.getScreenLightModel();

    }

    static class InstanceHolder {

        private static final Model INSTANCE = new Model();

    }

}
