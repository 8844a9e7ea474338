package com.daldera.tipsdebelleza;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the app's ad service, which is not part of this build: it loads no ad and leaves
 * the page's ad area empty.
 */
public final class AdHelper {
    private AdHelper() {
    }

    public static void loadAd(Activity activity, LinearLayout adLayout) {
    }
}
