/*
 * Shows photos bundled as app assets in a grid of square thumbnails. Tapping a photo opens a
 * detail screen, and a long press opens a context menu to set it as wallpaper or share it. The
 * nested PhotoAdapter gives each thumbnail file name to a shared image loader. Its view holders
 * report taps back to the activity and build the context menu, carrying the item's adapter
 * position as the menu item id. The activity turns that id back into an asset path, asks for
 * storage permission before wallpaper work, copies the asset into the public Pictures folder,
 * registers it with the media store and offers an attach-data chooser. When no app can take the
 * image, it writes the asset to the wallpaper directly, and a receiver toasts once the
 * wallpaper-changed broadcast arrives.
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
import java.io.OutputStream;

public class Gallery194204 extends AndromoActivity implements OnPhotoClickListener {
	/**
	 * Both flags are static, so the static nested view holder can read them without an activity
	 * reference. wallpaperEnabled is computed once, when the class is first initialised.
	 */
	private static boolean shareEnabled = true;
	private static boolean wallpaperEnabled = !DeviceUtils.isWallpaperRestricted();

	private static PreferenceChecker preferenceChecker = new PreferenceChecker();
	PhotoAdapter photoAdapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
    int lastPosition = -1;
    private int savedPosition = -1;

	/**
	 * Static nested adapter; it reaches the activity only through the listener it is given, which
	 * is passed on to every view holder it creates.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		private final LayoutInflater inflater;
		private ImageLoader imageLoader = null;
		int photoIndexResId = R.array.Gallery194204_photo_index_files;
		Resources resources;
		String[] photoFiles;
		private int thumbSize;
		private OnPhotoClickListener listener;

		public PhotoAdapter(Context context, int thumbSize, OnPhotoClickListener listener) {
			this.inflater = LayoutInflater.from(context);
			this.imageLoader = ImageLoader.getInstance(context);
			this.resources = context.getResources();
			// The thumbnail name array is read once here, and its length is the item count. Grid
			// positions index this array, and getPhotoPath later reads the full-size array at the
			// same position.
			this.photoFiles = this.resources.getStringArray(this.photoIndexResId);
			this.thumbSize = thumbSize;
			this.listener = listener;
		}

		@Override
		public int getItemCount() {
			return this.photoFiles.length;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
			if (photoViewHolder == null
					|| photoViewHolder.thumbnail == null) {
				return;
			}

			// Uses the same asset folder prefix as getPhotoPath, so thumbnail and full-size names
			// both resolve under one directory of the APK assets.
			final String assetPath = "Gallery194204/gallery_927765_778024_194204/"
					+ this.photoFiles[position];

			final ImageLoadTask loadTask = new ImageLoadTask(photoViewHolder.thumbnail,
					assetPath);
			// The view is tagged with the path it should show before the load starts. When the
			// loader returns a drawable right away, it is shown and the tag is cleared. Otherwise
			// the recycled view keeps its previous image, and its tag stays set to this path for
			// the load task built on the same view and path.
			photoViewHolder.thumbnail.setTag(assetPath);
			BitmapDrawable drawable = this.imageLoader
					.loadDrawable(assetPath, loadTask);
			if (drawable != null) {
				photoViewHolder.thumbnail.setImageDrawable(drawable);
				photoViewHolder.thumbnail.setTag(null);
			}

		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflated with attachToRoot false, because RecyclerView attaches item views itself.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry,
					parent, false);

			return new PhotoViewHolder(view, this.thumbSize,
					this.listener);
		}

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
				View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private OnPhotoClickListener listener;

			public PhotoViewHolder(View itemView, int thumbSize, OnPhotoClickListener listener) {
				super(itemView);
				this.listener = listener;
				itemView.setOnClickListener(this);
				// With both actions off, no context menu listener is installed, so a long press
				// shows nothing.
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}
				this.thumbnail = itemView.findViewById(R.id.thumbnail);
				if (this.thumbnail != null) {
					// Forces each thumbnail to a thumbSize by thumbSize square; thumbSize comes
					// from the activity's display calculation.
					this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
				}
			}

			@Override
			public void onClick(View v) {
				if (this.listener != null) {
					// getAdapterPosition can be RecyclerView.NO_POSITION while the item is being
					// changed; the value is passed on unchanged.
					int position = getAdapterPosition();
					this.listener.onItemClick(position);
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo data) {
				// The group id names the action and the item id carries the adapter position;
				// onContextItemSelected decodes both and ignores NO_POSITION.
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					menu.add(ACTION_WALLPAPER, position, 0,
							R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(ACTION_SHARE, position, 0, R.string.photo_context_menu_share);
				}
			}

		}

	}

	@Override
	protected boolean isAdEnabled() {
		return false;
	}

	@Override
	public String[] getActivityClasses() {
		return this.getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean shouldShowAd() {
		// Ads are shown only when the preference checker accepts the key "none" for this activity.
		return preferenceChecker.check(this, "none");
	}

	@Override
	public void loadAds() {
		super.loadAds();
		AdHelper.loadAd(this, 
				findViewById(R.id.contentAdLayout));
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * Worked out in onCreate from the display size and used both for the column count and for
	 * every thumbnail's square size.
	 */
	private int thumbSize = 0;
	private int columnCount = 0;
	/**
	 * 1 selects the grid layout and grid spacing; 0 or any other value gives a plain vertical
	 * list.
	 */
	private int layoutMode = 1;

        /**
         * Remembers which photo the wallpaper action was for, so the photo can still be found
         * after the permission request returns asynchronously.
         */
        private int selectedPosition;
        
	/**
	 * Registered in onCreate and unregistered in onDestroy; it reads and clears wallpaperPending.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	private boolean wallpaperPending = false;

	/**
	 * These constants serve as context-menu group ids and, for the capture value, as the
	 * permission request code that onRequestPermissionsResult matches.
	 */
	private static final int ACTION_WALLPAPER = 1;
	private static final int ACTION_CAPTURE_WALLPAPER_INTENT = 2;
	private static final int ACTION_SHARE = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(this.wallpaperReceiver, wallpaperFilter);

		setActivityTitle(R.string.Gallery194204_activity_title);
                this.recyclerView = findViewById(R.id.recycler);
		if (this.recyclerView != null) {

			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			// Example: on a 1080x1920 portrait screen, min(360, 640) is 360, so there are 1080/360
			// = 3 columns, with no remainder to round up, and thumbSize is 360. On 1920x1080,
			// min(640, 360) is 360 and 1920/360 is 5. That is below 5.33, so it rounds up to 6
			// columns, and thumbSize becomes 1920/6 = 320. Rounding up makes the squares shrink to
			// fill the width instead of leaving a gap.
			this.thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			this.columnCount = display.getWidth() / this.thumbSize;
			if (this.columnCount < ((double) display.getWidth()) / this.thumbSize) {
				this.columnCount++;
			}
			this.thumbSize = display.getWidth() / this.columnCount;
                        this.recyclerView.setHasFixedSize(true);
			switch (this.layoutMode) {
			case 0:
                                this.layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
                                this.layoutManager = new GridLayoutManager(this, this.columnCount);
				break;
			default:
                                this.layoutManager = new LinearLayoutManager(this);
				break;
			}
                        this.recyclerView.setLayoutManager(this.layoutManager);

                        this.photoAdapter = new PhotoAdapter(this, this.thumbSize, this);

                        if (layoutMode == 1) {
                             // Spacing applies only in grid mode; the list layout gets none.
                             this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
                        }
                        this.recyclerView.setAdapter(photoAdapter);
		}
		AdHelper.loadAd(this, findViewById(R.id.contentAdLayout));
	}

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onItemClick(int position) {
		try {
			// The detail screen is looked up by name. If that class cannot be loaded, the
			// exception is swallowed and the tap does nothing.
			Class<?> type = Class.forName("com.daldera.tipsdebelleza.Gallery194204_Content");
			Intent intent = new Intent(this, type);
			// The grid position goes to the detail screen as index_position, and CLEAR_TOP reuses
			// an existing instance above this one in the task.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher.start(this, intent);
		} catch (ClassNotFoundException exception) {
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id is the adapter position stored by the view holder, not a menu resource id.
		int index = item.getItemId();
		if (index == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}
		switch (item.getGroupId()) {
		case ACTION_WALLPAPER:
			if (wallpaperEnabled) {
                                // Stored in a field so the dialog's OK button requests permission
                                // with the same code that onRequestPermissionsResult handles.
                                this.permissionRequestCode = ACTION_CAPTURE_WALLPAPER_INTENT;
                                selectedPosition = index;

                                // Without write permission, the method either shows a rationale
                                // dialog whose OK button requests it or requests it at once. Both
                                // branches return true, and the wallpaper is then set from
                                // onRequestPermissionsResult. With permission already granted, it
                                // goes straight to setAsWallpaper.
                                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                != PackageManager.PERMISSION_GRANTED) {

                                      // Should we show an explanation?
                                      if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                                      Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                              final String permissionMessage = getString(R.string.file_save_permission_request);
                                              DialogInterface.OnClickListener onAlertClickListener = new DialogInterface.OnClickListener() {
                                                      @Override
                                                      public void onClick(DialogInterface dialog,
                                                                      int which) {
                                                              switch (which) {
                                                              case DialogInterface.BUTTON_POSITIVE:
                                                                      ActivityCompat.requestPermissions(
                                                                              Gallery194204.this,
                                                                              new String[] {
                                                                                      Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                                                      permissionRequestCode);
                                                                      break;

                                                              default:
                                                                      break;
                                                              }
                                                      }
                                              };
                                              AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                              builder.setMessage(permissionMessage)
                                                      .setPositiveButton(android.R.string.ok, onAlertClickListener)
                                                      .setNegativeButton(android.R.string.cancel, onAlertClickListener);
                                              builder.create().show();
                                              return true;
                                      }

                                      // No explanation needed, we can request the permission.

                                      ActivityCompat.requestPermissions(this,
                                                      new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                      ACTION_CAPTURE_WALLPAPER_INTENT);
                                      return true;
                              }

                              setAsWallpaper(selectedPosition);
			}
			break;
		// No menu item is ever added with this group; a stray one is simply consumed.
		case ACTION_CAPTURE_WALLPAPER_INTENT:
			break;
		case ACTION_SHARE:
			if (shareEnabled) {
				Intent shareIntent = null;
				if (shareEnabled) {
					// The share sends the photo as a content URI: the file provider's authority
					// followed by the asset path. It is wrapped in a chooser. An empty path starts
					// nothing, but the menu selection is still consumed.
					Intent baseIntent = new Intent(Intent.ACTION_SEND);
					baseIntent.setType("image/jpeg");
					String photoPath = getPhotoPath(index);
					if (photoPath != "") {
                                                baseIntent.putExtra(Intent.EXTRA_STREAM, Uri
							.parse("content://com.daldera.tipsdebelleza.provider.FileAssetProvider/"
									+ photoPath));
						baseIntent = Intent.createChooser(baseIntent,
								getString(R.string.share_using));
						shareIntent = baseIntent;
					} else
						shareIntent = null;
				} else
					shareIntent = null;
				if (shareIntent != null) {
					startActivity(shareIntent);
				}
			}
			break;
		default:
			return super.onContextItemSelected(item);
		}
		return true;
	}

        private int permissionRequestCode;
        
        @Override
        public void onRequestPermissionsResult(int requestCode,
                        String permissions[], int[] grantResults) {
                // Only the wallpaper request code is handled here. A cancelled request gives an
                // empty grantResults array, so nothing happens; any other code goes to the
                // superclass.
                switch (requestCode) {
                case ACTION_CAPTURE_WALLPAPER_INTENT:
                        // If request is cancelled, the result arrays are empty.
                        if (grantResults.length > 0
                                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                                setAsWallpaper(selectedPosition);
                        }
                        return;
                }

              super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        
	/**
	 * Copies the asset into a subfolder of the public Pictures directory and returns a file URI,
	 * or null if the path is empty or the copy fails. Example: with explicitWallpaper true and
	 * asset beach.jpg, the name becomes wallpaper.jpg, or wallpaper1.jpg if that file already
	 * exists. A name without a dot gets an empty extension.
	 */
	private Uri copyAssetToPictures(int index, boolean explicitWallpaper) {
		String photoPath = getPhotoPath(index);
		if (photoPath == "") {
			return null;
		}

		// The asset path is parsed as a URI only to take its last segment as the file name.
		Uri assetUri = Uri.parse(photoPath);
		if (assetUri == null) {
			return null;
		}
		String assetBaseName = assetUri.getLastPathSegment();
		String extension = assetBaseName.lastIndexOf(".") < 0 ? "" : assetBaseName.substring(assetBaseName.lastIndexOf("."));
		
		String baseName = assetBaseName;
		if (explicitWallpaper == true) {
			baseName = "wallpaper";
			if (assetBaseName == null || "".equals(assetBaseName)) {
		    	extension = ".jpg";
		    } else {
		    	extension = assetBaseName.lastIndexOf(".") < 0 ? "" : assetBaseName.substring(assetBaseName.lastIndexOf("."));
		    }
		} else { 
		    if (assetBaseName == null || "".equals(assetBaseName)) {
		    	baseName = "image";
		    	extension = ".jpg";
		    }
		}
		
		File outputDirFile = null;
		// From Froyo on, the platform's public Pictures directory is used; older versions build
		// the same kind of path under external storage by hand.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			outputDirFile = new File(
					Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					File.separator + "Tips de Belleza");
		} else {
			outputDirFile = new File(Environment.getExternalStorageDirectory() + File.separator
					+ "Pictures" + File.separator + "Tips de Belleza");
		}
		if (!outputDirFile.exists()) {
			outputDirFile.mkdirs();
		}

		String outputPath = outputDirFile.getAbsolutePath();
		if (outputPath != null) {
			outputPath = uniqueFileUri(outputPath, baseName, extension);
		}
		Uri outputUri = null;
		if (outputPath != null) {
			outputUri = Uri.parse(outputPath);
		}
		File outputFile = null;
		if (outputUri == null) {
			return null;
		}

		outputFile = new File(outputUri.getPath());
		if (outputFile != null) {
			try {
				// openFd only works on assets stored uncompressed. A failed copy is printed, and
				// null is returned.
				copyAssetToFile(this.getResources().getAssets().openFd(photoPath), outputFile);
				// Asks the media scanner to index the new file. That scan runs separately, so
				// setAsWallpaper may not find the file in MediaStore yet and inserts a row itself
				// in that case.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						outputUri));
			} catch (IOException exception) {
				exception.printStackTrace();
				return null;
			}
		}

		return outputUri;
	}

	private static String uniqueFileUri(String outputDir, String baseName, String extension) {
		String concatName = baseName + extension;
		File outputFile = new File(outputDir, concatName);
		int counter = 0;
		while (outputFile.exists()) {
			concatName = baseName + (++counter) + extension;
			outputFile = new File(outputDir, concatName);
		}
		return "file://" + outputDir + File.separator + concatName;
	}

	/**
	 * Streams the asset through an 8 KB buffer until read returns -1. Read, write and close errors
	 * are printed and then rethrown to the caller.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File file) throws IOException {
		InputStream is = null;
		OutputStream os = null;
		try {
			byte[] buffer = new byte[8192];
			is = new BufferedInputStream(afd.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(file));
			int byteCount;
			while ((byteCount = is.read(buffer)) != -1) {
				os.write(buffer, 0, byteCount);
			}
		} catch (IOException exception) {
			exception.printStackTrace();
			throw exception;
		} finally {
			// Close the streams.

			try {
				if (is != null) {
					is.close();
				}

				if (os != null) {
					os.close();
				}
			} catch (IOException exception) {
				exception.printStackTrace();
				throw exception;
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void setAsWallpaper(int index) {
		if (!wallpaperEnabled) {
			return;
		}

		// Old platforms set the wallpaper directly from the asset
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.supportsChooser()) {
			String photoPath = getPhotoPath(index);
			if (photoPath != "") {
				try {
					wallpaperPending = true;
					InputStream inputStream = getResources().getAssets().open(photoPath);
					try {
						WallpaperManager.getInstance(this).setStream(inputStream);
					} finally {
						inputStream.close();
					}
				} catch (IOException exception) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
			return;
		}

		if (wallpaperEnabled) {
			InputStream inputStream;
			String photoPath = getPhotoPath(index);
			if (photoPath == "") {
				return;
			}
			WallpaperManager wallpaperManager;
			// wallpaperEnabled is always true at this point, so the copy is always named wallpaper
			// plus the asset's extension.
			Uri outputUri = copyAssetToPictures(index, wallpaperEnabled);
			if (outputUri == null) {
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				return;
			}
			File file = new File(outputUri.getPath());
			String path = file.getAbsolutePath();
			ContentResolver contentResolver = getContentResolver();
			// Looks up an existing MediaStore row whose DATA column equals the copied file's
			// absolute path and builds its content URI from the _ID.
			Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
					new String[] { path }, null);
			Uri mediaUri = null;
			if (cursor != null && cursor.moveToFirst()) {
				int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
				mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						String.valueOf(id));
			} else if (file.exists()) {
				// With no row found but the file present, a minimal row holding only the DATA path
				// is inserted, and its URI is used instead.
				ContentValues content = new ContentValues();
				content.put(MediaStore.Images.Media.DATA, path);
				mediaUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						content);
			}
			if (cursor != null) {
				cursor.close();
			}
			if (mediaUri != null) {
				Intent i = new Intent(Intent.ACTION_ATTACH_DATA);
				i.setDataAndType(mediaUri, "image/*");
				i.putExtra("mimeType", "image/*");
				i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				i = Intent.createChooser(i, getString(R.string.set_as_chooser_title));
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					// createChooser keeps the real ACTION_ATTACH_DATA intent in EXTRA_INTENT. If
					// no activity can resolve it, an ActivityNotFoundException is thrown on
					// purpose to reach the fallback below.
					if (((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).resolveActivity(getPackageManager()) == null) {
						throw new ActivityNotFoundException();
					}
					startActivity(i);
				} catch (ActivityNotFoundException exception) {
					if (WallpaperSupport.hasFallback()) {
						WallpaperSupport.showFallback(this);
					} else {
						try {
							if (photoPath != "") {
								try {
									wallpaperPending = true;
									inputStream = getResources().getAssets()
											.open(photoPath);
									wallpaperManager = WallpaperManager
											.getInstance(this);
									try {
										wallpaperManager.setStream(inputStream);
									} finally {
										inputStream.close();
									}
								} catch (IOException exception2) {
									wallpaperPending = false;
									Toast.makeText(this,
											R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
							}
						} catch (NullPointerException exception2) {
							wallpaperPending = false;
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		}
	}

	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Any wallpaper change while no direct write is pending is ignored; the flag is
			// cleared after the toast so each write toasts at most once.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.Gallery194204_activity_title);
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
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; the receiver is registered for this activity's
        // whole lifetime.
        unregisterReceiver(this.wallpaperReceiver);
    }

    /**
     * Reads the full-size name array on each call, at the grid position. An empty entry returns an
     * empty string, which callers take to mean there is no photo to share or set.
     */
    private String getPhotoPath(int index) {
        String [] photoFilesList = this.getResources().getStringArray(R.array.Gallery194204_photo_files);
        if (!"".equals(photoFilesList[index])) {
            return "Gallery194204/gallery_927765_778024_194204/" + photoFilesList[index];
        } else
            return "";

    }


    @Override
    protected void onStart() { super.onStart(); }

    @Override
    protected void onStop() { super.onStop(); }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
