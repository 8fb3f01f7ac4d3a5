package com.evmetia.android.robolight.mvc;

import static com.evmetia.android.robolight.service.Values.ID_OBSERVER_CAMERA_MANAGER;
import static com.evmetia.android.robolight.service.Values.ID_OBSERVER_RAVEN_MANAGER;
import static com.evmetia.android.robolight.service.Values.ID_VIEW_FLASHLIGHT;
import static com.evmetia.android.robolight.service.Values.ID_VIEW_SCREENLIGHT;

import com.evmetia.android.robolight.app.controller.RoboLightManager;
import com.evmetia.android.robolight.app.controller.flashlight.FlashLightManager;
import com.evmetia.android.robolight.app.controller.library.CameraManager;
import com.evmetia.android.robolight.app.controller.library.RavenManager;
import com.evmetia.android.robolight.app.controller.screenlight.ScreenLightManager;
import com.evmetia.android.service.AndroidService;

public class Controller {

    /**
     * RoboLightManager watches both views, ScreenLightManager only the screen light view. The
     * flash and screen light models passed in are owned by the same RoboLightModel.
     */
    protected static void init(Model model) {

        AndroidService.getControllers().add(new RoboLightManager(model.getRoboLightModel())
                .controls(ID_VIEW_FLASHLIGHT, ID_VIEW_SCREENLIGHT));
        AndroidService.getControllers().add(new FlashLightManager(model.getFlashLightModel()));
        AndroidService.getControllers().add(new ScreenLightManager(model.getScreenLightModel())
                .controls(ID_VIEW_SCREENLIGHT));
        AndroidService.getControllers().add(new RavenManager(ID_OBSERVER_RAVEN_MANAGER));
        AndroidService.getControllers().add(new CameraManager(ID_OBSERVER_CAMERA_MANAGER));

    }


}
