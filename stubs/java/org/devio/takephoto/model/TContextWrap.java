// Stand-in for TakePhoto (org.devio.takephoto.model.TContextWrap): only the members this app calls.
package org.devio.takephoto.model;

import android.app.Activity;

/** The Activity permission checks and requests run against. */
public class TContextWrap {

    private final Activity activity;

    private TContextWrap(Activity activity) {
        this.activity = activity;
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity);
    }

    public Activity getActivity() {
        return activity;
    }
}
