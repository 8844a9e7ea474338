/*
 * Checks that sharing from a cell's context menu starts a chooser wrapping an image/jpeg
 * ACTION_SEND whose stream is a FileAssetProvider URI for photo_2.jpg, and that reading that URI
 * returns the asset's exact bytes; a URI naming an absent asset must fail.
 */
package com.daldera.tipsdebelleza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.io.FileNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Long press, then "share": the photo goes out through the app's FileAssetProvider. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private static final String PROVIDER = "content://com.daldera.tipsdebelleza.provider.FileAssetProvider/";

    @Test
    public void shareOfSecondPhotoSendsItsBytesInEveryGallery() throws Exception {
        Screens.forEachGallery((gallery, name) -> {
            Screens.chooseFromContextMenu(gallery, 1, R.string.photo_context_menu_share);

            Intent chooser = shadowOf(gallery).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser carries the actual share intent in EXTRA_INTENT.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/jpeg", send.getType());
            String asset = Screens.folder(name) + "photo_2.jpg";
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The URI is the provider prefix plus the asset path, which openAssetFile turns back
            // into the path.
            assertEquals(Uri.parse(PROVIDER + asset), stream);
            // Reading through the content resolver sends the bytes through
            // FileAssetProvider.openAssetFile.
            assertArrayEquals(Screens.readAll(gallery.getAssets().open(asset)),
                    Screens.readAll(gallery.getContentResolver().openInputStream(stream)));
        });
    }

    @Test
    public void uriNamingNoAssetIsNotFound() {
        // The test expects no photo_9.jpg in the folder, so openFd fails and the provider's
        // FileNotFoundException reaches the caller.
        assertThrows(FileNotFoundException.class, () -> Screens.context().getContentResolver()
                .openInputStream(Uri.parse(PROVIDER + "Gallery194198/gallery_927765_778024_194198/photo_9.jpg")));
    }
}
