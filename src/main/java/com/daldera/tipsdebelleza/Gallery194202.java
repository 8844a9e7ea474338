package com.daldera.tipsdebelleza;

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

public class Gallery194202 extends AndromoActivity implements OnPhotoClickListener {

    /**
     * True if menu should display the option for sharing images.
     */
    private static boolean shareEnabled = true;
    /**
     * True if menu should display the option for setting images as wallpaper.
     */
    private static boolean wallpaperEnabled = !DeviceUtils.isWallpaperRestricted();

    /**
     * Reads the preference that decides whether this page shows ads.
     */
    private static AndromoActivity.PreferenceChecker preferenceChecker = new AndromoActivity.PreferenceChecker();

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoGridAdapter adapter;

    int currentIndex = -1;

    private int lastIndex = -1;
    /**
     * Number of thumbnail columns in index grid.
     */
    private int columnCount = 0;

    /**
     * Stores size of thumbnails in grid.
     */
    private int thumbnailSize = 0;

    /**
     * True if a wallpaper change request has been submitted but has not been confirmed yet.
     */
    private boolean wallpaperPending = false;

    //Wallpaper

    /**
     * Receiver to listen for confirmation of wallpaper change.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Listener to detect when wallpaper is changed.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // ACTION_WALLPAPER_CHANGED fires for every wallpaper change on the device, including
            // ones made by other apps. The flag limits the success toast to changes requested from
            // this screen.
            if (wallpaperPending) {
                Toast.makeText(context,
                        R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                // Cleared so that one request produces at most one toast.
                wallpaperPending = false;
            }
        }
    }

    /**
     * Save the photo at the given index to the pictures folder and
     * return the URI of the saved image or null if saving failed.
     */
    private Uri saveToPictures(int index, boolean isWallpaper) {

        //Get the filename and the correct subdirectory
        String assetName = getAssetPath(index);
        Uri sourceUri = null;
        File storedFile = null;
        String fileName = "";
        String fileExtension = "";
        File storeLocation = null;
        Uri storedUri = null;

        if (assetName != "") {
            sourceUri = Uri.parse(assetName);
        }
        // An empty asset path leaves sourceUri null, so nothing is written and null is returned.
        if (sourceUri != null) {
            //Get extension
            fileName = sourceUri.getLastPathSegment();
            // The extension keeps its dot: "rose.png" gives ".png".
            fileExtension = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));

