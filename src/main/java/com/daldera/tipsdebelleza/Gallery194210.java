/*
 * Shows a gallery of photos bundled as app assets in a RecyclerView. A tap opens a detail
 * activity, and a long press opens a context menu to set the photo as wallpaper or share it.
 * PhotoAdapter reads file names from a string array and loads thumbnails through ImageLoader,
 * while each holder reports taps to onItemClick and stores the adapter position as the context
 * menu item id. onContextItemSelected turns that id back into a position and sends wallpaper
 * requests through a storage-permission check; the result comes back in
 * onRequestPermissionsResult, which uses pendingPosition. setAsWallpaper either streams the asset
 * straight into WallpaperManager or exports it to public storage and offers it through an
 * attach-data chooser, raising wallpaperPending so the receiver can confirm the change once.
 */
package com.daldera.tipsdebelleza;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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

/**
 * Implements OnPhotoClickListener so every thumbnail holder can forward taps back here as an
 * adapter position.
 */
public class Gallery194210 extends AndromoActivity
  implements OnPhotoClickListener
{

  /**
   * Shows a confirmation once the wallpaper requested by this activity has been changed.
   */
  private final class WallpaperReceiver extends BroadcastReceiver
  {

    @SuppressWarnings("synthetic-access")
    @Override
    public final void onReceive(Context context, Intent intent)
    {
      // Wallpaper change broadcasts also arrive for changes made outside this app, so the flag
      // limits the toast to requests started here. Clearing it means a later unrelated change
      // shows nothing.
      if (wallpaperPending)
      {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }

  }

  /**
   * RecyclerView adapter for the photo thumbnails.
   */
  public static final class PhotoAdapter extends RecyclerView.Adapter
  {
    /**
     * ViewHolder class.
     */
    public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnCreateContextMenuListener
    {

      /**
       * May be null, in which case taps on the holder are ignored.
       */
      private OnPhotoClickListener listener;
      ImageView thumbnail=null;
    
      /**
       * Default constructor.
       */
      public ThumbnailViewHolder(View itemView,int thumbnailSize,OnPhotoClickListener listener)
      {
        super(itemView);
        this.listener=listener;
        itemView.setOnClickListener(this);
        // The menu listener is attached only when at least one action is available, so with both
        // flags false a long press opens nothing. The flags are static because this static nested
        // class has no outer instance to read fields from.
        if (canSetWallpaper||canShare)
          itemView.setOnCreateContextMenuListener(this);
        thumbnail=itemView.findViewById(R.id.thumbnail);
        // Forces a square cell of thumbnailSize pixels per side, the size worked out from the
        // screen in onCreate.
        if(thumbnail!=null)
        {thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize,thumbnailSize));}
        
      }

      /**
       * Handles clicking on the thumbnail.
       */
      @Override
      public final void onClick(View v)
      {
          if (listener!=null)
          {
        	  int pos=getAdapterPosition();
              
        	  // The activity forwards this position as the index_position extra of the detail
        	  // intent.
        	  listener.onItemClick(pos);              
          }
       }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v,
        ContextMenu.ContextMenuInfo menuInfo)
    {
        // The position becomes each menu item's id and the group id selects the action (1
        // wallpaper, 3 share). onContextItemSelected reads both back, since the menu carries no
        // other link to the pressed photo.
        int pos=getAdapterPosition();

        
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (canSetWallpaper)
            menu.add(1, pos, 0, R.string.photo_context_menu_wallpaper);
        if (canShare)
            menu.add(3, pos, 0, R.string.photo_context_menu_share);
    }
    
    }

      private final LayoutInflater inflater;
      private ImageLoader imageLoader=null;
         private OnPhotoClickListener clickListener;
        private int thumbnailSize;

        Resources resources;
        public PhotoAdapter(Context context,int thumbnailSize, OnPhotoClickListener listener)
        {

          // Get accessor for inflating views and loading images
          inflater = LayoutInflater.from(context);
          // Thumbnails are requested from this loader on every bind; a non-null return from
          // loadDrawable is applied at once.
          this.imageLoader = ImageLoader.getInstance(context);


          resources = context.getResources();
          // The array length fixes getItemCount. Entries are bare names that onBindViewHolder
          // joins to the asset folder.
          photoFiles = resources.getStringArray(photoIndexArrayId);

          this.thumbnailSize=thumbnailSize;
          clickListener = listener;
        }    
        // Photo thumbnail filenames
        String photoFiles[]; 
        /**
         * Field initializers run before the constructor body, so this id is already set when the
         * constructor reads the array. It holds the thumbnail names, separate from the
         * Gallery194210_photo_files array used by getPhotoPath.
         */
        int photoIndexArrayId=R.array.Gallery194210_photo_index_files;

    @Override
    public final int getItemCount() {
        return photoFiles.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
      // The cast holds because onCreateViewHolder only ever creates ThumbnailViewHolder instances.
      ThumbnailViewHolder viewHolder=(ThumbnailViewHolder)holder;
      if((holder!=null)&&(viewHolder.thumbnail!=null))
      {

        // Start image loading asynchronously and assign fetched image to the thumbnail view when the task finishes
        String fullFileName="Gallery194210/gallery_927765_778024_194210/"+photoFiles[position];

        ImageLoadTask task=new ImageLoadTask(viewHolder.thumbnail,fullFileName);
        // Holders are recycled across positions, so the view is tagged with the path it should now
        // show before the load is started.
        viewHolder.thumbnail.setTag(fullFileName);
        BitmapDrawable cachedImage =imageLoader.loadDrawable(fullFileName, task);
        
        // A drawable returned right away is shown immediately, and the tag is cleared because
        // nothing is left to load for this view.
        if(cachedImage!=null)
        {
            viewHolder.thumbnail.setImageDrawable(cachedImage);
            viewHolder.thumbnail.setTag(null);
        }      
      }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches holder views itself. Each holder
        // gets the same cell size and click listener.
        return new ThumbnailViewHolder(LayoutInflater.from(
                parent.getContext()).inflate(R.layout.index_grid_entry, parent, false),this.thumbnailSize,this.clickListener);
    }
    }
  
  
  /* Request code for the permission request */
  int permissionRequestCode;
  /**
   * Used both when requesting the permission and in onRequestPermissionsResult. It is also copied
   * into permissionRequestCode so the rationale dialog's listener can reuse it.
   */
  private static final int PERMISSION_REQUEST_CODE_WALLPAPER=2;

  /**
   * Adapter for the recycler view.
   */
  PhotoAdapter adapter;
  
  /**
   * Index of last not-newly-created picture (default is -1, e.g. none).
   */
  int lastShownPosition=-1;
  
  /** Check if an ad should be shown */
  private static AndromoActivity.PreferenceChecker adGate=new AndromoActivity.PreferenceChecker();

  /**
   * Index of the last selected context menu item.
   */
  private int lastSelectedPosition=-1;
  
  /** Flag showing whether a wallpaper change was requested by this activity. */
  private boolean wallpaperPending=false;
  
  /** Listener for wallpaper changes */
  private final BroadcastReceiver wallpaperReceiver=new WallpaperReceiver();
  
  /** Position of the selected photo that was long-clicked to open context menu */
  private int pendingPosition;

  /** Size in pixels of a thumbnail cell. */
  private int itemSize=0;

  /** Number of grid columns. */
  private int spanCount=0;

  /** Layout of the photo index: 0 = list, 1 = grid. */
  private int layoutType=1;
  
  /** Flag checking wallpaper is allowed (device is not restricted). */
  private static boolean canSetWallpaper=false;
  
  /** Flag checking if sharing is allowed. */
  private static boolean canShare=false;
  
  /**
   * Runs once when the class loads, so the available menu actions stay fixed for the life of the
   * process; sharing is always on.
   */
  static
  {
      canSetWallpaper=!DeviceUtils.isWallpaperRestricted();
      canShare=true;    
  }

  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;

  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Paired with unregisterReceiver in onDestroy, so the confirmation toast can appear at any
    // time while this activity exists.
    registerReceiver(wallpaperReceiver,filter);
    
    setActivityTitle(R.string.Gallery194210_activity_title);
    recyclerView = findViewById(R.id.recycler);
  if(recyclerView!=null)
    {
        Display display = ((WindowManager) this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

        int deviceWidth=display.getWidth();
        int deviceHeight=display.getHeight();

        // A cell is a third of the shorter screen side. For example, portrait 1080x1920 gives
        // min(360, 640) = 360, and 1080 / 360 = 3 columns.
        this.itemSize = Math.min(deviceWidth / 3, deviceHeight / 3);
        this.spanCount = deviceWidth / this.itemSize;
        // Rounds the column count up when the width is not a whole multiple. For example,
        // landscape 1920x1080 gives an item size of 360, and 1920 / 360 = 5, but 5.33 > 5, so
        // there are 6 columns.
        if (this.spanCount < (double) deviceWidth / this.itemSize)
        {
            this.spanCount++;
        }
        // Shrinks the cell so the columns fill the width exactly. In landscape that is 1920 / 6 =
        // 320; in portrait it stays 1080 / 3 = 360.
        this.itemSize = deviceWidth / this.spanCount;

      recyclerView.setHasFixedSize(true);

        // layoutType is initialised to 1, so a grid is built. Any value other than 1 gets a
        // single-column list, as 0 does.
        switch(layoutType)
        {
            case 0:
                layoutManager = new LinearLayoutManager(this);
                break;

            case 1:
                layoutManager = new GridLayoutManager(this, this.spanCount);
                break;

            default:
                layoutManager = new LinearLayoutManager(this);
        }

      recyclerView.setLayoutManager(layoutManager);
        adapter = new PhotoAdapter(this, itemSize, this);

        // Spacing between cells is only added to the grid layout, not the list.
        if (this.layoutType == 1) {
            recyclerView.addItemDecoration(new GridSpacingDecoration(this,4.0F));
        }

      recyclerView.setAdapter(adapter);
    }
    
    // Ad loading targets contentAdLayout, the same container loadAds fills.
    AdHelper.loadAd(this,findViewById(R.id.contentAdLayout));    
    
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Must match the registration in onCreate; otherwise the receiver would outlive the activity
    // that registered it.
    unregisterReceiver(wallpaperReceiver);
  }

  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
  }

  @Override
  protected void onPause()
  {
    super.onPause();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
  }

  @Override
  protected void onStart()
  {
    super.onStart();
  }

  @Override
  protected void onStop()
  {
    super.onStop();
  }
  
  @Override
  public boolean onContextItemSelected(MenuItem item)
  {
    // The item id holds the adapter position set in the holder's onCreateContextMenu. NO_POSITION
    // goes to the superclass untouched.
    final int position = item.getItemId();
    if (position != RecyclerView.NO_POSITION)
    {
        switch (item.getGroupId())
        {
        case 1: // Set as wallpaper
                {
                    if (canSetWallpaper)
                    {
                        // Both values are kept in fields because a permission request finishes
                        // asynchronously in onRequestPermissionsResult, which needs to know which
                        // request it was and which photo it was for.
                        permissionRequestCode = PERMISSION_REQUEST_CODE_WALLPAPER;
                        pendingPosition = position;

                        // The export step writes into the public Pictures directory, which is why
                        // write access to external storage is checked.
                        final String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                        {
                            // If a rationale should be shown, a dialog explains the request and
                            // asks again only on OK. Cancel does nothing, so the wallpaper is
                            // simply not set.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
                            {
                                // Show an explanation to the user asynchronously, then request the permission again.
                                final String message = getString(R.string.file_save_permission_request);

                                // Requests the permission when the user confirms the dialog
                                final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
                                {

                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        switch (which)
                                        {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery194210.this, new String[] {permission }, permissionRequestCode);
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            break;
                                        }
                                    }

                                }; 

                                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                                // Reported as handled now; the wallpaper is set later by
                                // onRequestPermissionsResult if access is granted.
                                return true;
                            }
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this, new String[] { permission }, permissionRequestCode);
                            // Without a dialog the system prompt appears directly, and the result
                            // arrives in onRequestPermissionsResult.
                            return true;
                        }
                        // already granted
                        setAsWallpaper(pendingPosition);
                    }
                }
                break;
        // The holder never adds group 2, so this only consumes the event.
        case 2:
                break;
        case 3: // ACTION_SEND
                {
                    if (canShare)
                    {
                        Intent shareIntent = null;
                        if (canShare)
                        {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String filePath = getPhotoPath(position);
                            // An empty path means the photo_files entry for this position is
                            // empty. No intent is started, yet the event is still reported as
                            // handled.
                            if (filePath != "")
                            {
                                // The stream URI is the provider authority followed by the asset
                                // path, so the receiving app reads the photo through that provider
                                // rather than from a file.
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.daldera.tipsdebelleza.provider.FileAssetProvider/" + filePath));
                                // Wrapping in a chooser lets the user pick the target app each
                                // time, under the share_using title.
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            }
                            else
                            {
                                shareIntent = null;
                            }
                        }

                        // Show the chooser
                        if (shareIntent != null)
                        {
                            startActivity(shareIntent);
                            break;
                        }
                    }
                }
                break;
        default:
            return super.onContextItemSelected(item);
        }
    }
    else
    {
        return super.onContextItemSelected(item);
    }
    // Groups 1, 2 and 3 all end here, whether or not an action was started, and are reported as
    // consumed.
    return true;
  }

  /** Sets the photo at the given position as wallpaper. */
  private void setAsWallpaper(int position)
  {
    // If device is restricted, wallpaper setting is disabled.
    if (!canSetWallpaper)
      return;

    // Set the wallpaper directly from the asset on old devices
    if (((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperSupport.supportsChooser())))
    {
        // On this direct route the asset bytes go straight to WallpaperManager without any copy.
        // It applies only below Gingerbread when WallpaperSupport offers no chooser.
        String filePath = getPhotoPath(position);
        if (filePath!="")
        {
            try
            {
              // The flag is raised before setStream so the receiver can recognise the change
              // broadcast as this activity's. It is cleared again on IOException.
              wallpaperPending = true;
              InputStream fis = getResources().getAssets().open(filePath);
              try
              {
                WallpaperManager.getInstance(this).setStream(fis);
              }
              finally
              {
                // Closed in finally so the asset stream is released even when setStream throws.
                fis.close();
              }
            }
            catch (IOException e)
            {
              wallpaperPending = false;

              Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

    }
    
    else if (canSetWallpaper)
    {
      // Export the photo and let the user pick an app through the "set as" chooser
      String filePath = getPhotoPath(position);
      if (filePath!="")
      {
      // The chooser needs a file other apps can open, so the asset is first copied out; null means
      // no path or a failed copy.
      Uri exportedUri = exportPhotoToStorage(position,canSetWallpaper);
      if (exportedUri == null)
      {
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          return;
      }
      String fullFileName = exportedUri.getPath();
      
      Uri imgUri=null;
      File f=new File(fullFileName);
      String path=f.getAbsolutePath();
      {
          ContentResolver cr = getContentResolver();
          // search media store for the exported file
          String[] projection = { MediaStore.Images.ImageColumns._ID };
          // The export has just broadcast a scan request, so the media store may already have a
          // row whose DATA column equals this path. If not, one is inserted below.
          final String where=MediaStore.Images.Media.DATA+"=? ";
          final String[] args={path};
          Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, where, args, null);
          
          if (cur!=null&&cur.moveToFirst())
          {        
              int imageID=cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
              // A content URI is built from the row id; for example, id 42 becomes
              // EXTERNAL_CONTENT_URI/42.
              imgUri=Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageID));
          }    
          else
          { // add image to media store
              // A row is inserted only when the exported file exists; otherwise imgUri stays null
              // and nothing is launched.
              if(f.exists())
              {
               ContentValues values = new ContentValues();
            
              values.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());

              imgUri=getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
              }
          
          }
          if (cur!=null)
              cur.close();
          
          if (imgUri!=null)
          {
         
              // ACTION_ATTACH_DATA is the platform's set-as action. The grant flags let the chosen
              // app open the content URI.
              Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
              intent.setDataAndType(imgUri, "image/*");
              intent.putExtra("mimeType", "image/*");
              intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
              Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));

              // The chooser is launched with FLAG_ACTIVITY_NEW_TASK so it opens in a task of its
              // own.
              chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              
              try
              {
                  // Turns having no handler into the same exception a failed start throws, so both
                  // cases reach the fallback below.
                  if (intent.resolveActivity(getPackageManager()) == null)
                      throw new ActivityNotFoundException();
                  startActivity(chooser);
              }
              catch (ActivityNotFoundException anf)
              {
                  // Fallback to custom gallery wallpaper chooser
                  if (WallpaperSupport.hasFallback())
                  {
                      // The app's own fallback chooser takes over, and nothing further is tried.
                      WallpaperSupport.showFallback(this);
                      return;
                  }
                  // No app found to handle the intent, set the wallpaper directly from the asset
                try
                  {
                    // Last resort is the same direct stream route used on old devices, with the
                    // same flag handling.
                    if(filePath!="")
                    {
                        try
                        {
                            wallpaperPending = true;
                            InputStream fis = getResources().getAssets().open(filePath);
                            try
                            {
                                WallpaperManager.getInstance(this).setStream(fis);
                            }
                            finally
                            {
                                fis.close();
                            }
                        }
                        catch (IOException e)
                        {
                            wallpaperPending = false;

                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                catch (NullPointerException e)
                {
                    // A NullPointerException on this route also clears the flag and shows the
                    // failure toast.
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
                  }
          }
      
      }
      }

      }
    
    }
  
