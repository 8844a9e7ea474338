package com.daldera.tipsdebelleza;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * Click handler for the storage permission rationale dialog shown before setting a wallpaper.
 */
final class PermissionRationaleListener implements DialogInterface.OnClickListener {
    final Gallery194198 activity;

    PermissionRationaleListener(Gallery194198 photoGalleryActivity) {
        this.activity = photoGalleryActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
        // The positive button re-requests the permission using the activity's
        // pendingAction as the request code. Any other button dismisses without requesting.
        case DialogInterface.BUTTON_POSITIVE: {
            ActivityCompat.requestPermissions(
                    this.activity,
                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                    this.activity.pendingAction);
            return;
        }
        default:
            return;
        }
    }
}