            if (isWallpaper) {
                if (fileName != null && !"".equals(fileName)) {
                    fileExtension = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
                    // For wallpaper copies the original extension is kept but the base name
                    // becomes "wallpaper". For example, "rose.png" is stored as "wallpaper.png" or
                    // a numbered variant.
                    fileName = "wallpaper";
                } else {
                    fileName = "wallpaper";
                    fileExtension = ".jpg";
                }
            } else {
                if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    fileExtension = ".jpg";
                }
            }

            //Choose the destination directory
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                // API 8 and later have the public Pictures directory. Older versions build the
                // same location under the external storage root by hand.
                storeLocation = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), File.separator + "Tips de Belleza");
            } else {
                storeLocation = new File(Environment.getExternalStorageDirectory()
                        + File.separator + "Pictures" + File.separator + "Tips de Belleza");
            }

            if (!storeLocation.exists()) {
                //Create the destination folder as necessary
                storeLocation.mkdirs();
            }
            String toPath = storeLocation.getAbsolutePath();

            //Pick a file name that is not taken yet
            if (toPath != null) {
                toPath = uniqueFileName(toPath, fileName, fileExtension);
            }

            if (toPath != null) {
                storedUri = Uri.parse(toPath);
                if (storedUri != null) {
                    storedFile = new File(storedUri.getPath());
                }
            }

            // A failed copy is logged and null is returned.
            if (storedFile != null) {
                try {
                    //Attempt to write image file
                    copyAssetToFile(getResources().getAssets().openFd(assetName), storedFile);
                    // Asks the media scanner to index the new file so it gets a MediaStore row,
                    // which setAsWallpaper looks up by path. Scanning is asynchronous, so the row
                    // may not exist yet when this returns.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, storedUri));
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return storedUri;
    }

    /**
     * Helper function for generating a new unique path name for a given filename
     * while ensuring that there will be no overwrite with any existing file.
     */
    private static String uniqueFileName(String path, String baseName, String extension) {
        File f;
        String fileName;
        int count = 0;

        fileName = baseName + extension;
        f = new File(path, fileName);
        //Check if file exists
        while (f.exists()) {
            // Numbering starts at 1 after the bare name: wallpaper.jpg, then wallpaper1.jpg,
            // wallpaper2.jpg. Each call therefore creates a new file rather than reusing an
            // earlier copy.
            count++;
            fileName = baseName + count + extension;
            f = new File(path, fileName);
        }
        return "file://" + path + File.separator + fileName;
    }

    /**
     * Save an asset to a file.
     */
    private static void copyAssetToFile(AssetFileDescriptor inputFd, File outputFile)
            throws IOException {

        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try {
            //File buffer
            byte[] buf = new byte[8192];
            //Get input stream
            in = new BufferedInputStream(inputFd.createInputStream());
            //Get output stream
            out = new BufferedOutputStream(new FileOutputStream(outputFile));
            //Write out to local file
            int len = 0;
            // read returns -1 only at end of stream. Each pass writes just the len bytes read,
            // since the final read usually fills only part of the buffer.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }

        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown after logging so saveToPictures sees the failure and skips the media scan
            // broadcast.
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    // Closing the buffered output stream flushes its last partial buffer. Without
                    // it the end of the image would be missing.
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }

    }

    /**
     * Return the path for the asset with the given index.
     */
    private String getAssetPath(int index) {
        String assetPath = "";
        Resources res = getResources();
        // Full-size file names come from photo_files, while the grid shows photo_index_files. Both
        // arrays are indexed by the same grid position, so they must stay aligned in order. The
        // index must be within both arrays.
        String[] fileNames = res.getStringArray(R.array.Gallery194202_photo_files);
        // An empty entry yields "", which every caller treats as nothing to do.
        if (!"".equals(fileNames[index])) {
            //Add subdirectory
            assetPath = "Gallery194202/gallery_927765_778024_194202/" + fileNames[index];
        }
        return assetPath;
    }

    /**
     * Set the image for the given index as the system wallpaper.
     */
    private void setAsWallpaper(int index) {
        Intent intent;
        String assetPath;
        InputStream imageStream;

        if (wallpaperEnabled) {
            // Before API 9, and only when no chooser is available, the asset is streamed straight
            // to WallpaperManager without copying it to storage.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.supportsChooser()) {
                assetPath = getAssetPath(index);
                if (assetPath != "") {
                    // The pending flag is raised before setStream so it is already set whenever
                    // the resulting change broadcast is handled.
                    try {
                        //Get input stream from asset
                        wallpaperPending = true;
                        imageStream = getResources().getAssets().open(assetPath);
                        //Set the stream as the system wallpaper
                        try {
                            WallpaperManager.getInstance(this).setStream(imageStream);
                        } finally {
                            imageStream.close();
                        }
                    } catch (IOException e) {
                        // Lowered again on failure. Otherwise a later wallpaper change made
                        // elsewhere would be reported as a success here.
                        wallpaperPending = false;
                        Toast.makeText(Gallery194202.this,
                                R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            } else if (wallpaperEnabled) {
                Uri sourceUri;
                ContentValues values;
                Cursor cursor;

                //Copy image to Pictures directory if it doesn't exist
                //so we can have a content:// URI to pass to setData

                assetPath = getAssetPath(index);
                if (assetPath != "") {
                    // A new copy is written on every request, since uniqueFileName never reuses an
                    // existing name.
                    Uri rawUri = saveToPictures(index, wallpaperEnabled);
                    if (rawUri == null) {
                        Toast.makeText(Gallery194202.this,
                                R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    File imgFile = new File(rawUri.getPath());

                    String imgPath = imgFile.getAbsolutePath();

                    //Get content URI
                    cursor = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID},
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[]{imgPath},
                            null
                    );
                    // The scanner has already indexed the file, so its content URI is built from
                    // the row's _ID.
                    if (cursor != null && cursor.moveToFirst()) {
                        //Common case: file was already scanned
                        int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        sourceUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                    } else if (imgFile.exists()) {
                        //File wasn't scanned properly
                        values = new ContentValues();
                        // The scan broadcast is asynchronous and may not have finished. Inserting
                        // a row by path gives a content URI right away.
                        values.put(MediaStore.Images.Media.DATA, imgPath);
                        sourceUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        // The copy did not produce a file, so there is nothing to hand over and
                        // the request ends without feedback.
                        sourceUri = null;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    if (sourceUri != null) {

                        //Let the user pick an app to set the image with
                        intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(sourceUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        //Grant read / write permission on intent
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        //Show image chooser with no "Always / Just Once" option
                        intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));

                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            // When no app accepts ACTION_ATTACH_DATA, this falls back to the
                            // external setter if one exists. Otherwise it sets the wallpaper
                            // directly from the asset stream, as on old devices.
                            if (((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT)).resolveActivity(getPackageManager()) == null) {
                                throw new ActivityNotFoundException();
                            }
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            //No activity can handle the request
                            if (WallpaperSupport.hasFallback()) {
                                WallpaperSupport.showFallback(Gallery194202.this);
                            } else {
                                try {
                                    if (assetPath != "") {
                                        try {
                                            //Get input stream from asset
                                            wallpaperPending = true;
                                            imageStream = getResources().getAssets().open(assetPath);
                                            //Set the stream as the system wallpaper
                                            try {
                                                WallpaperManager.getInstance(Gallery194202.this).setStream(imageStream);
                                            } finally {
                                                imageStream.close();
                                            }
                                        } catch (IOException e2) {
                                            wallpaperPending = false;
                                            Toast.makeText(Gallery194202.this,
                                                    R.string.failed_to_set_wallpaper,
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException ne) {
                                    wallpaperPending = false;
                                    Toast.makeText(Gallery194202.this,
                                            R.string.failed_to_set_wallpaper,
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    //Grid/list view classes--------------------------------------------------------------------

    /**
     * Adapter to respond to grid view scroll events and provide grid entries.
     */
    public static final class PhotoGridAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;

        /**
         * Stores reference to thumbnail cache.
         */
        private ImageLoader imageLoader = null;

        /**
         * Array storing thumbnail file paths.
         */
        String[] photoFiles;

        /**
         * Size of each thumbnail.
         */
        private int thumbnailSize;

        Resources resources;

        int photoIndexArrayId = R.array.Gallery194202_photo_index_files;

        /**
         * Stores OnPhotoClickListener for notifying listener of clicks.
         */
        private OnPhotoClickListener clickListener;

        public PhotoGridAdapter(Context context, int thumbnailSize, OnPhotoClickListener listener) {
            inflater = LayoutInflater.from(context);

            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoIndexArrayId);

            this.thumbnailSize = thumbnailSize;
            clickListener = listener;
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            public PhotoViewHolder(View cellView, int thumbnailSize, OnPhotoClickListener listener) {
                super(cellView);
                this.listener = listener;
                cellView.setOnClickListener(this);
                // The context menu is attached only when at least one of its options can appear,
                // so a long press never opens an empty menu.
                if (wallpaperEnabled || shareEnabled) {
                    cellView.setOnCreateContextMenuListener(this);
                }
                thumbnail = cellView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Square cells of the size computed in onCreate. LinearLayout params assume
                    // the thumbnail's parent in index_grid_entry is a LinearLayout.
                    LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(viewParams);
                }
            }

            /**
             * Handle click event on the index grid entry, notifying the listener
             * of the clicked position.
             */
            @Override
            public final void onClick(View source) {
                if (listener != null) {
                    int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu,
                                                  View view,
                                                  ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position travels as the menu item id and becomes the asset index in
                // onContextItemSelected. getAdapterPosition returns -1 (NO_POSITION) while the
                // item is being laid out or removed, and that handler rejects -1.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // Group ids 1 (wallpaper) and 3 (share) are what onContextItemSelected
                    // switches on, so change both places together.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }

            ImageView thumbnail = null;
            private OnPhotoClickListener listener;

        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder h = (PhotoViewHolder) holder;
            if (h != null && h.thumbnail != null) {
                String asset = "Gallery194202/gallery_927765_778024_194202/" +
                        photoFiles[position];

                ImageLoadTask task = new ImageLoadTask(h.thumbnail, asset);
                // The tag records which asset this view is waiting for. It is cleared below when
                // the cache returns a drawable at once.
                h.thumbnail.setTag(asset);

                BitmapDrawable image = imageLoader.loadDrawable(asset,
                        task);

                if (image != null) {
                    h.thumbnail.setImageDrawable(image);
                    h.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            return new PhotoViewHolder(itemView, thumbnailSize, clickListener);
        }


        @Override
        public final int getItemCount() {
            // The item count comes from the index array, so photo_files needs at least as many
            // entries for wallpaper and share to work on every cell.
            return photoFiles.length;
        }
    }

    //Item chosen from the context menu, kept while a permission request is pending
    private int selectedItemId;
    int permissionRequestCode;

    //0 - List layout - linear layout manager
    //1 - Grid layout - grid layout manager
    private int layoutMode = 1;

    @Override
    public final void onItemClick(int position) {
        String className;
        Intent intent;

        try {
            //Lookup concrete implementation class by name
            className = "com.daldera.tipsdebelleza.Gallery194202_Content";
            // The content screen is resolved by name at run time. If the class is absent, the
            // click does nothing.
            intent = new Intent(this, Class.forName(className));
            // With CLEAR_TOP, if the content screen is already in the task, it is brought forward
            // and the activities above it finish.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The position is passed as "index_position", and the content screen must read the
            // same key.
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
            //Could not find concrete implementation class
        }
    }


    /**
     * Store static activity title.
     */
    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery194202_activity_title);
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean isAdEnabled() {
        return false;
    }

    @Override
    protected final boolean shouldShowAd() {
        return preferenceChecker.check(this, "none");
    }

    /**
     * Set content view to photo_index_main layout.
     */
    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Refresh the page and update the content ad layout.
     */
    @Override
    public final void loadAds() {
        super.loadAds();
        AdHelper.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //No rightmost menu items
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {

        Intent intent = null;
        String assetPath;
        String chooserTitle;

        int id = item.getItemId();
        // -1 marks an item without a valid grid position.
        if (id != RecyclerView.NO_POSITION) {
            //Context selected
            switch (item.getGroupId()) {
                case 1:
                    //Wallpaper selected
                    if (wallpaperEnabled) {
                        // Code 2 must match the case in onRequestPermissionsResult. selectedItemId
                        // is kept in a field because the result arrives in a later callback.
                        permissionRequestCode = 2;
                        selectedItemId = id;

                        //Check if storage permission has been granted
                        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            //Show rationale for permission request if necessary
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                //Display dialog with rationale
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            // Only the positive button requests the permission.
                                            // The other button just dismisses the dialog.
                                            case DialogInterface.BUTTON_POSITIVE:
                                                //On confirmation, request permission
                                                ActivityCompat.requestPermissions(Gallery194202.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                                break;
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this)
                                        .setMessage(getString(R.string.file_save_permission_request))
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create().show();
                                // Returns before setAsWallpaper. The wallpaper is then set only
                                // from onRequestPermissionsResult, once the permission is granted.
                                return true;
                            }
                            //No rationale needed, go ahead and request permission
                            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            return true;
                        }
                        setAsWallpaper(selectedItemId);
                    }
                    break;
                case 2:
                    break;
                case 3:
                    //Share selected
                    if (shareEnabled) {
                        if (shareEnabled) {
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            // The item id is the grid position, used directly as the asset index.
                            assetPath = getAssetPath(id);
                            if (assetPath != "") {
                                intent.putExtra(Intent.EXTRA_STREAM,
                                        Uri.parse("content://com.daldera.tipsdebelleza.provider.FileAssetProvider/" + assetPath));
                                chooserTitle = getString(R.string.share_using);
                                intent = Intent.createChooser(intent, chooserTitle);
                            } else {
                                intent = null;
                            }
                        }
                        if (intent != null) {
                            startActivity(intent);
                            return true;
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Handle permission request results.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // A denied or cancelled request, which can arrive as an empty grantResults, does nothing.
        // The user must pick the menu item again.
        switch (requestCode) {
            //Selected item to set as wallpaper
            case 2: {
                //Check if length > 0 to handle possible empty array
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //Permission has been granted, set the wallpaper
                    setAsWallpaper(selectedItemId);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Register the wallpaper receiver and set up the thumbnail grid.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        //Register for broadcasts on wallpaper changes
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy. The two must stay paired, since
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        registerReceiver(wallpaperReceiver, intentFilter);

        //Set activity title
        setActivityTitle(R.string.Gallery194202_activity_title);

        //List or grid layout
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            //Calculate size of and number of columns needed
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            // Thumbnails start at a third of the shorter screen side, then are resized so whole
            // columns span the full width. On 1920x1080: min(640, 360) = 360, and 1920/360 = 5
            // columns with 120 px left over, so 6 columns of 320 px. On 1080x1920: 360 px fits
            // exactly 3 columns, and the size stays 360.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            //Round up column count to make sure we can fit all thumbnails
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                // Adding a column instead of dropping one makes each cell smaller than the first
                // estimate, never larger.
                columnCount++;
            }
            // Integer division can leave up to columnCount-1 pixels unused at the right edge. For
            // example, 1000/6 = 166 leaves 4 px.
            thumbnailSize = display.getWidth() / columnCount;

            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(this.layoutManager);

            adapter = new PhotoGridAdapter(this, thumbnailSize, this);

            if(layoutMode == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }
        AdHelper.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    /**
     * Unregister wallpaper receiver on destruction
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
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
}
