/*
 * Shows the gallery's bundled asset photos in a RecyclerView grid, opens a detail activity when
 * one is tapped, and offers a long-press menu to set a photo as wallpaper or share it. The adapter
 * builds holders that size each thumbnail and attach click and context-menu listeners. Clicks come
 * back to the activity through OnPhotoClickListener, and menu items carry the adapter position as
 * their item id and the action as their group id. Setting a wallpaper first requests storage write
 * permission, keeping the index in pendingPhotoIndex until the permission result arrives. It then
 * exports the asset to Pictures, resolves a MediaStore content URI and offers a chooser, with
 * WallpaperManager as the last resort. The flag wallpaperPending is shared with a receiver that
 * lives from onCreate to onDestroy.
 */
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
import java.io.OutputStream;

public class Gallery194208 extends AndromoActivity implements OnPhotoClickListener {

	// Options		
	private static boolean canShare = true;
    /**
     * Computed once when the class loads and shared by every instance and by PhotoViewHolder,
     * which uses it to decide whether to add the wallpaper menu entry.
     */
    private static boolean canSetWallpaper = !DeviceUtils.isWallpaperRestricted();
    /**
     * Read only by shouldShowAd below.
     */
    private static AndromoActivity.PreferenceChecker featureChecker = new AndromoActivity.PreferenceChecker();
    
	// Layout
	protected RecyclerView recyclerView;
	/**
	 * Chosen in onCreate from layoutMode.
	 */
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter photoAdapter;
	
	// Activity state
	int selectedIndex = -1;
	private int lastPosition = -1;
	
	// Wallpaper changing support
    private boolean wallpaperPending = false;
    /**
     * Kept in a final field so that the same instance registered in onCreate can be unregistered
     * in onDestroy.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    /**
     * Both stay zero until onCreate derives them from the display size.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * Fixed at 1 here, so onCreate always builds a GridLayoutManager and adds the spacing
     * decoration.
     */
    private int layoutMode = 1; // 0 = linear, 1 = grid
    /**
     * Set to 2 before a request; onRequestPermissionsResult handles only code 2.
     */
    int permissionRequestCode;
    /**
     * Holds the tapped adapter position across the asynchronous permission request, so the
     * wallpaper can be set once the result arrives.
     */
    private int pendingPhotoIndex;
    
