package com.evmetia.android.robolight.app.controller.library;

import com.evmetia.android.bundle.BundleAndroid;
import com.evmetia.android.patterns.mvc.ActivityController;
import com.evmetia.android.robolight.app.bundle.RoboLightMessage;
import com.evmetia.android.robolight.service.Values;
import com.evmetia.library.util.raven.BundleRaven;
import com.evmetia.library.util.raven.CommandRaven;
import com.evmetia.library.util.raven.Raven;
import com.evmetia.patterns.observer.Message;

/**
 * Registered as RAVEN_MANAGER. Sets up the Raven library with the app's DSN and hands it the
 * errors to report.
 */
public class RavenManager extends ActivityController {

    public RavenManager(String id) {
        super(id);
    }

    @Override
    public boolean handle(Message message) {

        switch ((RoboLightMessage) message.getCode()) {
            case INIT_RAVEN:
                BundleAndroid.BundleContext bundleContext = (BundleAndroid.BundleContext) message.getBundle();
                message.fork(this, Raven.getInstance(), CommandRaven.INIT, BundleRaven.BundleInit.pack(bundleContext.context, Values.RAVEN_DSN));
                break;
            case SEND_ERROR:
                // The bundle is the BundleJava.Error to report.
                message.fork(this, Raven.getInstance(), CommandRaven.SEND);
                break;
            default:
                return false;
        }
        return true;
    }
}
