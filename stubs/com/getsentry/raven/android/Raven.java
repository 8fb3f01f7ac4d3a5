/*
 * Stand-in for the raven-android client, which no registry serves. It hands on to the core
 * client com.getsentry.raven:raven, so that events really go to the DSN's server.
 */
package com.getsentry.raven.android;

import android.content.Context;

import com.getsentry.raven.RavenFactory;

public class Raven {

    // The core client keeps the instance made here for the static captures below. The context is
    // not needed by the core client.
    public static void init(Context context, String dsn) {
        RavenFactory.ravenInstance(dsn);
    }

    public static void capture(Throwable throwable) {
        com.getsentry.raven.Raven.capture(throwable);
    }

    public static void capture(String message) {
        com.getsentry.raven.Raven.capture(message);
    }
}
