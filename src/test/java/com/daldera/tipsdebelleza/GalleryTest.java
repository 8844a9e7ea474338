/*
 * Robolectric tests that open the launcher's gallery and the one picked from the options menu,
 * checking each screen's title, its three grid cells and that every thumbnail's centre pixel
 * matches its thumb_N.jpg asset. Native graphics mode decodes real pixels, so colours can be
 * compared.
 */
package com.daldera.tipsdebelleza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;

/** Opening the app and moving between its galleries. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    /** Checks the screen's title and that each cell shows its own thumbnail asset. */
    private static void assertGallery(Activity activity, String gallery, int titleId) throws Exception {
        assertEquals(activity.getString(titleId), activity.getTitle().toString());
        RecyclerView grid = activity.findViewById(R.id.recycler);
        assertEquals(3, grid.getAdapter().getItemCount());
        // Thumbnails load on background threads, so cells are read only once each has a drawable.
        Screens.awaitThumbnails(grid);
        for (int i = 0; i < 3; i++) {
            int colour = Screens.centreColour(Screens.thumbnail(grid, i));
            // Rules out a blank, fully transparent centre that two blank images would share.
            assertNotEquals(0, colour);
            // Cell i shows thumb_(i+1).jpg: cell 0 must match thumb_1.jpg in the gallery's folder.
            assertEquals(Screens.assetColour(Screens.folder(gallery) + "thumb_" + (i + 1) + ".jpg"), colour);
        }
    }

    @Test
    public void launcherOpensFirstGalleryWithItsThumbnails() throws Exception {
        Activity activity = Screens.open(Screens.launchIntent());

        // The launcher entry resolves to Gallery194198, the first gallery.
        assertEquals(Gallery194198.class, activity.getClass());
        assertGallery(activity, "Gallery194198", R.string.Gallery194198_activity_title);
    }

    @Test
    public void optionsMenuListsEveryGalleryAndOpensTheChosenOne() throws Exception {
        Activity activity = Screens.open(new Intent(Screens.context(), Gallery194198.class));
        Menu menu = new RoboMenu(activity);
        // Filled directly on a RoboMenu; AndromoActivity labels one item per class in
        // getActivityClasses order.
        activity.onCreateOptionsMenu(menu);

        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle().toString());
        }
        List<String> expected = new ArrayList<>();
        for (int titleId : new int[] {R.string.Gallery194198_activity_title, R.string.Gallery194199_activity_title,
                R.string.Gallery194201_activity_title, R.string.Gallery194202_activity_title,
                R.string.Gallery194203_activity_title, R.string.Gallery194204_activity_title,
                R.string.Gallery194208_activity_title, R.string.Gallery194210_activity_title}) {
            expected.add(activity.getString(titleId));
        }
        // Expects eight items, one per gallery, in exactly this order.
        assertEquals(expected, titles);

        // The fifth item has id 4, so onOptionsItemSelected starts the fifth class, Gallery194203.
        shadowOf(activity).clickMenuItem(menu.getItem(4).getItemId());
        Activity chosen = Screens.open(shadowOf(activity).getNextStartedActivity());

        assertEquals(Gallery194203.class, chosen.getClass());
        assertGallery(chosen, "Gallery194203", R.string.Gallery194203_activity_title);
    }
}
