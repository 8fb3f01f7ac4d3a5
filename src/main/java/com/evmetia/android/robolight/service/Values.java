package com.evmetia.android.robolight.service;

import android.content.Context;

import com.evmetia.android.service.AndroidService;

public class Values {

    public static final String TAG = Values.class.getName();

    /**
     * Reference design size. Layout values in design units are multiplied by ratioW or ratioH.
     */
    public static final int prefW = 800;
    public static final int prefH = 1280;

    /**
     * Both stay 0 until init runs. Sizes and margins computed before then come out as 0.
     */
    public static float ratioW;
    public static float ratioH;

    // Managers
    public static final String ID_OBSERVER_ROBOLIGHT_MANAGER = "MANAGER_ROBOLIGHT";
    public static final String ID_OBSERVER_FLASHLIGHT_MANAGER = "MANAGER_FLASHLIGHT";
    public static final String ID_OBSERVER_SCREENLIGHT_MANAGER = "MANAGER_SCREENLIGHT";

    public static final String ID_OBSERVER_AD_MANAGER = "AD_MANAGER";

    public static final String ID_OBSERVER_RAVEN_MANAGER = "RAVEN_MANAGER";

    public static final String ID_OBSERVER_CAMERA_MANAGER = "CAMERA_MANAGER";

    // Error reports go to the Sentry-style receiver of this DSN, on this machine
    public static final String RAVEN_DSN = "http://public:secret@127.0.0.1:38999/1";

    // Views
    public static final String ID_VIEW_FLASHLIGHT = "VIEW_FLASHLIGHT";

    public static final String ID_VIEW_SCREENLIGHT = "VIEW_SCREENLIGHT";

    // Text
    public static final String TEXT_FLASHLIGHT_NOT_FOUND = "Flash LED is not detected. Screen Light will be used instead!";

    public static void init(Context context) {

        // A 1080 px wide screen gives 1080 / 800 = 1.35.
        ratioW = AndroidService.getLayout().getScreenWidth(context)
                / (float) Values.prefW;

        ratioH = AndroidService.getLayout().getScreenHeight(context)
                / (float) Values.prefH;

    }
}
