package com.daldera.tipsdebelleza;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Test helpers: opening screens as the app does and reading what they show. */
final class Screens {
    private Screens() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The intent by which the launcher starts the app, from the manifest's MAIN/LAUNCHER filter. */
    static Intent launchIntent() {
        return context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
    }

    static byte[] readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    /** Creates, starts and resumes the activity that intent names. */
    static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until condition holds, failing after ten seconds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static ImageView thumbnail(RecyclerView grid, int position) {
        return grid.getLayoutManager().findViewByPosition(position).findViewById(R.id.thumbnail);
    }

    /** Long-presses the grid cell at position; returns the context menu it shows. */
    static AlertDialog contextMenu(Activity gallery, int position) {
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        grid.getLayoutManager().findViewByPosition(position).performLongClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static List<String> titles(AlertDialog menu) {
        ListAdapter items = menu.getListView().getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) {
            titles.add(((MenuItem) items.getItem(i)).getTitle().toString());
        }
        return titles;
    }

    /** Long-presses the grid cell at position and picks the context menu item titled titleId. */
    static void chooseFromContextMenu(Activity gallery, int position, int titleId) {
        AlertDialog menu = contextMenu(gallery, position);
        int index = titles(menu).indexOf(context().getString(titleId));
        assertTrue("no menu item " + context().getString(titleId), index >= 0);
        shadowOf(menu).clickOnItem(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens each of the eight galleries in turn. */
    static void forEachGallery(GalleryCheck check) throws Exception {
        for (String className : context().getResources().getStringArray(R.array.activity_000_classes)) {
            check.run(open(new Intent().setClassName(context(), className)),
                    className.substring(className.lastIndexOf('.') + 1));
        }
    }

    interface GalleryCheck {
        void run(Activity gallery, String name) throws Exception;
    }

    /** Waits until every cell of the grid shows its thumbnail. */
    static void awaitThumbnails(final RecyclerView grid) throws InterruptedException {
        await(() -> {
            for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
                if (thumbnail(grid, i).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
    }

    /** The colour at the centre of what the image view shows. */
    static int centreColour(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The colour at the centre of an asset image. */
    static int assetColour(String assetPath) throws IOException {
        try (InputStream in = context().getAssets().open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        }
    }

    static String folder(String gallery) {
        return gallery + "/gallery_927765_778024_" + gallery.substring("Gallery".length()) + "/";
    }
}
