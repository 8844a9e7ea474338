/*
 * Shows bundled asset photos as a grid or a list. A tap opens a detail screen for that photo, and
 * a long press offers to share the photo or set it as wallpaper. PhotoAdapter binds thumbnails
 * through ImageLoader. PhotoViewHolder passes taps and context-menu choices back to the activity
 * as adapter positions. getPhotoPath uses the same position to index the full-size photo array, so
 * both arrays must list the photos in the same order. A receiver, registered in onCreate and
 * removed in onDestroy, shows a toast when a wallpaper this activity set is applied.
 */
package com.daldera.tipsdebelleza;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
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

public class Gallery194199 extends AndromoActivity implements OnPhotoClickListener {

    private static final int LIST = 0;
    private static final int GRID = 1;
    /**
     * Divides the shorter screen side to get the first thumbnail size; onCreate then works out the
     * final column count from the width.
     */
    private static final int NUMBER_OF_COLUMNS = 3;

    PhotoAdapter photoAdapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * The rationale dialog's OK button uses this request code; onContextItemSelected sets it just
     * before the permission check.
     */
    int pendingRequestCode;

    /**
     * Static so that the static nested PhotoViewHolder can read it when it decides which
     * context-menu entries to add; wallpaperEnabled is computed once, when the class loads.
     */
    private static boolean shareEnabled = true;
    private static boolean wallpaperEnabled = !DeviceUtils.isWallpaperRestricted();

    private static PreferenceChecker preferenceChecker = new PreferenceChecker();

    private int unusedPosition = -1;

    /**
     * True only while this activity itself is writing a wallpaper through WallpaperManager, so the
     * receiver shows a toast for that change and not for wallpaper changes made elsewhere.
     */
    private boolean wallpaperPending = false;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * Chooses the layout manager and whether GridSpacingDecoration is added; only GRID gets the
     * spacing decoration.
     */
    private int layoutMode = GRID;

