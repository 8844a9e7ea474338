/*
 * Shows a grid of photos bundled as assets and lets the user open one, set it as wallpaper or
 * share it. onCreate sizes square cells from the display and attaches a ThumbnailAdapter. Its
 * holders pass taps to onItemClick and build a long-press menu in which the group id picks the
 * action and the item id carries the adapter position. The wallpaper action checks
 * WRITE_EXTERNAL_STORAGE first; pendingPhotoPosition keeps the position across the permission
 * request so onRequestPermissionsResult can resume it. setWallpaper copies the asset into public
 * Pictures storage, finds or creates a MediaStore entry for it and offers a "set as" chooser,
 * falling back to WallpaperManager. wallpaperPending links that fallback to the receiver that
 * shows the success toast.
 */
package com.daldera.tipsdebelleza;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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

public class Gallery194203 extends AndromoActivity implements OnPhotoClickListener {
	/**
	 * Evaluated once when the class loads. It is static so the static ThumbnailHolder can read it
	 * when deciding whether to offer the wallpaper menu entry.
	 */
	private static boolean wallpaperEnabled = !DeviceUtils.isWallpaperRestricted();
	private static boolean shareEnabled = true;
	/**
	 * Set just before a permission request because the rationale dialog's listener reads it later,
	 * after onContextItemSelected has returned.
	 */
	int permissionRequestCode;
	private static PreferenceChecker preferenceChecker = new PreferenceChecker();
	/**
	 * Adapter position waiting on the storage permission; onRequestPermissionsResult reads it once
	 * the user answers.
	 */
	private int pendingPhotoPosition;
	ThumbnailAdapter photoAdapter;
	protected RecyclerView photoRecyclerView;
	protected RecyclerView.LayoutManager photoLayoutManager;

	int lastPosition = -1;
	private int lastCheckedPosition = -1;
	/**
	 * Set true only by setWallpaperImpl and cleared on failure or by WallpaperReceiver, so a
	 * success toast follows only wallpaper changes this screen started.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * itemSize and spanCount are both computed in onCreate; layoutType 1 selects the grid layout
	 * and the spacing decoration.
	 */
	private int itemSize = 0;
	private int spanCount = 0;
	private int layoutType = 1;

