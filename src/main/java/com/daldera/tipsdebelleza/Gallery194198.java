/*
 * Shows bundled asset photos in a grid or list and offers, through a long-press menu, to set a
 * photo as wallpaper or share it; a tap opens a detail activity at that position. Setting
 * wallpaper first needs storage write permission, so the chosen position waits in selectedPosition
 * until the permission result or the rationale dialog resumes it. The wallpaper path copies the
 * asset into the public pictures folder, finds or adds it in the media store, and hands its
 * content URI to an "attach data" chooser, with a direct WallpaperManager write as fallback. A
 * receiver registered for wallpaper changes shows a success toast while wallpaperPending is set.
 */
package com.daldera.tipsdebelleza;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery194198 extends AndromoActivity implements OnPhotoClickListener {
    /**
     * Static so the static nested view holder can read it when deciding which context menu entries
     * to add.
     */
    private static boolean canShare = true;
    /**
     * Computed once when the class loads; when false, no wallpaper menu entry is added and
     * setImageAsWallpaper returns at once.
     */
    private static boolean canSetWallpaper = !DeviceUtils.isWallpaperRestricted();
    private static AndromoActivity.PreferenceChecker preferenceChecker = new AndromoActivity.PreferenceChecker();
    /**
     * Set to 2 before a wallpaper permission request; the rationale dialog's listener passes it as
     * the request code, so it must match the case handled in onRequestPermissionsResult.
     */
    int pendingAction;
    /**
     * Adapter position of the photo whose wallpaper action is waiting on the permission result.
     */
    private int selectedPosition;
    int currentIndex = -1;
    private int lastIndex = -1;
    /**
     * Raised just before a direct WallpaperManager write and cleared on failure or by
     * WallpaperReceiver after its toast, so only changes this activity started are reported.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Both values are computed from the display in onCreate before the adapter is created.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    private int layoutType = 1; //0 for list, 1 for grid
    PhotoAdapter adapter;

    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;

    private Uri exportImage(final int position, boolean forWallpaper) {
        String assetPath = getImagePath(position);
        if (assetPath == "") {
            return null;
        }
        Uri assetUri = Uri.parse(assetPath);
        if (assetUri == null) {
            return null;
        }
        String assetName = assetUri.getLastPathSegment();
        // The extension keeps its dot and only the last one counts: "a.b.jpg" gives ".jpg"; a name
        // with no dot gives "".
        String extName = assetName.lastIndexOf(".") < 0 ? "" : assetName.substring(assetName.lastIndexOf("."));
        if (forWallpaper) {
            if (assetName == null || "".equals(assetName)) {
                assetName = "wallpaper";
                extName = ".jpg";
            } else {
                extName = assetName.lastIndexOf(".") < 0 ? "" : assetName.substring(assetName.lastIndexOf("."));
                assetName = "wallpaper";
            }
        } else {
            if (assetName == null || "".equals(assetName)) {
                assetName = "image";
                extName = ".jpg";
            }
        }

        File outputDir = null;
        // Below FROYO the public pictures directory API is not available, so the same folder is
        // built by hand under external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            outputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Tips de Belleza");
        } else {
            outputDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Tips de Belleza");
        }

        // Creates the whole folder chain so the copy below has somewhere to go.
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }


        String outputFilePath = outputDir.getAbsolutePath();
        if (outputFilePath != null) {
            outputFilePath = uniqueFileUrl(outputFilePath, assetName, extName);
        }

        Uri outputUri = null;
        File outputFile = null;
        if (outputFilePath != null) {
            outputUri = Uri.parse(outputFilePath);
            if (outputUri != null) {
                outputFile = new File(outputUri.getPath());
            }
        }
        if (outputFile != null) {
            try {
                copyAssetToFile(getResources().getAssets().openFd(assetPath), outputFile);
                // Asks the media scanner to index the new file so gallery apps and the media store
                // can see it.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri));
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return outputUri;
    }

    private static String uniqueFileUrl(String dir, String name, String ext) {
        String output = name + ext;
        File file = new File(dir, output);
        int filecount = 0;
        while (file.exists()) {
            filecount++;
            output = name + filecount + ext;
            file = new File(dir, output);
        }

        return "file://" + dir + File.separator + output;
    }

    /**
     * Streams the asset into targetFile in 8 KB chunks; both streams are closed in finally, and
     * any IOException is printed and rethrown so exportImage returns null.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File targetFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(targetFile));

            int bytesRead;

            // read returns -1 at end of stream; writing only bytesRead keeps the last partial
            // chunk from carrying stale buffer bytes.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Maps a position into the photo_files array; the adapter draws thumbnails from
     * photo_index_files, so both arrays must list photos in the same order. An empty entry yields
     * "", which callers take as no image.
     */
    private String getImagePath(int position) {
        final String[] fileList = getResources().getStringArray(R.array.Gallery194198_photo_files);
        String photoFile = fileList[position];
        if (!"".equals(photoFile)) {
            return "Gallery194198/gallery_927765_778024_194198/" + photoFile;
        }
        return "";
    }

    /**
     * Three routes: export plus media-store URI plus chooser; a fallback when no app handles the
     * chooser intent; and a direct WallpaperManager write on old systems without chooser support.
     */
    private void setImageAsWallpaper(int position) {
        if (!canSetWallpaper) {
            return;
        }

        // GINGERBREAD and later, or a chooser-capable device, go through the exported file;
        // otherwise the asset stream is written to WallpaperManager directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.supportsChooser()) {
            if (canSetWallpaper) {
                String assetPath = getImagePath(position);
                if (assetPath == "") {
                    return;
                }

                // exported image url
                Uri exportedUri = exportImage(position, canSetWallpaper);
                if (exportedUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                // The exported file's absolute path is the value stored in the media store DATA
                // column, so it is the lookup key.
                File image = new File(exportedUri.getPath());
                String imagePath = image.getAbsolutePath();

                // search image path in media store
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.ImageColumns._ID }, MediaStore.Images.ImageColumns.DATA + "=? ",
                        new String[] { imagePath }, null);
                Uri uri = null;
                // A match gives a content URI from its _ID, e.g. id 57 becomes
                // EXTERNAL_CONTENT_URI/57; with no match a new row holding just the path is
                // inserted, but only if the file exists.
                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            String.valueOf(id));
                } else {
                    if (image.exists()) {
                        ContentValues values = new ContentValues();

                        values.put(MediaStore.Images.Media.DATA, imagePath);

                        uri = getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }

                // When no media store URI could be found or made, nothing further happens and no
                // toast is shown.
                if (uri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Grants let the app chosen in the chooser open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        // Checks the inner intent, not the chooser; with no handler it jumps to
                        // the same fallback as a failed launch.
                        if (intent.resolveActivity(getPackageManager()) == null) {
                            throw new ActivityNotFoundException();
                        }
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        // A WallpaperSupport fallback takes priority; otherwise the raw asset is
                        // written straight through WallpaperManager.
                        if (WallpaperSupport.hasFallback())
                            WallpaperSupport.showFallback(this);
                        else {
                            try {
                                if (assetPath == "") {
                                    return;
                                }

                                // Raised before setStream so the wallpaper-changed broadcast that
                                // follows produces the success toast.
                                wallpaperPending = true;

                                InputStream inputStream = getResources().getAssets().open(assetPath);
                                try {
                                    WallpaperManager.getInstance(this).setStream(inputStream);
                                } finally {
                                    // Closing in finally releases the asset stream whether or not
                                    // setStream throws.
                                    inputStream.close();
                                }
                            } catch (IOException exc) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            } catch (NullPointerException npe) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            }
        } else {
            // Old-system path: no export or media store step, just the asset stream into
            // WallpaperManager.
            String assetPath = getImagePath(position);

            if (assetPath == "") {
                return;
            }

            try {
                wallpaperPending = true;

                InputStream inputStream = getResources().getAssets().open(assetPath);
                try {
                    WallpaperManager.getInstance(this).setStream(inputStream);
                } finally {
                    inputStream.close();
                }
            } catch (IOException e) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected final boolean isAdEnabled() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery194198_activity_title);
    }

    @Override
    protected final boolean shouldShowAd() {
        // The answer comes from the shared static checker queried with the key "none".
        return preferenceChecker.check(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void loadAds() {
        super.loadAds();
        // Puts the ad into contentAdLayout; onCreate also calls AdHelper for the same layout.
        AdHelper.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id holds the adapter position set in PhotoViewHolder.onCreateContextMenu, and
        // the group id picks the action: 1 is wallpaper, 3 is share. NO_POSITION (-1) goes to
        // super.
        int position = item.getItemId();
        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
        case 1: {
            if (canSetWallpaper) {
                // Request code 2 here matches the case in onRequestPermissionsResult, which reads
                // selectedPosition to finish the job.
                pendingAction = 2;
                selectedPosition = position;

                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // After an earlier denial, a dialog explains the need first; its OK button
                    // requests again using pendingAction as the code.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        String permissionRationale = getString(R.string.file_save_permission_request);

                        PermissionRationaleListener rationaleListener = new PermissionRationaleListener(this);

                        new AlertDialog.Builder(this).setMessage(permissionRationale).setPositiveButton(android.R.string.ok, rationaleListener)
                                .setNegativeButton(android.R.string.cancel, rationaleListener).create()
                                .show();
                    } else {
                        ActivityCompat.requestPermissions(this,
                                new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                2);
                    }
                } else {
                    // Permission already held, so the wallpaper is set at once.
                    setImageAsWallpaper(selectedPosition);
                }
            }
            return true;
        }
        case 2: {
            return true;
        }
        case 3: {
            if (canShare) {
                Intent intent = null;
                if (canShare) {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("image/jpeg");

                    String assetPath = getImagePath(position);
                    if (assetPath != "") {
                        // The stream URI names the app's asset provider with the asset path
                        // appended, so the receiving app reads the asset through that provider
                        // with no file export.
                        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.daldera.tipsdebelleza.provider.FileAssetProvider/" + assetPath));
                        intent = Intent.createChooser(sendIntent,
                                getString(R.string.share_using));
                    } else {
                        intent = null;
                    }
                }

                // An empty asset path leaves intent null, so no chooser appears.
                if (intent != null) {
                    startActivity(intent);
                }
            }
            return true;
        }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listens for wallpaper changes for the whole life of the activity; onDestroy removes it.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        setActivityTitle(R.string.Gallery194198_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
                    .getDefaultDisplay();
            // Thumbnail side starts at a third of the shorter screen side, the column count is
            // rounded up, and the side is recomputed to fill the width. Example 1000x1800:
            // min(333,600)=333, 1000/333=3, 3<3.003 so 4 columns, side 1000/4=250. At 1080x1920:
            // 360, 3 columns, 360.
            thumbnailSize = Math.min(display.getWidth() / 3,
                    display.getHeight() / 3);
            spanCount = display.getWidth() / thumbnailSize;
            if (spanCount < ((double) display.getWidth() / thumbnailSize)) {
                spanCount++;
            }
            thumbnailSize = display.getWidth() / spanCount;

            // Item size does not depend on content, so the RecyclerView can skip relayout when
            // items change.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // The activity is the click listener, so taps come back to onItemClick.
            adapter = new PhotoAdapter(this, thumbnailSize, this);
            if (layoutType == 1) {
                // Spacing is added only for the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4f));
            }
            recyclerView.setAdapter(adapter);
        }

        AdHelper.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; keeping the receiver registered past destroy
        // would leak it.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public final void onItemClick(int position) {
        try {
            // The detail activity is looked up by name; if the class is missing the exception is
            // ignored and the tap does nothing. The position travels as the "index_position"
            // extra, and CLEAR_TOP reuses an existing instance in the back stack.
            Class<?> activityClass = Class.forName("com.daldera.tipsdebelleza.Gallery194198_Content");
            Intent newIntent = new Intent(this, activityClass);
            newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            newIntent.putExtra("index_position", position);
            ActivityLauncher.start(this, newIntent);
        } catch (ClassNotFoundException e) {}
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        switch (requestCode) {
        case 2: {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Resumes with the position saved before the request; a denial leaves the action
                // undone with no message.
                setImageAsWallpaper(selectedPosition);
            }
            break;
        }
        default: {
            // Any other request code goes to the base activity.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Any wallpaper change while wallpaperPending is set shows the success toast once and clears
     * the flag; changes made elsewhere while the flag is clear pass silently.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Static so it keeps no reference to the activity; it reads photo names from photo_index_files
     * and loads thumbnails through the shared ImageLoader.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageLoader imageLoader = null;
        private final LayoutInflater inflater;
        Resources resources;
        int indexArrayId = R.array.Gallery194198_photo_index_files;
        String[] photoFiles;
        private int thumbnailSize;
        private OnPhotoClickListener clickListener;

        public PhotoAdapter(Context context, int imageThumbnailSize, OnPhotoClickListener onPhotoClickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(indexArrayId);

            thumbnailSize = imageThumbnailSize;
            clickListener = onPhotoClickListener;
        }

        public int getItemCount() {
            // The count is the length of the index array; positions index both that array and,
            // through getImagePath, photo_files.
            return photoFiles.length;
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoView = (PhotoViewHolder) holder;
            if (photoView == null || photoView.thumbnail == null) {
                return;
            }
            final String imageFile = "Gallery194198/gallery_927765_778024_194198/"
                    + photoFiles[position];

            ImageLoadTask imageLoadTask = new ImageLoadTask(photoView.thumbnail, imageFile);

            // The view is tagged with the path being loaded before the loader is asked for it.
            photoView.thumbnail.setTag(imageFile);

            BitmapDrawable image = imageLoader.loadDrawable(imageFile, imageLoadTask);

            // A drawable returned at once is shown and the tag cleared; a null result leaves the
            // view to imageLoadTask, which was given this view and path.
            if (image != null) {
                photoView.thumbnail.setImageDrawable(image);
                photoView.thumbnail.setTag(null);
            }
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            // Every holder gets the square size computed in onCreate and the activity's click
            // listener.
            return new PhotoViewHolder(itemView, thumbnailSize, clickListener);
        }

        /**
         * Sends taps to the listener with the adapter position and builds the long-press menu
         * whose item ids carry that position.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            private OnPhotoClickListener listener;
            ImageView thumbnail;

            public PhotoViewHolder(View itemView, int thumbSize, OnPhotoClickListener photoClickListener) {
                super(itemView);
                thumbnail = null;
                listener = photoClickListener;

                itemView.setOnClickListener(this);
                // Without either action allowed, the item gets no context menu at all.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces the thumbnail to a square of the computed side so grid cells line up.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            public final void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition may be NO_POSITION (-1) while the adapter updates; it is
                    // passed to the listener as is.
                    int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position goes in as the item id and the groups 1 and 3 match the cases in
                // onContextItemSelected.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
