/*
 * Routes observer messages to the Sentry Raven Android client through one shared instance
 * registered under the id LIB_RAVEN. handle dispatches on the message code. INIT must carry a
 * BundleRaven.BundleInit and sets up the client. SEND must carry a BundleJava.Error and reports
 * it.
 */
package com.evmetia.library.util.raven;

import android.util.Log;

import com.evmetia.bundle.BundleJava;
import com.evmetia.library.AbstractLibrary;
import com.evmetia.patterns.observer.Message;

public class Raven extends AbstractLibrary {

    // sentry exception logger

	private static final String logTag = Raven.class.getName();

    // =============================================================================================
    // for thread safe and avoid synchronize overhead
	private Raven() {
		super("LIB_RAVEN");
	}

	public static Raven getInstance() {
		return RavenHolder.INSTANCE;
	}

	static class RavenHolder {
		private static final Raven INSTANCE = new Raven();
	}
    // =============================================================================================

    @Override
	public boolean handle(Message newMsg) {
        switch ((CommandRaven) newMsg.getCode()) {
            case INIT:
                initRaven(newMsg); break;
            case SEND:
                sendReport(newMsg); break;
            default:
                return false;
        }
        // Returns true once either command has run.
        return true;
	}
    
    private void initRaven(Message msgCmdRaven) {
        BundleRaven.BundleInit bundleInit = (BundleRaven.BundleInit) msgCmdRaven.getBundle();
        try {
            Log.i(logTag, "init raven");
            com.getsentry.raven.android.Raven.init(bundleInit.context, bundleInit.dsn);
            Log.i(logTag, "init raven done");
        } catch (Exception e) {
            // Init failures are printed, not rethrown, so handle still returns true.
            e.printStackTrace();
        }
    }

    private void sendReport(Message msgCmdRaven) {
        BundleJava.Error bundleReport = (BundleJava.Error) msgCmdRaven.getBundle();
        // The exception takes precedence when both are set; a bundle with neither sends nothing.
        if (bundleReport.e != null) {
            com.getsentry.raven.android.Raven.capture(bundleReport.e);
            System.out.println(logTag + " raven exception sent");
        } else if (bundleReport.msg != null) {
            com.getsentry.raven.android.Raven.capture(bundleReport.msg);
            System.out.println(logTag + " raven message sent");
        }
    }

}