/**
 * Exports photo to external storage for setting as wallpaper.
 * <p/>
 * If a photo with the same name already exists in the directory, an incremental number is added to the photo file name.
 * 
 * @param pos
 *            Position of the photo
 * @param wallpaper
 *            Whether the exported file is named as a wallpaper
 * @return Uri of the exported file or null if the photo has no path or the copy fails.
 */
  private Uri exportPhotoToStorage(int pos, boolean wallpaper)
  {
    // An empty asset path makes the method skip every step and return null.
    String photoFile = getPhotoPath(pos);
    File dstFile=null;

    if (photoFile != "")
    {
      // Parsed only to take the last path segment as the file name; for example, …/rose.jpg gives
      // rose.jpg.
      final Uri inUri = Uri.parse(photoFile);

      if (inUri != null)
      {
        String fileName = inUri.getLastPathSegment();
        String nameOnly = fileName;
        // The extension keeps its dot, so rose.jpg gives .jpg; a name without a dot gives an empty
        // extension.
        String extension = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));

        if (wallpaper)
        {
          if (fileName != null && !"".equals(fileName))
          {
            extension = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
            // Wallpaper exports are always named wallpaper plus the original extension, so
            // repeated exports are numbered by uniqueFileName.
            nameOnly = "wallpaper";
          }
          else
          {
            nameOnly = "wallpaper";
            extension = ".jpg";
          }
        }
        else if (fileName == null || "".equals(fileName))
        {
          // A non-wallpaper export without a name becomes image.jpg; otherwise it keeps its
          // original name.
          nameOnly = "image";
          extension = ".jpg";
        }

        final File extDir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
        {
          // On Froyo and later the platform's public Pictures directory is used; older builds
          // assemble the same path under the storage root.
          extDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Tips de Belleza");
        }
        else
        {
          extDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Tips de Belleza");
        }
        //Create if doesn't exist
        if (!extDir.exists())
        {
          // If the directory still cannot be created, opening the output file fails with an
          // IOException and the export returns null.
          extDir.mkdirs();
        }

        String filePathName = extDir.getAbsolutePath();
        // Store file with next available number
        if (filePathName != null)
          filePathName = uniqueFileName(filePathName, nameOnly, extension);

        Uri fileUri=null;
        if (filePathName != null)
        {
            fileUri=Uri.parse(filePathName);
            if(fileUri!=null)
              dstFile= new File( fileUri.getPath() );
        }

        if (dstFile!= null)
        {
          try
          {
              // openFd needs an asset stored uncompressed; a compressed asset throws IOException
              // here and the export returns null.
              copyAssetToFile(getResources().getAssets().openFd(photoFile), dstFile);

              // Tell the media scanner about the new file so that it is
              // immediately available to the user.
              sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
          }
          catch (IOException e)
          {
              e.printStackTrace();
              return null;
          }
        }
        return fileUri;
      }
    }
    return null;
  }

  /**
   * Returns a "file://" path in the given directory that does not exist yet, adding an incremental number to the name if needed.
   */
  private static String uniqueFileName(String dir, String nameOnly, String extension)
  {
    // Tries the bare name first and then appends 1, 2, … until the name is free. For example, if
    // wallpaper.jpg and wallpaper1.jpg exist, the result is wallpaper2.jpg.
    String fileName = nameOnly + extension;
    File file = new File(dir, fileName);
    int counter = 0;
    while (file.exists())
    {
      counter++;
      fileName = nameOnly + counter + extension;
      file = new File(dir, fileName);
    }
    return "file://" + dir + File.separator + fileName;
  }

  /**
   * Method for copying bytes from an asset to a file.
   */
  private static void copyAssetToFile(AssetFileDescriptor source, File output) throws IOException
  {
    BufferedInputStream inStream = null;
    BufferedOutputStream outStream = null;
    try
    {
      // Copies in 8 KiB chunks until read returns -1. Only bytesRead bytes are written, so a short
      // final chunk is not padded.
      byte[] buffer = new byte[8 * 1024];
      inStream = new BufferedInputStream(source.createInputStream());
      outStream = new BufferedOutputStream(new FileOutputStream(output));
      int bytesRead = 0;
      while ((bytesRead = inStream.read(buffer)) != -1)
      {
        outStream.write(buffer, 0, bytesRead);
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
      // Logged and rethrown so exportPhotoToStorage returns null instead of a partial file's URI.
      throw e;
    }
    finally
    {
      try
      {
        if (inStream != null)
        {
          inStream.close();
        }
        // Closing the buffered output flushes the last buffered bytes into the file; without it
        // the copy could end short.
        if (outStream != null)
        {
          outStream.close();
        }
      }
      catch (IOException e)
      {
        e.printStackTrace();
        throw e;
      }
    }

  }

  /**
   * Asset path of the photo at the given position.
   * 
   * @return Asset path of the photo or an empty string
   */
  private String getPhotoPath(int position)
  {
    // The array is read on every call. position must lie within its bounds, and an empty entry
    // yields an empty string.
    String[] photoFiles = getResources().getStringArray(R.array.Gallery194210_photo_files);
    if(!"".equals(photoFiles[position]))
    {
        return "Gallery194210/gallery_927765_778024_194210/"+photoFiles[position];
    }
    return "";
  }
  
  @Override
  public final void onItemClick(int position) {
    try
    {
      // The detail activity is looked up by name. If the class is absent, the exception is
      // swallowed and the tap does nothing.
      Class<?> contentClass = Class.forName("com.daldera.tipsdebelleza.Gallery194210_Content");
      Intent intent = new Intent(this, contentClass);
      // With CLEAR_TOP, an instance of the detail activity already in the task has the activities
      // above it finished instead of a new copy being stacked.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("index_position", position);
      ActivityLauncher.start(this, intent);
    }
    catch (ClassNotFoundException e)
    {
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {

    return super.onCreateOptionsMenu(menu);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  @Override
  public final String[] getActivityClasses()
  {
      // The class names come from a shared resource array rather than from this activity.
      return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected final String getActivityTitle()
  {
      return getString(R.string.Gallery194210_activity_title);
  }
  
  @Override
  protected final boolean isAdEnabled()
  {
    // Returns false regardless of adGate; shouldShowAd separately asks adGate with the key none.
    return false;
  }

  @Override
  protected final boolean shouldShowAd()
  {
      return adGate.check(this, "none");
  }

  @Override
  protected final void setContentLayout()
  {
      // The recycler and ad container ids used in onCreate and loadAds are looked up inside this
      // content view.
      setContentView(R.layout.photo_index_main);
  }

  @Override
  public final void loadAds()
  {
      super.loadAds();
      // Repeats the content ad load into contentAdLayout after the base class's own ad loading.
      AdHelper.loadAd(this,findViewById(R.id.contentAdLayout));
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
          String permissions[], int[] grantResults) {
      
      switch (requestCode) {
          // Only the first result is checked because a single permission was requested. A
          // cancelled request gives empty arrays and is ignored.
          case PERMISSION_REQUEST_CODE_WALLPAPER: {
              // If request is cancelled, the result arrays are empty.
              if (grantResults.length > 0
                      && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                  // pendingPosition was stored in onContextItemSelected just before the request
                  // was made.
                  setAsWallpaper(pendingPosition);
              }
              return;            
              
          }
          default:
          // Codes this activity did not issue go to the base class.
          super.onRequestPermissionsResult(requestCode,permissions,grantResults);        
      }
  
  }
  
}
