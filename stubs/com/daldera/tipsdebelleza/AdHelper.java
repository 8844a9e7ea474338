// Stand-in for the app's ad service, which is not part of this build: it loads no ad and leaves
// each page's ad area empty.
package com.daldera.tipsdebelleza;

import android.app.Activity;
import android.widget.LinearLayout;

/** Loads a page's ads into its ad area. */
public final class AdHelper {
    private AdHelper() {
    }

    public static void loadAd(Activity activity, LinearLayout adLayout) {
    }
}