	// Exports an image to external storage and returns the Uri for the exported copy
    private Uri exportPhotoToPictures(int index, boolean isWallpaper) {
    	
    	String assetPath = getPhotoAssetPath(index);
    	
    	if(assetPath != "") {    		
        	Uri uri = Uri.parse(assetPath);
        	
        	if(uri != null) {
        		String fileName = uri.getLastPathSegment();
        		// The extension keeps its dot, so "rose.png" gives ".png", and a name without a
        		// dot gives "".
        		String extension = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
        		
        		// Export the file into the Pictures directory on the external storage with the same file name
				
				// Always use 'wallpaper' as the base name for wallpaper.
				if(isWallpaper) {
					// For wallpaper the base name is replaced but the extension is kept, so
					// "rose.png" becomes "wallpaper" with ".png", and uniqueFilePath may turn that
					// into "wallpaper1.png".
					if(fileName != null && !"".equals(fileName)) {
						extension = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					} else {
						// Use defaults
						fileName = "wallpaper";
						extension = ".jpg";
					}					
				} else {
					// Sanity checks just in case
					if(fileName == null || "".equals(fileName)) {
						fileName = "image";
						extension = ".jpg";
					}					
				}
        		        		
				// Ensure that the target directory exists				
				File picturesDir;
				// Both branches end in a "Tips de Belleza" folder under the external Pictures
				// directory; getExternalStoragePublicDirectory only exists from API 8, so older
				// builds assemble the same path by hand.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Tips de Belleza");
				} else {
					picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Tips de Belleza");					
				}				
				// The mkdirs result is not checked; if the folder cannot be made, opening the
				// FileOutputStream throws and the method returns null.
				if(!picturesDir.exists()) {
					picturesDir.mkdirs();
				}
				
				// This is where we will export the file to
				String targetDirectory = picturesDir.getAbsolutePath();
				String targetFilePath = null;
				
				
				// Calculate a unique file name				
				if(targetDirectory != null) {					
					targetFilePath = uniqueFilePath(targetDirectory, fileName, extension);
				}
				
				Uri targetUri = null;				
				if(targetFilePath != null) {
					targetUri = Uri.parse(targetFilePath);
				}
				
				File file = null;				
				if(targetUri != null) {
					file = new File(targetUri.getPath());
				}
				
				// Export the file
				if(file != null) {					
					try {
						// openFd throws for an asset stored compressed in the APK, which lands in
						// the catch below and returns null.
						AssetFileDescriptor assetFd = getResources().getAssets().openFd(assetPath);
						copyAssetToFile(assetFd, file);					
						// Asks the media scanner to index the new file. The scan runs on its own,
						// so the MediaStore query in setAsWallpaper may not find the row yet and
						// then inserts one itself.
						Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri);
						sendBroadcast(mediaScannerIntent);
					} catch (IOException e) {
						e.printStackTrace();
						return null;
					}
				}
				
				// Return the exported file URI
				return targetUri;
        	}
    	}    	
    	// Reached when the photo entry for the index is empty.
    	return null;
	}
    
    // Constructs a file path that does not point to an existing file
	private static String uniqueFilePath(String filePath, String baseFileName, String extension) {
		String fileName = null;
		File triedFile;		
		fileName = baseFileName + extension;
		int currentNum = 0;
		triedFile = new File(filePath, fileName);
		while(triedFile.exists()) {
			currentNum++;
			fileName = baseFileName + currentNum + extension;
			triedFile = new File(filePath, fileName);
		}		
		return "file://" + filePath + File.separator + fileName;
	}
	
	// Copies the contents of one Android asset into a file
	private static void copyAssetToFile(AssetFileDescriptor assetFd, File targetFile) throws IOException {
        InputStream assetFis = null;
        OutputStream targetFos = null;
        
        try {        
        	// Copies in 8 KB chunks until read returns -1 at the end of the asset.
        	byte[] buffer = new byte[8192];
        	assetFis = new BufferedInputStream(assetFd.createInputStream());
        	targetFos = new BufferedOutputStream(new FileOutputStream(targetFile));        	
        	int n;        	
            while ((n = assetFis.read(buffer)) != -1) {
            	targetFos.write(buffer, 0, n);
            }
        } catch(IOException ex) {
        	ex.printStackTrace();
        	// Rethrown after logging so that exportPhotoToPictures sees the failure and returns
        	// null.
        	throw ex;
        } finally {
        	try {
        		if(assetFis != null) {
        			assetFis.close();
        		}
        		if(targetFos != null) {
        			// Closing the buffered output stream flushes its last partial buffer; without
        			// the close, the tail of the image would be lost.
        			targetFos.close();
        		}
        	} catch(IOException ex) {
        		ex.printStackTrace();
        		throw ex;
        	}
        }
    }
    
	
	// Gets an asset path for a photo index
    private String getPhotoAssetPath(int index) {
		// The index is an adapter position, so this array is read in parallel with the adapter's
		// photo_index_files array. An index past its end throws ArrayIndexOutOfBoundsException.
		String[] files = getResources().getStringArray(R.array.Gallery194208_photo_files);
    	String assetFileName = files[index];
    	
    	if(!"".equals(assetFileName)) {
    		// Same folder prefix that PhotoAdapter uses to load thumbnails.
    		return ("Gallery194208/gallery_927765_778024_194208/" + assetFileName);    	
    	}    	
    	return "";
    }
	
    
    // Sets an individual photo as the wallpaper.
	private void setAsWallpaper(int index) {
		
		// Export the file to a shared place
		Uri exportedUri;
		
		// Returns without any message when wallpaper setting is restricted on the device.
		if(!canSetWallpaper) {
			return;
		}
		
		// On builds before Gingerbread without chooser support, the asset is streamed straight
		// into WallpaperManager with no export or permission use.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.supportsChooser()) {
			
			// Get an input stream for the asset.
			String assetPath = getPhotoAssetPath(index);
	    	
	    	if(assetPath != "") {
				
				try {
					
					// Set before setStream so that the WALLPAPER_CHANGED broadcast it triggers
					// makes the receiver show the success toast.
					wallpaperPending = true;
					
					InputStream stream = getResources().getAssets().open(assetPath);
					WallpaperManager manager = WallpaperManager.getInstance(this);
					try {
						manager.setStream(stream);
					} finally {
						stream.close();
					}
					
					return;
			    	
				} catch(IOException e) {
					// Wallpaper setting failed
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					return;
				}			
			}			
			return;
		}

		if(canSetWallpaper) {
			
			String assetPath = getPhotoAssetPath(index);
	    	
	    	if(assetPath != "") {
	    		
		    	// canSetWallpaper is true here, so the export uses the "wallpaper" base name.
		    	exportedUri = exportPhotoToPictures(index, canSetWallpaper);
				if(exportedUri == null) {
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					return;
				}
				
				// Get content URI for the file
				File file = new File(exportedUri.getPath());
				String absolutePath = file.getAbsolutePath();
				Uri contentUri = null;
				
				// Looks up the MediaStore row whose DATA column equals the exported path, because
				// chooser targets need a content URI rather than a file path.
				Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { absolutePath }, null);
				
				if (cursor != null && cursor.moveToFirst()) {
					
					int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
					contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					
				} else if (file.exists()) {
					
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.DATA, absolutePath);
					// When the scanner has not indexed the file yet, a row holding only its path
					// is inserted, and the returned URI is used.
					contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				}
				if (cursor != null) {
					cursor.close();
				}
				
				if(contentUri != null) {
					// Let the user pick an app that sets the image as wallpaper.					
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(contentUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					// Lets whichever app is picked read the content URI.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent selectionIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					selectionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					try {
						// The check is made on the inner ATTACH_DATA intent, since the chooser
						// itself can always be shown. Having no handler takes the same path as an
						// ActivityNotFoundException.
						if(intent.resolveActivity(getPackageManager()) == null) {
							throw new ActivityNotFoundException();
						}
						startActivity(selectionIntent);
					} catch(ActivityNotFoundException ex) {
						// Otherwise the wallpaper is set directly from the asset stream, as on old
						// builds.
						if(WallpaperSupport.hasFallback()) {
							WallpaperSupport.showFallback(this);
						} else {
			                
							// Use the wallpaper manager service directly
							try {							
								if(assetPath != "") {
									
									try {
										
										// Only the two direct WallpaperManager paths set this
										// flag, so only they produce the success toast; the
										// chooser path does not.
										wallpaperPending = true;
										
										InputStream stream = getResources().getAssets().open(assetPath);
										WallpaperManager manager = WallpaperManager.getInstance(this);
										try {
											manager.setStream(stream);
										} finally {
											stream.close();
										}
										
										return;
								    	
									} catch(IOException ex2) {
										// Wallpaper setting failed
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										return;
									}
								}
								
							} catch(NullPointerException nullEx) {
								// Wallpaper setting failed
								wallpaperPending = false;
								Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								return;
							}
						}						
					}
				}
	    	}
		}
	}

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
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
	public final void onItemClick(int position) {
		
		try {
			// The detail activity is looked up by name; if the class cannot be loaded, the tap is
			// ignored.
			Class<?> contentActivityClass = Class.forName("com.daldera.tipsdebelleza.Gallery194208_Content");			
			Intent contentIntent = new Intent(this, contentActivityClass);
			contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The detail activity receives the tapped adapter position under "index_position".
			contentIntent.putExtra("index_position", position);			
			ActivityLauncher.start(this, contentIntent);
			
		} catch (ClassNotFoundException e) {
			// Content activity is not available
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id is the adapter position and the group id is the action, both set in
		// PhotoViewHolder.onCreateContextMenu: 1 is wallpaper and 3 is share.
		int itemId = item.getItemId();
		int groupId = item.getGroupId();
		
		// NO_POSITION arrives when the holder had no adapter position at the moment the menu was
		// built.
		if(itemId == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}
		
		switch(groupId) {
		// Handle set as wallpaper
		case 1:
			if(canSetWallpaper) {
				// Matches the literal 2 used in the direct request below and the check in
				// onRequestPermissionsResult.
				permissionRequestCode = 2;
				pendingPhotoIndex = itemId;
				
				if (ContextCompat.checkSelfPermission(this,
		            android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
			            	!= PackageManager.PERMISSION_GRANTED) {
		            
					// If an explanation is required, present it to the user instead of requesting right away.
			        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
			                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			            
			        	String message = getString(R.string.file_save_permission_request);
			            
			        	// Only the positive button requests the permission; cancel does nothing,
			        	// and pendingPhotoIndex stays unused.
			        	DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
			                @Override
			                public void onClick(DialogInterface dialog, int which) {
			                    switch (which){
			                    case DialogInterface.BUTTON_POSITIVE:
			                    	ActivityCompat.requestPermissions(
			                                Gallery194208.this,
			                                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
			                                permissionRequestCode);
			                        break;
			                    }
			                }
			            };

			            // show dialog
			            new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, buttonListener).setNegativeButton(android.R.string.cancel, buttonListener).create().show();
			            
			        } else {
			            
			        	// No explanation needed, we can request the permission.
				        ActivityCompat.requestPermissions(this,
				                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
				                2);			        	
			        }			        
			        
				} else {
					// With the permission already held, the wallpaper is set at once.
					setAsWallpaper(pendingPhotoIndex);
				}		        
			}
			break;
		// No menu entry is created with group 2, so this case only consumes the event.
		case 2:
			break;
		case 3:
			// Handle share
			if(canShare) {
				Intent shareIntent = null;
				Uri contentUri = null;
				Intent mainShareIntent = null;
				
				if(canShare) {
					mainShareIntent = new Intent(Intent.ACTION_SEND);
					mainShareIntent.setType("image/jpeg");
				}
				
				if(canShare) {
		    		String assetPath = getPhotoAssetPath(itemId);
		    		if(assetPath != "") {
		    			// The share URI is this app's FileAssetProvider authority followed by the
		    			// asset path, so sharing copies nothing to external storage.
		    			contentUri = Uri.parse("content://com.daldera.tipsdebelleza.provider.FileAssetProvider/" + assetPath);
		    			mainShareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
						shareIntent = Intent.createChooser(mainShareIntent, getString(R.string.share_using));
		    		}
				}
				                    				
				if(shareIntent != null) {
					startActivity(shareIntent);
				}				
				// Returns true even when the photo entry was empty and no chooser was started.
				return true;
			}
			break;	
		default:
			// Groups other than 1, 2 and 3 go back to the base class.
			return super.onContextItemSelected(item);
		}		
		return true;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
    	super.onCreate(savedInstanceState);
    	
    	// Register for the wallpaper change intent
    	IntentFilter wallpaperChangeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    	// The receiver is registered here rather than in onStart, so it also hears wallpaper
    	// changes while the activity is hidden.
    	registerReceiver(wallpaperChangeReceiver, wallpaperChangeFilter);
            	
    	setActivityTitle(R.string.Gallery194208_activity_title);	
	
    	
    	// Find the recycler view
    	recyclerView = findViewById(R.id.recycler);
    	
    	if(recyclerView != null) {
    		
        	// Compute the number of columns
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    		// Example: on a 1000×1920 display, min(333, 640) = 333, and 1000 / 333 = 3 columns.
    		// Since 3 < 3.003, this becomes 4 columns, and the thumbnail size becomes 1000 / 4 =
    		// 250. Rounding up means the columns fill the width exactly with tiles no larger than
    		// the first estimate.
    		thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);    		
    		columnCount = display.getWidth() / thumbnailSize;    		
    		if(columnCount < (double) display.getWidth() / thumbnailSize) {    			
    			columnCount += 1;    			
    		}    		
    		
    		// Compute the thumbnail size
    		thumbnailSize = display.getWidth() / columnCount;
	    	       
    		// Set the layout parameters
    		recyclerView.setHasFixedSize(true);
	
	        // layoutMode is always 1 here, so the linear branches are not taken.
	        switch(layoutMode) {
	        case 0:        	
	        	layoutManager = new LinearLayoutManager(this);
	        	break;
	        case 1:
	        	layoutManager = new GridLayoutManager(this, columnCount);
	        	break;
	        default:
	        	layoutManager = new LinearLayoutManager(this);
	        }
	        
	        recyclerView.setLayoutManager(layoutManager);
			
			// Specify an adapter
			photoAdapter = new PhotoAdapter(this, thumbnailSize, this);
	        
			// Handle margins
			if(layoutMode == 1) {				
				// The spacing decoration is added only to the grid layout.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
			}
			
			recyclerView.setAdapter(photoAdapter);
    	}
    	
    	
    	// SHOW CONTENT ADS
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);        
        AdHelper.loadAd(this, adLayout);       	
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Pairs with the registration in onCreate; leaving it out would leak the receiver past the
    	// activity.
    	unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    	// Other request codes go to the base class.
    	if(requestCode != 2) {
    		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    		return;
    	}
    	// Set the wallpaper once storage access has been granted
    	if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
    		setAsWallpaper(pendingPhotoIndex);
    	}
    }
    
	/**
	 * The adapter is static, so it reaches the activity only through the context and listener
	 * passed to its constructor.
	 */
	static public final class PhotoAdapter extends RecyclerView.Adapter {
		
		private final LayoutInflater inflater;
		private ImageLoader imageLoader = null;
		Resources resources;
		int photoIndexArrayId = R.array.Gallery194208_photo_index_files;
		String fileNames[];
		private int thumbnailSize;
		private OnPhotoClickListener listener; // Item click listener reference that is passed to the view holder
		
		public PhotoAdapter(Context context, int thumbnailSize, OnPhotoClickListener clickListener) {
			this.inflater = LayoutInflater.from(context);
	        this.imageLoader = ImageLoader.getInstance(context);
	        this.resources = context.getResources();
			// The item count comes from the thumbnail name array, while wallpaper and share read
			// photo_files at the same position, so both arrays must list the photos in the same
			// order.
			fileNames = this.resources.getStringArray(photoIndexArrayId);
			this.thumbnailSize = thumbnailSize;
			this.listener = clickListener;
		}
		
		@Override
	    public final int getItemCount() {
	        return fileNames.length;
	    }
			  
		@Override
	    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PhotoViewHolder photoHolder = (PhotoViewHolder)holder;
			
			if(photoHolder != null) {
				if(photoHolder.thumbnail != null) {
					
					// The view's tag is set to the path before loading and cleared when a drawable
					// comes back at once. When loadDrawable returns null, the drawable is left to
					// the task, which holds the view and the path.
					String assetImagePath = "Gallery194208/gallery_927765_778024_194208/" + fileNames[position];
					
					ImageLoadTask task = new ImageLoadTask(photoHolder.thumbnail, assetImagePath);
					photoHolder.thumbnail.setTag(assetImagePath);					
					BitmapDrawable drawable = imageLoader.loadDrawable(assetImagePath, task);
					
					if(drawable != null) {				
						photoHolder.thumbnail.setImageDrawable(drawable);
						photoHolder.thumbnail.setTag(null);
					}				
				}				
			}			
		}
		
		@Override
	    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false); 
			
			// Each holder receives the shared thumbnail size and the activity listener.
			return new PhotoViewHolder(v, thumbnailSize, listener);
		}
		
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			// Item click listener reference that is passed through the view holder
			private OnPhotoClickListener listener;
			// Thumbnail image view
			ImageView thumbnail = null;
			
			public PhotoViewHolder(View v, int thumbnailSize, OnPhotoClickListener clickListener) {
				super(v);
				listener = clickListener; 
				// Pass the click to the listener
				v.setOnClickListener(this);
				// Set the context menu creator if wallpaper setting / sharing is enabled
				if(canSetWallpaper || canShare) {
					v.setOnCreateContextMenuListener(this);
				}
				
				// Get a reference to the thumbnail image view
				thumbnail = v.findViewById(R.id.thumbnail);
				if(thumbnail != null) {
					// Each thumbnail is a square whose side is the thumbnail size computed in
					// onCreate.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}				
			}
			
			// OnClickListener implementation
			@Override
			public final void onClick(View v) {
				if(this.listener != null) {
					// getAdapterPosition can be NO_POSITION (-1) during layout changes, and that
					// value is passed on unchanged.
					int adapterPosition = getAdapterPosition();
					listener.onItemClick(adapterPosition);
				}
			}
			
			// OnCreateContextMenuListener implementation
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo info) {

				// The position becomes each entry's item id, and the group id tells
				// onContextItemSelected which action was chosen.
				int adapterPosition = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);
								
				if(canSetWallpaper) {
					menu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
				}
				
				if(canShare) {
					menu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
				}
			}

		}
	}
	
    @Override
	protected void onPause() {  	
    	super.onPause();
	}
      
    
    @Override
    protected void onResume(){
    	super.onResume();
    }
    
    @Override
    protected void onStart(){
    	super.onStart();
    }
    
    @Override
    protected void onStop(){
    	super.onStop();
    }
    
	@Override
	protected final boolean isAdEnabled() {
		// Ads are disabled here, and shouldShowAd defers to featureChecker with the key "none".
		return false;
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery194208_activity_title);
	}

	@Override
	protected final boolean shouldShowAd() {
		return featureChecker.check(this, "none");
	}

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.photo_index_main);
	}
	
	@Override
	public final void loadAds() {
		// Reloads the content ad into the same layout that onCreate filled.
		super.loadAds();
		
		// Show the content ads again
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);        
        AdHelper.loadAd(this, adLayout);		
	}
    
	// Wallpaper change listener
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// Wallpaper changes this activity did not start leave wallpaperPending false and
			// produce no toast.
			if(Gallery194208.this.wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				Gallery194208.this.wallpaperPending = false;
			}			
		}
	}
    
}
