/*
 * Drives the long-press "set as wallpaper" item of every gallery screen through each route the
 * tests expect: copying the photo into a public pictures folder, offering its MediaStore row to an
 * ATTACH_DATA chooser, the permission request and rationale dialog, the ACTION_SET_WALLPAPER
 * fallback, and setting the bitmap directly. A LegacyMediaStore registered as the MediaStore
 * provider records every path the gallery inserts, so row ids can be checked against its list.
 * Most tests loop over all galleries with Screens.forEachGallery and reset shared state (copied
 * files, recorded rows, granted permission) at the start or end of each pass, because that state
 * outlives a single gallery.
 */
package com.daldera.tipsdebelleza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** Long press, then "set as wallpaper", along each of its paths. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    /**
     * The one runtime permission these paths check, request and grant.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * A component that exists only inside this test's package manager, registered in setUp as the
     * target for "set as".
     */
    private static final ComponentName SET_AS_APP = new ComponentName("com.android.gallery3d", "com.android.gallery3d.SetAs");

    /**
     * Folder the copies are expected in, rebuilt in setUp from the shadowed external storage.
     */
    private File pictures;
    /**
     * Receives the gallery's MediaStore queries and inserts; its paths list is indexed by row id
     * minus one, so row 1 is paths.get(0).
     */
    private final LegacyMediaStore mediaStore = new LegacyMediaStore();

    @Before
    public void setUp() {
        pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Tips de Belleza");
        // Registering before any gallery runs makes the gallery's MediaStore calls land in
        // mediaStore rather than in an empty Robolectric provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
        // With this filter in place, the ATTACH_DATA intent resolves, so the gallery takes the
        // chooser path; tests that remove SET_AS_APP force the fallbacks.
        install(SET_AS_APP, IntentFilter.create(Intent.ACTION_ATTACH_DATA, "image/*")); // an app that takes "set as"
    }

    /**
     * Registers an activity and one intent filter for it in the shadow package manager.
     */
    private static void install(ComponentName activity, IntentFilter filter) {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(activity);
        // Implicit intents passed to startActivity only match filters carrying CATEGORY_DEFAULT,
        // so without it the activity would never resolve.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(activity, filter);
    }

    /**
     * Resets state between galleries so each one starts with no copies and with row ids counting
     * from 1 again.
     */
    private void clearPictures() {
        mediaStore.paths.clear();
        File[] files = pictures.listFiles();
        // listFiles returns null when the folder does not yet exist, which the loop condition
        // treats as nothing to delete.
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    /** Checks that the gallery started the "set as" chooser; returns the MediaStore uri it offers. */
    private static Uri assertSetAsChooser(Activity gallery) {
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // Masks out every other flag, so the check passes as long as both grant bits are set,
        // whatever else the intent carries.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                attach.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        // The trailing slash requires a row id after the images uri, not the table uri itself.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        return attach.getData();
    }

    /** Checks the copy's bytes and that the chooser offers the MediaStore row of its path. */
    private void assertCopied(Activity gallery, String copy, String asset) throws IOException {
        File file = new File(pictures, copy);
        // The copy must be byte-for-byte the asset, not a re-encoded bitmap.
        assertArrayEquals(Screens.readAll(gallery.getAssets().open(asset)), Files.readAllBytes(file.toPath()));
        long row = ContentUris.parseId(assertSetAsChooser(gallery));
        // Row id n must name paths.get(n - 1); after clearPictures the first insert is row 1,
        // checked against index 0.
        assertEquals(file.getAbsolutePath(), mediaStore.paths.get((int) row - 1));
    }

    /**
     * Calls the callback directly, because Robolectric does not answer the system prompt itself;
     * request code 2 is the one the tests expect the gallery to use.
     */
    private static void deliverPermissionResult(Activity gallery, int result) {
        gallery.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {result});
    }

    @Test
    public void wallpaperItemCopiesThePhotoAndOffersTheSetAsChooser() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Screens.forEachGallery((gallery, name) -> {
            clearPictures();
            // Position 1 is expected to use photo_2.jpg, so the asset names count from 1.
            Screens.chooseFromContextMenu(gallery, 1, R.string.photo_context_menu_wallpaper);
            assertCopied(gallery, "wallpaper.jpg", Screens.folder(name) + "photo_2.jpg");

            // A second pick while wallpaper.jpg exists must write wallpaper1.jpg and insert a
            // second row instead of overwriting the first.
            Screens.chooseFromContextMenu(gallery, 1, R.string.photo_context_menu_wallpaper);
            assertCopied(gallery, "wallpaper1.jpg", Screens.folder(name) + "photo_2.jpg");
            assertEquals(2, mediaStore.paths.size());
        });
    }

    @Test
    public void mediaStoreRowAlreadyThereIsOfferedWithoutAnotherInsert() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Screens.forEachGallery((gallery, name) -> {
            clearPictures();
            // A row for another path comes first, so the matching path sits at index 1 and must
            // come back as row 2.
            mediaStore.paths.add("/elsewhere/photo.jpg");
            mediaStore.paths.add(new File(pictures, "wallpaper.jpg").getAbsolutePath());
            Screens.chooseFromContextMenu(gallery, 0, R.string.photo_context_menu_wallpaper);

            assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2),
                    assertSetAsChooser(gallery));
            // The list is still two long, so the gallery reused the existing row instead of
            // inserting one.
            assertEquals(2, mediaStore.paths.size());
        });
    }

    @Test
    public void missingPermissionIsRequestedAndOnlyItsGrantSetsThePhoto() throws Exception {
        Screens.forEachGallery((gallery, name) -> {
            clearPictures();
            Screens.chooseFromContextMenu(gallery, 2, R.string.photo_context_menu_wallpaper);
            assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
            assertArrayEquals(new String[] {STORAGE}, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
            // Takes the prompt off the started-activity queue, so the null check below sees only
            // what the denial itself started.
            shadowOf(gallery).getNextStartedActivity(); // the system's permission prompt

            deliverPermissionResult(gallery, PackageManager.PERMISSION_DENIED);
            assertNull(shadowOf(gallery).getNextStartedActivity());
            // Denial must leave no copy behind, not only start no chooser.
            assertFalse(new File(pictures, "wallpaper.jpg").exists());

            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
            deliverPermissionResult(gallery, PackageManager.PERMISSION_GRANTED);
            assertCopied(gallery, "wallpaper.jpg", Screens.folder(name) + "photo_3.jpg");
            // Revokes the grant so the next gallery in the loop also starts without permission.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        });
    }

    @Test
    public void rationaleDialogExplainsAndOnlyItsPositiveButtonRequests() throws Exception {
        // Forces the rationale branch, so the first pick shows the dialog instead of requesting at
        // once.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(STORAGE, true);
        Screens.forEachGallery((gallery, name) -> {
            Screens.chooseFromContextMenu(gallery, 0, R.string.photo_context_menu_wallpaper);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(gallery.getString(R.string.file_save_permission_request),
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            assertEquals(gallery.getString(android.R.string.ok),
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
            assertEquals(gallery.getString(android.R.string.cancel),
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            // Dialog dismissal and the click's effects run on the main looper, so it must drain
            // before the state is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            // Each gallery is a fresh activity, so a null here shows that Cancel requested nothing
            // on this one.
            assertNull(shadowOf(gallery).getLastRequestedPermission());

            Screens.chooseFromContextMenu(gallery, 0, R.string.photo_context_menu_wallpaper);
            dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        });
    }

    @Test
    public void withoutAnAppForTheChooserTheSystemPickerOpens() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // With checking on, starting an intent that nothing resolves fails instead of being
        // silently recorded, so the resolvable fallback is the one that must be taken.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeActivity(SET_AS_APP);
        // The system wallpaper picker is the only handler left, for ACTION_SET_WALLPAPER.
        install(new ComponentName("com.android.wallpaper", "com.android.wallpaper.Picker"), new IntentFilter(Intent.ACTION_SET_WALLPAPER));
        Screens.forEachGallery((gallery, name) -> {
            Screens.chooseFromContextMenu(gallery, 0, R.string.photo_context_menu_wallpaper);
            assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
        });
    }

    @Test
    public void withoutChooserOrPickerThePhotoIsSetAndItsChangeConfirmedOnce() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeActivity(SET_AS_APP);
        Screens.forEachGallery((gallery, name) -> {
            // The toast count carries over between galleries, so each pass compares against its
            // own starting value.
            int toasts = ShadowToast.shownToastCount();
            Screens.chooseFromContextMenu(gallery, 1, R.string.photo_context_menu_wallpaper);
            Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM);
            // Compares the centre pixel with the asset's colour, expecting the wallpaper to be the
            // chosen photo rather than any bitmap.
            assertEquals(Screens.assetColour(Screens.folder(name) + "photo_2.jpg"),
                    wallpaper.getPixel(wallpaper.getWidth() / 2, wallpaper.getHeight() / 2));
            // Setting the wallpaper shows no toast by itself; confirmation waits for the system
            // broadcast.
            assertEquals(toasts, ShadowToast.shownToastCount());

            gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            // Two broadcasts must yield exactly one toast, so the gallery stops listening after
            // the first change it asked for.
            gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void wallpaperChangeThisScreenDidNotAskForShowsNothing() throws Exception {
        Screens.forEachGallery((gallery, name) -> {
            gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            // Every gallery in the loop must show no toast, since none of them started a change.
            assertEquals(0, ShadowToast.shownToastCount());
        });
    }

    /** A gallery whose photo list, once switched, names a photo that is not among the assets. */
    public static class GalleryWithMissingPhoto extends Gallery194210 {
        /**
         * Left false until after setup, so the activity is created with the real photo list and
         * switches only for the pick.
         */
        boolean photoMissing;
        private Resources missing;

        @Override
        public Resources getResources() {
            final Resources base = super.getResources();
            if (!photoMissing) {
                return base;
            }
            if (missing == null) {
                // Built once and cached, sharing the base assets, metrics and configuration so
                // every other lookup behaves as before.
                missing = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String[] getStringArray(int id) {
                        return id == R.array.Gallery194210_photo_files
                                ? new String[] {"missing.jpg", "missing.jpg", "missing.jpg"} : base.getStringArray(id);
                    }
                };
            }
            return missing;
        }
    }

    @Test
    public void photoThatCannotBeOpenedShowsTheFailure() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The target's row already exists, so the failure must come from opening the photo, not
        // from the MediaStore.
        mediaStore.paths.add(new File(pictures, "wallpaper.jpg").getAbsolutePath());
        GalleryWithMissingPhoto gallery = Robolectric.buildActivity(GalleryWithMissingPhoto.class).setup().get();
        // Set only after setup so the gallery builds normally.
        gallery.photoMissing = true;
        Screens.chooseFromContextMenu(gallery, 0, R.string.photo_context_menu_wallpaper);

        assertEquals(gallery.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // The failure toast is the only toast; a wallpaper change after a failed attempt must not
        // add a confirmation.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /**
     * The galleries check the device once, when their class loads: this test runs in a sandbox
     * of its own (a configuration no other test has), so that the check sees the device below.
     */
    @Test
    @Config(instrumentedPackages = "com.daldera.tipsdebelleza.restricted")
    public void restrictedDeviceOffersNoWallpaperItem() throws Exception {
        // Both values are set before forEachGallery first touches a gallery class in this sandbox.
        ShadowBuild.setManufacturer("Amazon");
        ShadowBuild.setModel("KFTT");
        // Position 0's menu is expected to hold only the share item, so the wallpaper item is
        // absent.
        Screens.forEachGallery((gallery, name) -> assertEquals(
                List.of(gallery.getString(R.string.photo_context_menu_share)), Screens.titles(Screens.contextMenu(gallery, 0))));
    }
}
