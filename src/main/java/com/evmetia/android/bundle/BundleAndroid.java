/*
 * Groups three BaseBundle payloads for Android values: a Context, an Activity, and an activity
 * result made of request code, result code and Intent. Each one has a varargs pack factory that
 * builds it from positional arguments. The flash strategies read the Context bundle from a
 * message.
 */
package com.evmetia.android.bundle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evmetia.patterns.observer.BaseBundle;

public class BundleAndroid {

  public static class BundleContext extends BaseBundle {

    public Context context;

    public BundleContext(Context context) {
      this.context = context;
    }


    /**
     * Exactly one argument is cast to Context. Any other count, zero included, gives a bundle
     * whose context is null.
     */
    public static BundleContext pack(Object... objects) {
      return objects.length == 1 ? new BundleContext((Context) objects[0]) : new BundleContext();
    }

    public BundleContext() {}
  }

  public static class BundleActivity extends BaseBundle {

    public Activity activity;

    public BundleActivity(Activity activity) {
      this.activity = activity;
    }


    public static BundleActivity pack(Object... objects) {
      return objects.length == 1 ? new BundleActivity((Activity) objects[0]) : new BundleActivity();
    }

    public BundleActivity() {
    }
  }

  public static class BundleActivityResult extends BaseBundle {

    public int requestCode;

    public int resultCode;

    public Intent data;

    public BundleActivityResult(int requestCode, int resultCode, Intent data) {
      this.requestCode = requestCode;
      this.resultCode = resultCode;
      this.data = data;
    }


    /**
     * Needs exactly three arguments in order (Integer, Integer, Intent), unboxed into the int
     * fields. Any other count returns null rather than an empty bundle.
     */
    public static BundleActivityResult pack(Object... objects) {
      return objects.length == 3
          ? new BundleActivityResult((Integer) objects[0], (Integer) objects[1], (Intent) objects[2])
          : null;
    }
  }
}
