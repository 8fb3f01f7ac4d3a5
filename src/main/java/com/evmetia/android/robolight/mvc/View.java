package com.evmetia.android.robolight.mvc;

import static com.evmetia.android.robolight.service.Values.ID_VIEW_FLASHLIGHT;
import static com.evmetia.android.robolight.service.Values.ID_VIEW_SCREENLIGHT;

import com.evmetia.android.robolight.app.view.FlashLightView;
import com.evmetia.android.robolight.app.view.ScreenLightView;
import com.evmetia.android.service.AndroidService;

public class View {

    /**
     * These IDs must match the ones given to controls() in Controller, or the managers will not be
     * tied to these views.
     */
    protected static void init() {

        AndroidService.getViews().add(ID_VIEW_FLASHLIGHT, FlashLightView.class);
        AndroidService.getViews().add(ID_VIEW_SCREENLIGHT, ScreenLightView.class);

    }

}
