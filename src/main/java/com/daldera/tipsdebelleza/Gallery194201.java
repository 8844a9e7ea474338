/*
 * Shows the app's bundled photo assets in a grid, opens a detail screen when one is tapped, and
 * offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes square columns
 * from the display and attaches a GalleryAdapter, whose view holders send taps to onItemClick and
 * build the context menu that onContextItemSelected then handles. Setting a wallpaper first checks
 * the write-storage permission, then copies the asset into the public pictures folder, gives it a
 * MediaStore content URI and offers an attach-data chooser. If no app can take that intent, it
 * falls back to WallpaperManager.setStream. The wallpaperPending flag links those stream paths to
 * the wallpaper-changed receiver, which is registered in onCreate and unregistered in onDestroy.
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

public class Gallery194201 extends AndromoActivity implements OnPhotoClickListener {
	/** Settings checker for this activity */
	private static PreferenceChecker settings = new PreferenceChecker();
	/** Selected item index */
	int selectedIndex = -1;
	/** Index of the last photo, -1 by default */
	private int lastIndex = -1;
	/** Wallpaper broadcast receiver */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/** Should sharing of photos be enabled */
	private static boolean canShare = true;
	/** Permission request code assigned for the next request. */
	int permissionRequestCode;
	/** Position that has been requested, waiting for permission */
	private int pendingPosition;
	/** Recycler view to display */
	protected RecyclerView recyclerView;
	/** Layout manager */
	protected RecyclerView.LayoutManager layoutManager;
	/** Photo adapter */
	GalleryAdapter adapter;
	/** Whether wallpaper functionality is supported on this device */
	private static boolean isDeviceSupported;
	/** Width of the thumbnails on screen */
	private int columnWidth = 0;
	/** Set the number of columns that fit on screen, only used if layout type is grid view */
	private int columnCount = 0;
	/** Layout type to use to show the gallery */
	private int layoutType = 1;

	static {
		// Computed once when the class loads. It decides both whether the wallpaper menu entry
		// appears and whether setAsWallpaper does anything.
		isDeviceSupported = !DeviceUtils.isWallpaperRestricted();
	}

	
    @Override
    protected final boolean isAdEnabled() {
    	// A constant, so it does not depend on any stored setting.
    	return false;
    }
    
	@Override
	public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

	@Override
	protected String getActivityTitle() {
		return getString(R.string.Gallery194201_activity_title);
	}	
	
	@Override
	protected boolean shouldShowAd() {
		// The result comes from the shared PreferenceChecker, queried with the "none" key.
		return settings.check(this, "none");
	}
	


	@Override
	protected void setContentLayout() {
		setContentView(R.layout.photo_index_main);
	}

    @Override
    public void loadAds() {
        super.loadAds();
        // The ad container is part of the photo_index_main layout that setContentLayout inflates.
        LinearLayout contentAdLayout = findViewById(
                R.id.contentAdLayout );
        AdHelper.loadAd( this, contentAdLayout );
    	}

	@Override
	public void onItemClick(int position) {
		try {
			// The detail screen is looked up by name at run time; if the class cannot be found,
			// the tap does nothing.
			Class<?> targetClass = Class.forName("com.daldera.tipsdebelleza.Gallery194201_Content" );
			
			// Switch to the selected activity:
			Intent i = new Intent( Gallery194201.this, targetClass );

			// If the detail activity is already in the task, the activities above it are finished
			// instead of another copy being stacked.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The adapter position is passed under "index_position" so the target can show the
			// same photo.
			i.putExtra( "index_position", position );
			ActivityLauncher.start( Gallery194201.this, i );
			
		}
		catch ( ClassNotFoundException classNotFoundException ) {
			// ignore
		}		
	}
	
	/**
	 * Copies a photo to the public gallery to provide access to third party applications.
	 */
	private Uri copyPhotoToGallery(int position, boolean isWallpaper) {
		// Stays null unless a target name is built. Any copy failure also returns null, which
		// callers treat as failure.
		Uri targetPath = null;
		String fileName;
		String imageName;
		String ext;
		File rootDirectory = null;

		// Determine path to the image
		String imagePath = getPhotoPath(position);
		// An empty path means the photo-files entry is blank, so nothing is copied.
		if (imagePath != "") {
			Uri uri = Uri.parse( imagePath );
			if (uri != null) {
				// Determine the name of the image and extension
				fileName = uri.getLastPathSegment();
				// The extension is taken from the last dot, so "photo.png" gives ".png"; "photo" gives none.
				ext = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));

				// Wallpaper copies use the base name "wallpaper" with the source's extension. For
				// example, "rose.png" becomes "wallpaper.png", or "wallpaper1.png" if that file is
				// taken.
				if (isWallpaper) {
					if ((fileName != null) && (fileName.equals("") != true)) {
						imageName = "wallpaper";
						ext = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
					} else {
						imageName = "wallpaper";
						ext = ".jpg";
					}
				} else {
					if ((fileName != null) && (fileName.equals("") != true)) {
						imageName = fileName;
					} else {
						imageName = "image";
						ext = ".jpg";
					}
				}

				// Determine target directory
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
					// Before API 8 the pictures folder is built by hand under the external storage
					// root. Later versions use the platform's public pictures directory; both add
					// the same subfolder.
					rootDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Tips de Belleza");
				} else {
					rootDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Tips de Belleza");
				}
				// Creates the folder and any missing parents the first time.
				if ( rootDirectory.exists() != true ) {
					rootDirectory.mkdirs();
				}
				
				String directory = rootDirectory.getAbsolutePath();
				if (directory != null) {
					// Create the file
					fileName = uniqueFileName(directory, imageName, ext);
					if (fileName != null) {
						targetPath = Uri.parse(fileName);
						if (targetPath != null) {
							rootDirectory = new File(targetPath.getPath());
						} else {
							rootDirectory = null;
						}
					} else {
						targetPath = null;
						rootDirectory = null;
					}
				} else {
					rootDirectory = null;
				}

				// Copy to gallery
				if (rootDirectory != null) {
					// openFd needs the asset to be stored uncompressed in the package. Otherwise
					// it throws an IOException, which is caught below and returns null.
					try {
						// Copy the file
						copyAssetToFile(getResources().getAssets().openFd( imagePath ), rootDirectory);
						
						// Force the media scanner to scan the file in the public gallery
				        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetPath);
				        // Scanning makes the copy visible to gallery apps. The scan is
				        // asynchronous, so setAsWallpaper inserts a MediaStore row itself when its
				        // query finds none.
				        sendBroadcast(intent);
					} catch (IOException e) {
						e.printStackTrace();
						// Turns any copy error into a null URI for the caller.
						return null;
					}
				}
			}
		}
		return targetPath;
	}
	
	/**
	 * Returns a unique file name using a file name base and file extension
	 */
	private static String uniqueFileName(String path, String fileBase, String ext) {
		// Tries base+ext first, then base1+ext, base2+ext and so on. With "wallpaper.jpg" and
		// "wallpaper1.jpg" present, the result ends in "wallpaper2.jpg".
		String fileName = fileBase + ext;
		File file = new File(path, fileName);
		int iteration = 0;
		
		while (file.exists() == true) {
			iteration += 1;
			fileName = fileBase + iteration + ext;
			file = new File(path, fileName);
		}
		// Returns a file URI string, not a plain path; callers parse it with Uri.parse.
		return "file://" + path + File.separator + fileName;		
	}

	/**
	 * Copies the asset file returned by the descriptor to the given file path.
	 */
	private static void copyAssetToFile( AssetFileDescriptor fileDescriptor, File targetFile ) throws IOException {
			InputStream inputStream = null;
			OutputStream outputStream = null;
			
		    // Data is copied in 8 KB chunks.
		    final int BUFFER_SIZE = 8192;
			byte[] buffer = new byte[BUFFER_SIZE];
			int len;
		
			try {
				// open the source and output writer
				inputStream = new BufferedInputStream( fileDescriptor.createInputStream() );
				// FileOutputStream creates the target or truncates an existing one.
				outputStream = new BufferedOutputStream( new FileOutputStream( targetFile ) );
	
			    // Read source into the buffer and copy to target
			    while ((len = inputStream.read(buffer)) != -1) {
			        // Only len bytes are written because the last read usually fills just part of
			        // the buffer.
			        outputStream.write(buffer, 0, len);
			    }
			} catch( IOException ioex ) {
				ioex.printStackTrace();
				// Rethrown after logging so copyPhotoToGallery can report failure as null.
				throw ioex;
			} finally {			
			    // Closing the buffered output stream flushes its last bytes. A close failure is
			    // rethrown so an incomplete file is reported.
			    try {
			    	if(inputStream != null) {
			    		inputStream.close();
			    	}
			    	if(outputStream != null) {
			    		outputStream.close();
			    	}
				} catch (IOException ioex2) {
					ioex2.printStackTrace();
					throw ioex2;
				}
			}
	}
	
	/**
	 * Returns the path to a given photo asset
	 */
    private String getPhotoPath(int position) {
    	String photoUri = "";
        // Indexed by adapter position, so the position must be within this array's length. The
        // thumbnails come from a separate array, so both arrays must list photos in the same
        // order.
        String[] photoFiles = getResources().getStringArray(R.array.Gallery194201_photo_files);
		
		// A blank entry gives "", which every caller treats as "no photo".
		if (!"".equals(photoFiles[position])) {
			// A path relative to the assets root, with the same folder prefix the adapter uses for
			// thumbnails.
			photoUri =  "Gallery194201/gallery_927765_778024_194201/" + photoFiles[position];
		}
		return photoUri;
    }

	/**
	 * Specifies the wallpaper image that should be used
	 */
    private void setAsWallpaper(int position) {
		InputStream inputStream = null;

    	// Does nothing at all when wallpapers are restricted on the device.
    	if(isDeviceSupported) {
	    	// Use the chooser unless the wallpaper has to be set from the stream directly
	    	if(WallpaperSupport.supportsChooser() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
		    	if(isDeviceSupported == true) {
					Intent intent = null;
					
					// Copy the photo to local directory
					String photoPath = getPhotoPath(position);
					if (photoPath != "") {
						// The flag passed here is true, so the copy gets the "wallpaper" name.
						Uri fileUri = copyPhotoToGallery(position,  isDeviceSupported);
						if (fileUri == null) {
							Toast.makeText( this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG ).show();
							return;
						}
						File file = new File(fileUri.getPath());
						String filePath = file.getAbsolutePath();
						// Looks up the MediaStore row whose DATA column equals the copy's absolute
						// path, to get a content URI for it.
						Cursor cursor = getContentResolver().query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
																	new String[] { MediaStore.Images.Media._ID },
																	MediaStore.Images.Media.DATA + "=? ",
																	new String[] { filePath },
																	null );
						
						// Attach the file
						Uri uri = null;
						// The id is appended to the external images URI, for example
						// ".../images/media/42".
						if (cursor != null && cursor.moveToFirst()){
							int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
							uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						 }
						 else if (file.exists()){
							 ContentValues values = new ContentValues();
							 values.put(MediaStore.Images.Media.DATA, filePath);
							 uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						 }
						// Closed on both branches, whether or not a row was found.
						if (cursor != null) {
							cursor.close();
						}

						if (uri != null) {
							intent = new Intent( Intent.ACTION_ATTACH_DATA );
							intent.setDataAndType(uri, "image/*");
							intent.putExtra("mimeType", "image/*");
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							// The chooser wraps the intent. NEW_TASK is added to the chooser
							// rather than to the wrapped intent.
							intent = Intent.createChooser( intent, getString(R.string.set_as_chooser_title) );
						    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							
							// Show the chooser
							try {
								// The chooser itself always resolves, so the wrapped EXTRA_INTENT
								// is checked instead. Having no handler is raised as
								// ActivityNotFoundException to reach the fallback below.
								if (((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT)).resolveActivity(getPackageManager()) == null) {
									throw new ActivityNotFoundException();
								}
								startActivity( intent );
							} catch (ActivityNotFoundException cause) {
								// Try to show the fallback dialog if we need to
								if(WallpaperSupport.hasFallback() == true) {
									// WallpaperSupport's own fallback UI replaces setting the
									// stream directly.
									WallpaperSupport.showFallback(this);
								} else {
									// Fallback #1
									try {
										if (photoPath != "") {
											try {
												// Raised before setStream so the wallpaper-changed
												// broadcast shows the success toast; it is reset on
												// failure.
												this.wallpaperPending = true;
												inputStream = getResources().getAssets().open(photoPath);
												WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
												try {
													wallpaperManager.setStream(inputStream);
												} finally {
													// The asset stream is closed whether or not
													// setStream throws.
													inputStream.close();
												}
											} catch (IOException cause2) {
												this.wallpaperPending = false;
												// Failed to set using the fall back mechanism, tell the user
												Toast.makeText( this, 
														R.string.failed_to_set_wallpaper, 
														Toast.LENGTH_LONG ).show();
											}
										}
									} catch (NullPointerException cause2) {
										// A null pointer on this path is handled like an IO
										// failure: the flag is reset and the user is told.
										this.wallpaperPending = false;
										Toast.makeText( this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG ).show();
									}
								}
							}
						}
					}
		    	}
	    	} else {
				// Without the chooser, the asset stream goes straight to WallpaperManager, with no
				// copy to storage.
				String photoPath = getPhotoPath(position);
				if (photoPath != "") {
					try {
					    this.wallpaperPending = true;
						inputStream = getResources().getAssets().open(photoPath);
						WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
						try {
							wallpaperManager.setStream(inputStream);
						} finally {
							inputStream.close();
						}
					} catch (IOException cause) {
						this.wallpaperPending = false;
						// Failed to set using the fall back mechanism, tell the user
						Toast.makeText( this, 
							R.string.failed_to_set_wallpaper, 
							Toast.LENGTH_LONG ).show();
					}
				}
	    	}
    	}
    }

	
	/**
	 * Adapter for gallery
	 */
	public static final class  GalleryAdapter extends RecyclerView.Adapter {
		/**
		 * Receives taps from every view holder this adapter creates; here it is the activity.
		 */
		private OnPhotoClickListener clickListener;
		private final LayoutInflater inflater;

		// Image cache
		private ImageLoader imageCache = null;

		// Photo files
		Resources resources;
        /**
         * Thumbnails come from this index array, while full-size paths come from photo_files. Taps
         * pass this adapter's positions into getPhotoPath, so both arrays must line up.
         */
        int photoIndexRes = R.array.Gallery194201_photo_index_files;
		String[] photoFiles;

		// Image size
		private int thumbnailSize;
		
		/**
		 * Creates a new instance of this adapter
		 */
		public GalleryAdapter( Context context, int size, OnPhotoClickListener clickListener ) {
			this.inflater = LayoutInflater.from( context );
			// Obtained through getInstance and used to fetch or load thumbnails.
			this.imageCache = ImageLoader.getInstance(context);
			
			// Cache path to all photos
			resources = context.getResources();
			photoFiles = resources.getStringArray( photoIndexRes );
			
			// Set image size
			thumbnailSize = size;
			this.clickListener = clickListener;
		}

		@Override
		public int getItemCount() {
			// The item count is the length of the thumbnail array.
			return photoFiles.length;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// Update the image in the list
			PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
			if ((viewHolder != null) && (viewHolder.thumbnail != null)) {
				String imagePath = "Gallery194201/gallery_927765_778024_194201/" + photoFiles[position];
				ImageLoadTask imageLoadTask = new ImageLoadTask(
						viewHolder.thumbnail,
						imagePath );
				// The view is tagged with the path it is waiting for. The tag is cleared below
				// when the drawable comes back at once.
				viewHolder.thumbnail.setTag(imagePath);

				// Update the image
				BitmapDrawable bitmap = imageCache.loadDrawable( imagePath, imageLoadTask );
				// A null result means nothing could be shown yet; the view keeps its tag and the
				// task built above.
				if (bitmap != null) {
					viewHolder.thumbnail.setImageDrawable(bitmap);
					viewHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
			// attachToRoot is false because RecyclerView attaches item views itself.
			View photo = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			
			return new PhotoViewHolder(photo, thumbnailSize, clickListener);
		}

		/**
		 * Holder for photo view
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			private OnPhotoClickListener clickListener;
			ImageView thumbnail = null;

			public PhotoViewHolder(View itemView, int thumbnailSize, OnPhotoClickListener clickListener) {
				super(itemView);
				this.clickListener = clickListener;
				itemView.setOnClickListener(this);
				
				// The menu listener is added only when at least one of the two menu actions is
				// available.
				if(isDeviceSupported || canShare) {
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Square cells: both sides equal the column width that onCreate computed.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

			@Override
			public void onClick(View view) {
				if (clickListener != null) {
					// Can be RecyclerView.NO_POSITION (-1) if the item is no longer bound; it is
					// passed on unchanged.
					int position = getAdapterPosition();
					clickListener.onItemClick(position);
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The position becomes the menu item id and the action becomes the group id;
				// onContextItemSelected reads both back.
				int position = getAdapterPosition();

				// Show context menu for the gallery, group 1 sets the wallpaper and group 3 shares the photo
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (isDeviceSupported) {
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (canShare) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}			
		}
	}
	
	// BroadcastReceiver for wallpaper change actions
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// Wallpaper changes that no stream path started leave the flag false and produce no
			// toast.
			if (wallpaperPending == true) {
				Toast.makeText( context, 
						R.string.wallpaper_set_successfully, 
						Toast.LENGTH_LONG ).show();
				// Cleared so a later, unrelated wallpaper change does not repeat the toast.
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Pending wallpaper action
	 */
	private boolean wallpaperPending = false;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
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
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy; removing either one unbalances the
		// registration.
		registerReceiver(wallpaperReceiver, filter);
		
		// Set the activity title
		setActivityTitle(R.string.Gallery194201_activity_title);
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			// Fit thumbnails of about a third of the smaller display side into whole columns
			Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			
			// Example: a 1000x1600 display gives min(333, 533) = 333; 1000/333 = 3, which is below
			// 1000/333.0 = 3.003, so the count becomes 4 and the width 250.
			columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / columnWidth;
			// Rounds the column count up so the columns are no wider than a third of the smaller
			// side.
			if (columnCount < ((double)display.getWidth()) / columnWidth) {
			    columnCount++;
			}
			// The final width comes from the count. The adapter uses it as the thumbnail size.
			columnWidth = display.getWidth() / columnCount;

			// Create the recycler depending on the view type
			recyclerView.setHasFixedSize(true);
			// layoutType is 1, so a grid is used; 0 or any other value gives a vertical list.
			switch(layoutType) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);
			
			//insert data into the adapter...
			adapter = new GalleryAdapter(this, columnWidth, this);
			if(layoutType == 1) {
				// Spacing is added only for the grid layout.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}

			recyclerView.setAdapter(adapter);
		}
		
        // Show ads
        AdHelper.loadAd( this, findViewById(
                        R.id.contentAdLayout ));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Without this the receiver registered in onCreate would stay registered after the
		// activity is gone.
		unregisterReceiver(wallpaperReceiver);
	}

    /**
     * Callback for app permissions request
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    	switch(requestCode){
    		// Code 2 matches the request made from the wallpaper menu item. Once granted, it
    		// resumes with the position saved before the request; a denial does nothing.
    		case 2:
    			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        			setAsWallpaper(pendingPosition);
    			}
    			break;
    		default:
    			// Other request codes go to the parent activity.
    			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    			break;
    	}
    }
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean isHandled = true;
		Intent i = null;
		
		// The item id carries the adapter position set in onCreateContextMenu.
		int contextIndex = item.getItemId();
        
        // NO_POSITION means the holder was unbound when the menu opened, so the parent activity
        // handles the item.
        if (contextIndex != RecyclerView.NO_POSITION) {
	        switch ( item.getGroupId() ) {
		       case 1:
		    	   // Set photo as wallpaper
		    	   if (isDeviceSupported == true ) {
		    		    permissionRequestCode = 2;
		    		    // Saved so the permission callback can resume with the same photo.
		    		    pendingPosition = contextIndex;
		  		    	int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		  		    	
		  		    	if(permissionCheck != PackageManager.PERMISSION_GRANTED) {
		  		    		// Shows a rationale first. Only the positive button goes on to request
		  		    		// the permission; cancel leaves everything as it is.
		  		    		if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
		  		    			String message = getString( R.string.file_save_permission_request );
		  		    			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		  		    				@Override
		  		    				public void onClick(DialogInterface dialog, int which) {
		  		    					if (which != DialogInterface.BUTTON_POSITIVE) {
		  		    						return;
		  		    					}
		  		    					ActivityCompat.requestPermissions(Gallery194201.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
		  		    				}
		  		    			};
		  		    			new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
		  		    			// The item counts as handled while the user answers the dialog.
		  		    			return true;
		  		    		}
		  		    		ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
		  		    		return true;
		  		    	}
						// The permission is already granted, so the wallpaper is set right away.
						setAsWallpaper(pendingPosition);
		    	   }
		    	   break;
		       // Group 2 is consumed without any action.
		       case 2: 
		    	   break;
		       case 3: 
		    	   // Share the selected photo
		     	   if (canShare == true ) {
		     		   i = null;
	
			     	   if (canShare == true ) {
			     		   // Create share intent
			     		   i = new Intent(Intent.ACTION_SEND);
			     		   i.setType("image/jpeg");
	
			     		   // Get the path of the selected photo
			     		   String imagePath = getPhotoPath(contextIndex);
			     		   if (imagePath != "") {
				     		   // Shares through a content URI built from the app's asset provider
				     		   // and the asset path, so no copy is written to storage. The MIME
				     		   // type is fixed at image/jpeg.
				     		   i.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.daldera.tipsdebelleza.provider.FileAssetProvider/" + imagePath));		     			   
				     		   i = Intent.createChooser(i, getString(R.string.share_using));
			     		   } else {
			     			   i = null;
			     		   }
			     	   }
			     	   
			     	   if (i != null) {
							startActivity( i );
		     		   }
		     	   }
		     	   break;
		       // Unknown groups are passed to the parent activity.
		       default: isHandled = super.onContextItemSelected(item);
	       }        	
        } else {
        	isHandled = super.onContextItemSelected(item);
        }
		return isHandled;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu( menu );
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
}
