package com.daldera.tipsdebelleza;

import android.app.Activity;
import android.content.Intent;

/** Starts the screens that a page opens. */
public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
