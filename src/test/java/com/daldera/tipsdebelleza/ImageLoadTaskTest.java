/*
 * Runs two loads of one thumbnail on the test thread and rebinds one view before the main looper
 * delivers them, checking that only the view whose tag still names the path gets the drawable and
 * that the result reaches ImageLoader's cache.
 */
package com.daldera.tipsdebelleza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tag rule by which a loaded thumbnail reaches only a view still waiting for it. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoadTaskTest {
    private static final String FOLDER = "Gallery194204/gallery_927765_778024_194204/";

    @Test
    public void recycledViewKeepsItsNewPhotoWhileWaitingViewGetsTheLoadedOne() {
        String path = FOLDER + "thumb_2.jpg";
        ImageView recycled = new ImageView(Screens.context());
        ImageView waiting = new ImageView(Screens.context());
        recycled.setTag(path);
        waiting.setTag(path);

        // run() decodes here and posts the delivery, which waits until the main looper is idled
        // below.
        new ImageLoadTask(recycled, path).run();
        new ImageLoadTask(waiting, path).run();
        // Rebound to another photo before the loads are delivered.
        recycled.setTag(FOLDER + "thumb_3.jpg");
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(recycled.getDrawable());
        assertEquals(FOLDER + "thumb_3.jpg", recycled.getTag());
        assertNotNull(waiting.getDrawable());
        assertNull(waiting.getTag());
        // Both deliveries cache the path; the later one, from waiting's task, replaces the first,
        // so the cached drawable is the one waiting shows.
        assertSame(waiting.getDrawable(),
                ImageLoader.getInstance(Screens.context()).loadDrawable(path, new ImageLoadTask(recycled, path)));
    }
}