	private Uri exportPhoto(int position, boolean isForWallpaper) {
		String photoPath = getPhotoPath(position);
		if (photoPath != "") {
			Uri uri = Uri.parse(photoPath);
			if (uri != null) {
				String filename = uri.getLastPathSegment();
				// Extension includes the dot: "rose.png" gives ".png", and a name without a dot
				// gives "".
				String extension = filename.lastIndexOf(".") < 0 ? "" : filename.substring(filename.lastIndexOf("."));
				if (isForWallpaper) {
					if (filename != null && !"".equals(filename)) {
						extension = filename.lastIndexOf(".") < 0 ? "" : filename.substring(filename.lastIndexOf("."));
						filename = "wallpaper";
					}
					else {
						filename = "wallpaper";
						extension = ".jpg";
					}
				}
				else {
					if (filename == null || "".equals(filename)) {
						filename = "image";
						extension = ".jpg";
					}
				}
				File targetFile = null;
				Uri fileUri = null;
				File targetDir;
				// getExternalStoragePublicDirectory only exists from API 8, so older devices build
				// the same Pictures path by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					targetDir = new File(Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_PICTURES), File.separator + "Tips de Belleza");
				}
				else {
					targetDir = new File(Environment.getExternalStorageDirectory() +
							File.separator + "Pictures" + File.separator + "Tips de Belleza");
				}
				if (targetDir != null) {
					if (!targetDir.exists()) {
						// Creates any missing parent folders so the FileOutputStream in
						// copyAssetToFile can open the target.
						targetDir.mkdirs();
					}
					String targetDirPath = targetDir.getAbsolutePath();
					if (targetDirPath != null) {
						String candidateFileName = buildUniqueFileUri(targetDirPath, filename, extension);

						if (candidateFileName != null) {
							fileUri = Uri.parse(candidateFileName);
							if (fileUri != null) {
								targetFile = new File(fileUri.getPath());
							}
						}
					}
				}
				if (targetFile != null) {
					try {
						// AssetManager.openFd throws for assets stored compressed in the package;
						// that lands in the catch and the method returns null.
						android.content.res.AssetFileDescriptor fd = getResources().getAssets().
								openFd(photoPath);
						copyAssetToFile(fd, targetFile);
						// Asks the media scanner to index the copy so setWallpaper's MediaStore
						// query can find it.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
					} catch (IOException e) {
						e.printStackTrace();
						return null;
					}
				}
				// Null when the asset path is empty, no target name could be built or the copy
				// failed.
				return fileUri;
			}
		}
		return null;
	}

	private static String buildUniqueFileUri(String targetDirPath, String filename, String ext) {
		String currentFilename = filename + ext;
		int dupCount = 0;
		File f = new File(targetDirPath, currentFilename);
		while (f.exists()) {
			dupCount++;
			currentFilename = filename + dupCount + ext;
			f = new File(targetDirPath, currentFilename);
		}
		return "file://" + targetDirPath + File.separator + currentFilename;
	}

	/**
	 * Streams the asset into the file in 8 KB chunks. Both streams are closed in finally, and any
	 * IOException is logged and rethrown so exportPhoto can return null.
	 */
	private static void copyAssetToFile(android.content.res.AssetFileDescriptor inputFile, File outputFile)
			throws IOException {
		InputStream ins = null;
		OutputStream outs = null;
		try {
			byte buf[] = new byte[8192];
			ins = new BufferedInputStream(inputFile.createInputStream());
			outs = new BufferedOutputStream(new FileOutputStream(outputFile));
			int read;
			while ((read = ins.read(buf)) != -1) {
				outs.write(buf, 0, read);
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			try {
				if (ins != null) {
					ins.close();
				}
				if (outs != null) {
					outs.close();
				}
			}
			catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Maps a grid position to an asset path by prefixing the gallery's asset folder to the entry
	 * in the photo_files array. An empty entry gives "", and the position must lie within the
	 * array.
	 */
	private String getPhotoPath(int position) {
		int filesArrayId = R.array.Gallery194203_photo_files;
		String photoFile = "";
		String photoFiles[] = getResources().getStringArray(filesArrayId);
		if (!"".equals(photoFiles[position])) {
			String dirName = "Gallery194203/gallery_927765_778024_194203/";
			photoFile = dirName + photoFiles[position];
		}
		return photoFile;
	}

	/**
	 * On GINGERBREAD and later, or when WallpaperSupport.supportsChooser() returns true, exports a
	 * copy and lets the user pick a "set as" handler. Otherwise the asset is streamed straight to
	 * WallpaperManager.
	 */
	private void setWallpaper(int position) {
		if (wallpaperEnabled) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.supportsChooser()) {
				if (wallpaperEnabled) {
					String photoPath = getPhotoPath(position);
					if (photoPath != "") {
						Uri fileUri = exportPhoto(position, true);
						if (fileUri == null) {
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							return;
						}
						File targetFile = new File(fileUri.getPath());
						String imagePath = targetFile.getAbsolutePath();
						ContentResolver resolver = getContentResolver();
						Cursor cursor = resolver.query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								new String [] { android.provider.MediaStore.Images.Media._ID },
								android.provider.MediaStore.Images.Media.DATA + "=? ",
								new String [] { imagePath }, null);
						Uri finalUri = null;
						if (cursor != null) {
							if (cursor.moveToFirst()) {
								int id = cursor.getInt(cursor.getColumnIndex(android.provider.MediaStore.Images.Media._ID));
								finalUri = Uri.withAppendedPath(
										android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										String.valueOf(id));
							}
							cursor.close();
						}
						// The scan broadcast is asynchronous, so the row may not exist yet;
						// inserting it by path yields a content Uri right away.
						if (finalUri == null) {
							File imageFile = new File(imagePath);
							if (imageFile.exists()) {
								ContentValues values = new ContentValues();
								values.put(android.provider.MediaStore.Images.Media.DATA, imagePath);
								finalUri = resolver.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
							}
						}

						if (finalUri != null) {
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(finalUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							// Lets the chosen app read the content Uri it is handed.
							intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
							Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							try {
								// Treats "no handler" like a failed launch so the single catch
								// below picks the fallback for both.
								if (intent.resolveActivity(getPackageManager()) == null) {
									throw new android.content.ActivityNotFoundException();
								}
								startActivity(chooser);
							}
							catch (android.content.ActivityNotFoundException e) {
								if (WallpaperSupport.hasFallback()) {
									WallpaperSupport.showFallback(this);
								}
								else {
									try {
										setWallpaperImpl(photoPath);
									}
									catch (NullPointerException ignored) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							}
						}
					}
				}
			}
			else {
				// Without a chooser the wallpaper is set directly from the asset stream, with no
				// copy or permission involved.
				String photoPath = getPhotoPath(position);
				if (photoPath != "") {
					setWallpaperImpl(photoPath);
				}
			}
		}
	}

	/**
	 * Raises wallpaperPending before setStream so the ACTION_WALLPAPER_CHANGED broadcast that
	 * follows produces the success toast. On IOException the flag is cleared and a failure toast
	 * shown; the asset stream is closed either way.
	 */
	private void setWallpaperImpl(String photoPath) {
		try {
			wallpaperPending = true;
			InputStream ins = getResources().getAssets().open(photoPath);
			WallpaperManager wpm = WallpaperManager.getInstance(this);
			try {
				wpm.setStream(ins);
			}
			finally {
				ins.close();
			}
		}
		catch (IOException e) {
			wallpaperPending = false;
			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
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
		return getString(R.string.Gallery194203_activity_title);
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
		AdHelper.loadAd(this, findViewById(R.id.contentAdLayout));
	}

	/**
	 * Opens the detail screen for the tapped photo, found by class name at runtime, passing the
	 * position as "index_position". If the class cannot be found the tap does nothing.
	 */
	@Override
	public final void onItemClick(int position) {
		try {
			Class<?> detailClass = Class.forName("com.daldera.tipsdebelleza.Gallery194203_Content");
			Intent intent = new Intent(this, detailClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher.start(this, intent);
		} catch (ClassNotFoundException e) {
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = false;
		// The item id is the adapter position set in onCreateContextMenu; NO_POSITION means the
		// holder was not bound, so the item goes to the superclass.
		int position = item.getItemId();
		if (position != RecyclerView.NO_POSITION) {
			switch (item.getGroupId()) {
				case 1: {
					handled = true;
					if (wallpaperEnabled) {
						// Both values are stored before the permission flow because the result
						// arrives later in onRequestPermissionsResult.
						permissionRequestCode = WALLPAPER_PERMISSION_REQUEST;
						pendingPhotoPosition = position;

						if (ContextCompat.checkSelfPermission(this,
								android.Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
								PackageManager.PERMISSION_GRANTED) {
							setWallpaper(pendingPhotoPosition);
						}
						else {
							if (ActivityCompat.shouldShowRequestPermissionRationale(this,
									android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								String message = getString(R.string.file_save_permission_request);
								// Only the positive button requests the permission; cancel just
								// closes the dialog and the wallpaper is not set.
								DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
									@Override
									public final void onClick(DialogInterface dialog, int which) {
										switch (which) {
											case DialogInterface.BUTTON_POSITIVE: {
												ActivityCompat.requestPermissions(Gallery194203.this,
														new String [] {
																android.Manifest.permission.WRITE_EXTERNAL_STORAGE
														}, permissionRequestCode);
												break;
											}
										}
									}
								};
								AlertDialog dialog =
										new AlertDialog.Builder(this)
												.setMessage(message)
												.setPositiveButton(android.R.string.ok, clickListener)
												.setNegativeButton(android.R.string.cancel, clickListener)
												.create();
								dialog.show();
							}
							else {
								ActivityCompat.requestPermissions(this,
										new String [] {
												android.Manifest.permission.WRITE_EXTERNAL_STORAGE
										}, WALLPAPER_PERMISSION_REQUEST);
							}
						}
					}
					break;
				}
				// Group 2 is consumed with no action; the holder never adds an entry with this
				// group.
				case 2: {
					handled = true;
					break;
				}
				case 3: {
					if (shareEnabled) {
						Intent intent = null;
						if (shareEnabled) {
							Intent shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.setType("image/jpeg");
							String inputPhotoFile = getPhotoPath(position);
							if (inputPhotoFile != "") {
								// Shares through the app's asset content provider with the asset
								// path appended, so no copy is written to storage. The MIME type
								// is always image/jpeg.
								String inputUriPath = "content://com.daldera.tipsdebelleza.provider.FileAssetProvider/" + inputPhotoFile;
								shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(inputUriPath));
								intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
							}
						}
						if (intent != null) {
							startActivity(intent);
						}
					}
					handled = true;
					break;
				}
				default: {
					handled = super.onContextItemSelected(item);
					break;
				}
			}
		}
		else {
			handled = super.onContextItemSelected(item);
		}
		return handled;
	}

	/**
	 * Static, so it keeps no reference to the activity. Thumbnails come from the photo_index_files
	 * array, while the actions use photo_files through getPhotoPath; both are indexed by the same
	 * position.
	 */
	public final static class ThumbnailAdapter extends RecyclerView.Adapter {
		int photoIndexArrayId = R.array.Gallery194203_photo_index_files;
		private final LayoutInflater inflater;
		private ImageLoader imageLoader = null;
		private int thumbnailSize;
		private OnPhotoClickListener clickListener;
		String[] photoFiles;
		Resources resources;

		public ThumbnailAdapter(Context context, int thumbSize, OnPhotoClickListener listener) {
			super();
			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoIndexArrayId);
			thumbnailSize = thumbSize;
			clickListener = listener;
		}

		@Override
		public final ThumbnailHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			View image = LayoutInflater.from(parent.getContext()).
					inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(image, thumbnailSize, clickListener);
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder,
				int position) {
			final ThumbnailHolder thumbnailHolder =
					(ThumbnailHolder) holder;
			if (thumbnailHolder != null) {
				if (thumbnailHolder.thumbnail != null) {
					String dirName = "Gallery194203/gallery_927765_778024_194203/";
					// Builds the same folder-prefixed asset path that getPhotoPath builds, but
					// from the index array.
					String photoFile = dirName + photoFiles[position];

					ImageLoadTask task =
							new ImageLoadTask(
									thumbnailHolder.thumbnail, photoFile);
					// The tag records which file this view expects; when loadDrawable returns a
					// drawable at once it is shown and the tag cleared, otherwise the
					// ImageLoadTask is left to fill the view.
					thumbnailHolder.thumbnail.setTag(photoFile);
					BitmapDrawable bitmap = imageLoader.loadDrawable(photoFile, task);
					if (bitmap != null) {
						thumbnailHolder.thumbnail.setImageDrawable(bitmap);
						thumbnailHolder.thumbnail.setTag(null);
					}
				}
			}
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		/**
		 * Forces each thumbnail to a thumbnailSize square and registers the long-press menu only
		 * when at least one action is enabled.
		 */
		public final static class ThumbnailHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private OnPhotoClickListener clickListener;

			public ThumbnailHolder(View itemView, int thumbnailSize,
					OnPhotoClickListener listener) {
				super(itemView);
				clickListener = listener;
				itemView.setOnClickListener(this);
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
							thumbnailSize, thumbnailSize);
					thumbnail.setLayoutParams(p);
				}
			}

			@Override
			public final void onClick(View v) {
				if (clickListener != null) {
					// getAdapterPosition can be NO_POSITION during layout changes; it is forwarded
					// unchanged as the detail screen's index.
					int position = getAdapterPosition();
					clickListener.onItemClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(
					ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					// Group ids 1 (wallpaper) and 3 (share) match the cases in
					// onContextItemSelected, and the position travels as the item id.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}

	/**
	 * Inner, not static, so it can read and clear the activity's wallpaperPending; each pending
	 * change yields at most one toast.
	 */
	private class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	public Gallery194203() {
		super();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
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
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		setActivityTitle(R.string.Gallery194203_activity_title);
		photoRecyclerView = findViewById(R.id.recycler);
		if (photoRecyclerView != null) {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Example at 1920x1080 landscape: min(640, 360) = 360; 1920 / 360 = 5, but 5 < 5.33 so
			// spanCount becomes 6 and itemSize 1920 / 6 = 320. At 1080x1920: min(360, 640) = 360,
			// spanCount 3, itemSize stays 360.
			itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			// Round the column count up, then shrink the cells so they fill the width exactly
			spanCount = display.getWidth() / itemSize;
			if (spanCount < (double) display.getWidth() / itemSize) {
				spanCount++;
			}
			itemSize = display.getWidth() / spanCount;
			photoRecyclerView.setHasFixedSize(true);
			switch (layoutType) {
				case 0:
				{
					photoLayoutManager = new LinearLayoutManager(this);
					break;
				}
				case 1:
				{
					photoLayoutManager = new GridLayoutManager(this, spanCount);
					break;
				}
				default:
				{
					photoLayoutManager = new LinearLayoutManager(this);
					break;
				}
			}
			photoRecyclerView.setLayoutManager(photoLayoutManager);
			photoAdapter = new ThumbnailAdapter(this, itemSize, this);
			// Spacing only applies in grid mode; the linear layouts get none.
			if (layoutType == 1) {
				photoRecyclerView.addItemDecoration(
						new GridSpacingDecoration(this, 4.0f));
			}
			photoRecyclerView.setAdapter(photoAdapter);
		}
		AdHelper.loadAd(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	/**
	 * Request code shared by both permission request calls and matched in
	 * onRequestPermissionsResult.
	 */
	private final static int WALLPAPER_PERMISSION_REQUEST = 2;

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
			case WALLPAPER_PERMISSION_REQUEST: {
				// grantResults can be empty when the request is interrupted, hence the length
				// check before reading the first entry.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setWallpaper(pendingPhotoPosition);
				}
				break;
			}
			default: {
				super.onRequestPermissionsResult(requestCode,
						permissions, grantResults);
				break;
			}
		}
	}
}
