/*
 * Opens every gallery in activity_000_classes, taps its second thumbnail and opens the started
 * detail screen, checking its class, title and that its photo's centre pixel comes from
 * photo_2.jpg, not photo_1.jpg; back then closes it.
 */
package com.daldera.tipsdebelleza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A tap on a thumbnail opens that gallery's detail screen with the full-size photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoContentTest {

    @Test
    public void tapOnSecondThumbnailShowsSecondPhotoInEveryGallery() throws Exception {
        Screens.forEachGallery((gallery, name) -> {
            RecyclerView grid = gallery.findViewById(R.id.recycler);
            // Position 1 is the second cell, which must reach photo_files[1], photo_2.jpg.
            grid.getLayoutManager().findViewByPosition(1).performClick();

            Intent started = shadowOf(gallery).getNextStartedActivity();
            // Each gallery's detail class is its simple name plus _Content in the app's package.
            assertEquals(gallery.getPackageName() + "." + name + "_Content", started.getComponent().getClassName());
            Activity detail = Screens.open(started);
            assertEquals(gallery.getTitle(), detail.getTitle());
            int shown = Screens.centreColour(detail.findViewById(R.id.photo));
            assertEquals(Screens.assetColour(Screens.folder(name) + "photo_2.jpg"), shown);
            // Fails if the position extra were dropped, since its default 0 shows photo_1.jpg.
            assertNotEquals(Screens.assetColour(Screens.folder(name) + "photo_1.jpg"), shown);

            detail.onBackPressed();
            assertTrue(detail.isFinishing());
        });
    }
}