    @Override
    protected final boolean isAdEnabled() {
        return false;
    }

    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, Intent intent) {
            // The flag is cleared after the toast, so each set call produces at most one message.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery194199_activity_title);
    }

    @Override
    protected final boolean shouldShowAd() {
        return preferenceChecker.check(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void loadAds() {
        super.loadAds();

        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdHelper.loadAd(this, contentAdLayout);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id holds the adapter position and the group id holds the action (1 for
        // wallpaper, 3 for share), as PhotoViewHolder.onCreateContextMenu sets them; a NO_POSITION
        // id comes from a holder that is no longer bound, so it goes to the superclass.
        int photoNo = item.getItemId();
        if (photoNo == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        Intent shareIntent = null;
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    // The position is kept in selectedPosition because, when the permission has to
                    // be requested, onRequestPermissionsResult sets the wallpaper later and reads
                    // the position from there.
                    pendingRequestCode = MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE;
                    selectedPosition = photoNo;
                    int permissionCheck = ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        // If the user refused before, a dialog explains the request first; only OK
                        // sends the request, and Cancel leaves things as they are.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            final String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery194199.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    pendingRequestCode);
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            break;
                                    }
                                }
                            };
                            new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                        }
                        // Returns at once; no wallpaper is set until the permission result
                        // arrives.
                        return true;
                    } else {
                        // The permission is already held, so the wallpaper is set right away.
                        setWallpaper(selectedPosition);
                    }
                }
                break;
            case 2:
                break;
            case 3:
                if (shareEnabled) {
                    if (shareEnabled) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        // An empty path means the array entry is blank, and then no share chooser
                        // is started.
                        String photoPath = getPhotoPath(photoNo);
                        if (photoPath != "") {
                            // The stream extra is a content URI made of the provider authority
                            // followed by the asset path, e.g. the authority plus
                            // "/Gallery194199/gallery_927765_778024_194199/" plus the file name.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.daldera.tipsdebelleza.provider.FileAssetProvider/" + photoPath));
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                        return true;
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy; the two must stay paired, because
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        setActivityTitle(R.string.Gallery194199_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Worked example: on a 1080x1920 portrait screen, min(360, 640) = 360 and 1080/360 = 3
            // with no remainder, so there are 3 columns. On a 1920x1080 landscape screen, min(640,
            // 360) = 360 and 1920/360 = 5, but 5 < 5.33, so there are 6 columns.
            thumbnailSize = Math.min(display.getWidth() / NUMBER_OF_COLUMNS,
                    display.getHeight() / NUMBER_OF_COLUMNS);

            // Round the column count up so the thumbnails fill the whole width
            spanCount = display.getWidth() / thumbnailSize;
            if (spanCount < (double) display.getWidth() / thumbnailSize) {
                ++spanCount;
            }

            // Recomputed from the final column count so that spanCount cells fill the width
            // exactly, e.g. 1920/6 = 320 in landscape.
            thumbnailSize = display.getWidth() / spanCount;
            // Tells RecyclerView that its own size does not depend on the adapter contents, so it
            // skips a full re-layout when items change.
            recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
                case LIST:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case GRID:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            // The activity is passed as the click listener, so taps on a thumbnail reach
            // onItemClick.
            photoAdapter = new PhotoAdapter(this, thumbnailSize, this);

            switch (layoutMode) {
                case GRID:
                    recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
                    break;
                default:
            }

            recyclerView.setAdapter(photoAdapter);
        }

        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdHelper.loadAd(this, contentAdLayout);
    }

    /**
     * Adds the gallery folder in front of the entry in Gallery194199_photo_files. A blank entry
     * returns "", which the callers check before using the result. photoNo must be inside the
     * array bounds.
     */
    private String getPhotoPath(int photoNo) {
        String photoPath = "";
        String[] photoFiles = getResources().getStringArray(R.array.Gallery194199_photo_files);

        if (!"".equals(photoFiles[photoNo])) {
            photoPath = "Gallery194199/gallery_927765_778024_194199/" + photoFiles[photoNo];
        }
        return photoPath;
    }

    // Copies the photo asset into the public Pictures folder and returns the file URI of the copy
    private Uri copyAssetToPictures(int photoNo, boolean isWallpaper) {
        Uri photoFile = null;
        String photoAsset = getPhotoPath(photoNo);
        if (photoAsset == "") return null;

        // The asset path is parsed only to take its last segment as the file name, e.g.
        // "photo.jpg" gives the extension ".jpg".
        Uri imageUri = Uri.parse(photoAsset);
        if (imageUri == null) return null;

        String baseName = imageUri.getLastPathSegment();
        // A name with no dot gets no extension.
        String fileExtension = baseName.lastIndexOf(".") < 0 ? "" : baseName.substring(baseName.lastIndexOf("."));

        String fileName;
        // A wallpaper copy is always named "wallpaper" plus the original extension, e.g. photo.png
        // becomes wallpaper.png before uniqueFileUri adds any counter.
        if (isWallpaper) {
            if (baseName == null || "".equals(baseName)) {
                fileName = "wallpaper";
                fileExtension = ".jpg";
            } else {
                fileName = "wallpaper";
                fileExtension = baseName.lastIndexOf(".") < 0 ? "" : baseName.substring(baseName.lastIndexOf("."));
            }
        } else {
            if (baseName == null || "".equals(baseName)) {
                fileName = "image";
                fileExtension = ".jpg";
            } else {
                fileName = baseName;
            }
        }

        File sdcardFolder;
        String sdcardPath;
        // On API 8 and above the platform supplies the public Pictures directory; older releases
        // build the same Pictures path under the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            sdcardFolder = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), File.separator + "Tips de Belleza");
        } else {
            sdcardFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Tips de Belleza");
        }
        if (!sdcardFolder.exists()) {
            // If the folder cannot be created, opening the output file below fails with an
            // IOException, and the method returns null.
            sdcardFolder.mkdirs();
        }
        sdcardPath = sdcardFolder.getAbsolutePath();
        if (sdcardPath != null) {
            sdcardPath = uniqueFileUri(sdcardPath, fileName, fileExtension);
        }

        if (sdcardPath != null) {
            photoFile = Uri.parse(sdcardPath);
        }
        File imageFile = null;
        if (photoFile != null) {
            imageFile = new File(photoFile.getPath());
        }

        if (imageFile != null) {
            try {
                // openFd throws FileNotFoundException, which is an IOException, for an asset
                // stored compressed; that ends in the catch block and a null result.
                copyStream(getResources().getAssets().openFd(photoAsset), imageFile);
                // Asks the media scanner to index the new file so that it appears in MediaStore
                // and gallery apps.
                Intent updateMediaStoreIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoFile);
                sendBroadcast(updateMediaStoreIntent);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return photoFile;
    }

    // Appends a counter to the file name until no file with that name exists in the folder
    private static String uniqueFileUri(String path, String fileName, String fileExtension) {
        String uniqueName = fileName + fileExtension;
        File file = new File(path, uniqueName);
        int counter = 0;
        while (file.exists()) {
            counter++;
            uniqueName = fileName + counter + fileExtension;
            file = new File(path, uniqueName);
        }
        return "file://" + path + File.separator + uniqueName;
    }

    /**
     * Copies in 8 KB chunks until read returns -1. createInputStream reads only the asset's own
     * byte range of the descriptor. The finally block closes the input stream and then the output
     * stream, and any IOException is printed and rethrown to the caller.
     */
    private static void copyStream(AssetFileDescriptor fd, File toFile) throws IOException {
        OutputStream out = null;
        InputStream in = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(fd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(toFile));
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (final IOException ioException) {
            ioException.printStackTrace();
            throw ioException;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (final IOException ioException) {
                ioException.printStackTrace();
                throw ioException;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The same code is used to request the permission and to match the result in
     * onRequestPermissionsResult.
     */
    final private static int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 2;
    private int selectedPosition;

    /**
     * Only the first grant result is checked, because the request holds a single permission. If it
     * is granted, the wallpaper is set for the selectedPosition stored when the menu item was
     * chosen; a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(selectedPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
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
     * Takes one of two paths. On Gingerbread or later, or when WallpaperSupport.supportsChooser()
     * is true, it copies the photo to Pictures and offers it through an "attach data" chooser.
     * Otherwise it streams the asset straight into WallpaperManager. It does nothing when
     * wallpapers are disabled or the array entry is blank.
     */
    private void setWallpaper(int photoNo) {
        if (!wallpaperEnabled) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.supportsChooser()) {
            if (wallpaperEnabled) {
                String photoAsset = getPhotoPath(photoNo);
                if (photoAsset == "") return;

                // wallpaperEnabled is true here, so the copy gets the "wallpaper" file name.
                Uri imageFileUri = copyAssetToPictures(photoNo, wallpaperEnabled);
                if (imageFileUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                File imageFile = new File(imageFileUri.getPath());
                String path = imageFile.getAbsolutePath();
                Uri uri = null;
                // Looks for the MediaStore row whose DATA column equals the copied file's absolute
                // path. The scanner broadcast may not have indexed the file yet; in that case a
                // row is inserted for the existing file, so the chooser always gets a content URI
                // rather than a file URI.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                        MediaStore.Images.Media._ID
                }, MediaStore.Images.Media.DATA + "=? ", new String[]{path}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else if (imageFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, path);
                    uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (uri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The read and write grants let the receiving app open the MediaStore URI;
                    // FLAG_ACTIVITY_NEW_TASK is added to the chooser afterwards.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        // The chooser itself always resolves, so the wrapped ACTION_ATTACH_DATA
                        // intent in EXTRA_INTENT is checked instead. If nothing handles it,
                        // ActivityNotFoundException is thrown on purpose so that this case takes
                        // the same fallback as a failed startActivity.
                        if (((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT)).resolveActivity(getPackageManager()) == null) {
                            throw new ActivityNotFoundException();
                        }
                        startActivity(intent);
                    } catch (ActivityNotFoundException exception) {
                        // Reached when no activity can handle ACTION_ATTACH_DATA.
                        if (WallpaperSupport.hasFallback()) {
                            WallpaperSupport.showFallback(this);
                        } else {
                            // No app can handle the chooser, so set the wallpaper directly
                            try {
                                if (photoAsset != "") {
                                    try {
                                        // Set before setStream so that the
                                        // ACTION_WALLPAPER_CHANGED broadcast it causes finds the
                                        // flag and shows the success toast; each failure branch
                                        // clears it again, so a later outside change shows
                                        // nothing.
                                        wallpaperPending = true;
                                        InputStream inputStream = getResources().getAssets().open(photoAsset);
                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                        try {
                                            wallpaperManager.setStream(inputStream);
                                        } finally {
                                            // Closed in finally, whether setStream succeeds or
                                            // throws.
                                            inputStream.close();
                                        }
                                    } catch (IOException exception2) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException exception3) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            }
        } else {
            // Older path: no copy and no MediaStore row are made; the asset stream goes straight
            // to WallpaperManager, with the same pending flag and failure toast as the fallback
            // above.
            String photoPath = getPhotoPath(photoNo);
            if (photoPath != "") {
                try {
                    wallpaperPending = true;
                    InputStream inputStream = getResources().getAssets().open(photoPath);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                    try {
                        wallpaperManager.setStream(inputStream);
                    } finally {
                        inputStream.close();
                    }
                } catch (IOException exception) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    int unusedIndex = -1;

    @Override
    public final void onItemClick(int position) {
        Intent intent;
        try {
            // Looked up by name; if the class is absent, ClassNotFoundException is swallowed and
            // the tap does nothing. The position travels as "index_position". With CLEAR_TOP, an
            // instance already in the task is brought forward and the activities above it are
            // cleared, rather than another copy being stacked.
            Class<?> contentClass = Class.forName("com.daldera.tipsdebelleza.Gallery194199_Content");
            intent = new Intent(Gallery194199.this, contentClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(Gallery194199.this, intent);
        } catch (ClassNotFoundException ignored) {
        }
    }

    /**
     * Shows one item for each entry of the thumbnail index array; each holder's thumbnail is a
     * square of thumbnailSize pixels.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        Resources resources;

        private int thumbnailSize;
        /**
         * Holds the thumbnail names; the order must match Gallery194199_photo_files, because the
         * activity indexes that array with the same position.
         */
        int photoIndexArrayId = R.array.Gallery194199_photo_index_files;
        String[] photoFiles;
        private OnPhotoClickListener clickListener;

        public PhotoAdapter(Context context, int thumbnailSize, OnPhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoIndexArrayId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            if (photoViewHolder == null) return;
            if (photoViewHolder.thumbnail == null) return;
            // The tag holds the path while a load is pending. If loadDrawable returns a drawable
            // at once, it is shown and the tag is cleared; if it returns null, the image and the
            // tag are left to the ImageLoadTask passed to the loader.
            final String thumbnailPath = "Gallery194199/gallery_927765_778024_194199/" + photoFiles[position];
            final ImageView thumbnailView = photoViewHolder.thumbnail;
            ImageLoadTask task = new ImageLoadTask(thumbnailView,
                    thumbnailPath);
            photoViewHolder.thumbnail.setTag(thumbnailPath);

            BitmapDrawable bitmap = imageLoader.loadDrawable(thumbnailPath,
                    task);
            if (bitmap != null) {
                photoViewHolder.thumbnail.setImageDrawable(bitmap);
                photoViewHolder.thumbnail.setTag(null);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, because RecyclerView attaches the item view
            // itself.
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(layoutView, thumbnailSize, clickListener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private OnPhotoClickListener clickListener;

            public PhotoViewHolder(View itemView, int thumbnailSize, OnPhotoClickListener clickListener) {
                super(itemView);

                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                // The long-press menu is registered only when at least one of its two actions is
                // enabled.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // A fixed square of thumbnailSize, so that every grid cell matches the column
                    // width worked out in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition returns NO_POSITION when the holder is no longer bound to
                    // an item; the value is passed on as it is.
                    final int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Each entry uses the position as its item id and the action as its group id (1 or
                // 3), matching the switch in onContextItemSelected.
                int photoNo = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    menu.add(1, photoNo, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, photoNo, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
