/*
 * Shows bundled asset photos in a swipeable pager, one page per entry in the photo-files string
 * array, and lets the user toggle captions, share the current photo or set it as wallpaper. The
 * inner adapter builds a viewer fragment per page and keeps weak references by position, so the
 * activity can reach live fragments when caption visibility changes. Sharing copies the asset into
 * app-private storage and hands out a file-provider URI. Setting a wallpaper first checks the
 * storage-write permission, then either streams the asset to WallpaperManager or copies it to
 * public Pictures, finds or creates its media-store row and opens an attach-data chooser. Caption
 * visibility survives recreation under the "CaptionState" key, and the wallpaper-changed receiver
 * is registered in onCreate and unregistered in onDestroy.
 */
package com.ixlerel.dev395873.app722160;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixlerel.dev395873.app722160.ads.AdPosition;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1588635152_c11323a8f1 extends AndromoActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Static, so every instance of this activity shares one helper; here it is read only by
	 * isParentReachable.
	 */
	private static ThemeHelper themeHelper = new AndromoActivity.ThemeHelper();
	/**
	 * Set to 2 before each wallpaper permission check and passed when the rationale dialog's OK
	 * button asks again; onRequestPermissionsResult only acts on code 2.
	 */
	private int permissionRequestCode;
	int currentPosition = -1;

    PhotoPagerAdapter adapter;
    PhotoViewPager viewPager;
	
	/**
	 * These flags are never reassigned in this class, so their values here decide which menu items
	 * appear and which actions run; with startAtIndex false, the "index_position" extra is
	 * ignored.
	 */
	private boolean startAtIndex = false;
	private boolean wallpaperAllowed = false;
	private boolean shareAllowed = true;
	private boolean captionsAllowed = false;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only listens while the activity
	 * exists.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * True only while a direct WallpaperManager write is in progress, so the receiver shows the
	 * success toast for that write and not for wallpaper changes made through the chooser or by
	 * other apps.
	 */
	private boolean wallpaperPending = false;
	/**
	 * This starting value only applies until onCreate, which replaces it with the saved state or
	 * captionsAllowed.
	 */
	private boolean captionsVisible = captionsAllowed;
	private CaptionStore captionStore = null;
	
	/**
	 * Builds and tracks PhotoViewerFragment pages; the activity reads fragmentRefs to push caption
	 * changes to pages that are already built.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position; a cleared or missing reference means that page has no live
         * fragment, and callers must treat it as null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(final int position) {
            // The files, titles and captions arrays are indexed in parallel by position, so they
            // must have the same length; getCount only uses the files array, and a shorter titles
            // or captions array would throw here.
            final Resources res = getResources();
            if (null != res) {

                final String[] photoFiles = res.getStringArray(
                        R.array.Photogallery_1588635152_c11323a8f1_photo_files);
                final String[] photoTitles = res.getStringArray(
                        R.array.Photogallery_1588635152_c11323a8f1_photo_titles);
                final String[] photoCaptions = res.getStringArray(
                        R.array.Photogallery_1588635152_c11323a8f1_photo_captions);

                if (null != photoFiles && null != photoTitles && null != photoCaptions) {
                    return PhotoViewerFragment.newInstance(
                            "Photogallery_1588635152_c11323a8f1/gallery_3/" + photoFiles[position],
                            photoTitles[position],
                            photoCaptions[position],
                            captionsVisible,
                            captionStore);
                }
            }

            // Reached only when resources are unavailable.
            return null;
        }

        @Override
        public final int getCount() {
            // Reads the resource array again on every call; the page count is the number of
            // photo-file entries.
            return getResources().getStringArray(
                    R.array.Photogallery_1588635152_c11323a8f1_photo_files).length;
        }
		
		@Override
        public final Object instantiateItem(final ViewGroup container, final int position) {
            // The superclass returns the fragment that is already attached for this position or
            // creates one through getItem; in either case the stored reference is replaced so it
            // points at the current instance.
            final Object object = super.instantiateItem(container, position);
            if (object != null) {
                final PhotoViewerFragment fragment = (PhotoViewerFragment) object;

                final WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (null != ref) {
                    ref.clear();
                }

                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
                return object;
            }

            return object;
        }

        @Override
		public final void destroyItem(final ViewGroup container,
				final int position, final Object object) {
			// The map entry stays after this, holding a cleared reference, so lookups for
			// destroyed pages give null instead of a stale fragment.
			super.destroyItem(container, position, object);

            final WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (null != ref) {
                ref.clear();
            }
		}
	}

    private Uri prepareImageUri(final int index, final boolean forWallpaper) {
        final String assetName = getPhotoPath(index);
        if ("" != assetName) {
            final Uri assetNameUri = Uri.parse(assetName);
            if (null != assetNameUri) {
                String fileName = assetNameUri.getLastPathSegment();
                // The extension keeps its leading dot, e.g. ".png", because uniqueFileName appends
                // it directly to the base name.
                String fileExtension = fileName.substring(fileName.lastIndexOf("."));
                String baseFileName;

                if (forWallpaper) {
                    if (null != fileName && !"".equals(fileName)) {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                        baseFileName = "wallpaper";
                    } else {
                        // Default to JPEG file
                        baseFileName = "wallpaper";
                        fileExtension = ".jpg";
                    }
                } else {
                    if (null != fileName && !"".equals(fileName)) {
                        baseFileName = fileName;
                    } else {
                        // Default to JPEG file
                        baseFileName = "image";
                        fileExtension = ".jpg";
                    }
                }

                File exportPath = null;
                // From API 8 the public Pictures directory is asked for by name; older versions
                // build the same path by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    exportPath = new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES),
                            File.separator + "ستايل الأطفال");
                } else {
                    exportPath = new File(Environment.getExternalStorageDirectory() +
                            File.separator + "Pictures" +
                            File.separator + "ستايل الأطفال");
                }

                if (null != exportPath) {
                    if (!exportPath.exists()) {
                        exportPath.mkdirs();
                    }

                    String exportFileName = null;
                    final String dirPath = exportPath.getAbsolutePath();
                    if (null != dirPath) {
                        exportFileName = uniqueFileName(dirPath, baseFileName, fileExtension);
                    }

                    Uri fileUri = null;
                    File exportFile = null;
                    if (null != exportFileName) {
                        fileUri = Uri.parse(exportFileName);
                        if (null != fileUri) {
                            // getPath drops the scheme, leaving the filesystem path that the copy
                            // writes to.
                            exportFile = new File(fileUri.getPath());
                        }
                    }

                    if (null != exportFile) {
                        try {
                            // openFd only works for assets stored uncompressed in the package;
                            // otherwise it throws IOException and this method returns null.
                            copyAsset(getResources().getAssets().openFd(assetName), exportFile);

                            // Without this broadcast the new file may not show in gallery apps or
                            // in the media-store lookup that follows.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                        } catch (IOException e) {
                            e.printStackTrace();
                            return null;
                        }
                    }

                    return fileUri;
                }
            }
        }

        return null;
    }

    /**
     * Finds the media-store content URI for a file by matching its absolute path against the DATA
     * column. If no row exists yet (for example, before the scanner has run), it inserts a row for
     * the file; it returns null if the file is absent. The cursor is closed in every branch.
     */
    private static Uri getMediaUri(final Context context, final File imageFile) {
        final String filePath = imageFile.getAbsolutePath();
        final Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);

        try {
            if (null != cursor && cursor.moveToFirst()) {
                final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (imageFile.exists()) {
                final ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    private static String uniqueFileName(final String path, final String nameFormat, final String fileExtension) {
        int collisions = 0;
        String fileName = nameFormat + fileExtension;
        File file = new File(path, fileName);

        while (file.exists()) {
            collisions ++;
            fileName = nameFormat + collisions + fileExtension;
            file = new File(path, fileName);
        }

        return "file://" + path + File.separator + fileName;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        // Captions and wallpaper items come from the inflated menu and are removed when their
        // feature is off; share is added in code under R.id.share so onOptionsItemSelected can
        // route it.
        if (null != menu) {
            if (!captionsAllowed) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperAllowed) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareAllowed) {
            final MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (null != shareItem) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
		// Handle item selection

		switch (item.getItemId()) {
		case R.id.captions: {
			// The current page animates the change; other live pages switch at once so they
			// already match when swiped to.
			captionsVisible = !captionsVisible;
			
			final int currentItem = viewPager.getCurrentItem();
			updateFragment(currentItem, captionsVisible, true);
			
			// Only pages with a live fragment in fragmentRefs are updated; pages built later pick
			// up captionsVisible through getItem or updateFragment.
			for (int i=0; i<adapter.getCount(); i++) {
				final WeakReference<Fragment> ref = adapter.fragmentRefs.get(i);
				final PhotoViewerFragment fragment =
					(PhotoViewerFragment) (null != ref ? ref.get() : null);
				if (i != currentItem && fragment != null) {
					fragment.setCaptionVisible(captionsVisible, false);
				}
			}
			
			return true;
		}
		case R.id.set_as_wallpaper: {
		    // Runs the wallpaper action only once storage-write permission is held, either at once
		    // or after the permission result comes back.
		    checkWallpaperPermission();
			return true;
		}
		case R.id.share: {
			// If building the share intent fails, nothing is started and no message is shown.
			final Intent shareIntent = createShareChooser(viewPager.getCurrentItem());
			if (null != shareIntent) {
				startActivity(shareIntent);
			}
			return true;
		}
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@SuppressWarnings("StatementWithEmptyBody")
    @Override
	public boolean onContextItemSelected(final MenuItem item) {
		// Handle item selection
		final int currentItem = viewPager.getCurrentItem();
		// Group ids match onCreateContextMenu: 1 is wallpaper and 3 is share; group 2 is consumed
		// without any action.
		if (currentItem != -1) {
			switch (item.getGroupId()) {
			    case 1:
                    if (wallpaperAllowed) {
                        checkWallpaperPermission();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareAllowed) {
                        final Intent shareIntent = createShareChooser(currentItem);
                        if (null != shareIntent) {
                            startActivity(shareIntent);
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
	 * Three outcomes: with permission granted, the wallpaper is applied at once; if a rationale is
	 * due, a dialog explains it first; otherwise the system request is shown, and the result
	 * arrives in onRequestPermissionsResult.
	 */
	private void checkWallpaperPermission() {
	    permissionRequestCode = 2;
        final String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Assume thisActivity is the current activity
        int permissionCheck = ContextCompat.checkSelfPermission(this, permission);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                final String message = getString(R.string.file_save_permission_request);
                final DialogInterface.OnClickListener listener =
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(
                                            Photogallery_1588635152_c11323a8f1.this,
                                            new String[]{permission}, permissionRequestCode);
                                }
                            }
                        };
                showPermissionRationale(message, listener);
            } else {
                // The literal 2 is the same request code stored in permissionRequestCode.
                ActivityCompat.requestPermissions(this, new String[]{permission},
                        2);
            }
        } else {
            applyWallpaper(viewPager.getCurrentItem());
        }
    }

    private void showPermissionRationale(final String message,
                                         final DialogInterface.OnClickListener l) {
        // Both buttons share one listener, but it only requests the permission for the positive
        // button, so Cancel just closes the dialog.
        new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton(android.R.string.ok, l)
                .setNegativeButton(android.R.string.cancel, l).create().show();
    }

    /**
     * Copies an asset to a file in 8 KB chunks, closing both streams afterwards; any IOException
     * is logged and rethrown so the caller can return null.
     */
    private static void copyAsset(
            final AssetFileDescriptor inAsset, final File outFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            final byte[] buffer = new byte[8192];

            in = new BufferedInputStream(inAsset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));

            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (null != in) {
                    in.close();
                }
                if (null != out) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public final void onPageScrolled(final int position, final float positionOffset,
            final int positionOffsetPixels) {
        // position is the page at the left edge during a swipe, and position + 1 is the page
        // coming into view; updateFragment skips an index past the last page, so swiping on the
        // final page only updates that page.
        updateFragment(position, captionsVisible, false);
        updateFragment(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(final int position) {
        // clear the pager's listener field
        viewPager.pageChangeListener = null;

        updateFragment(position, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {

    }
    
    /**
     * Sets caption visibility on the fragment at index, ignoring indexes outside 0 to getCount() -
     * 1. It goes through instantiateItem, which returns the live fragment or creates one and
     * records it in fragmentRefs.
     */
    private void updateFragment(
    		final int index, final boolean visible, final boolean animate) {
    	if (index >= 0 && index < adapter.getCount()) {
	    	final PhotoViewerFragment fragment = (PhotoViewerFragment)
	    			adapter.instantiateItem(viewPager, index);
	    	if (fragment != null) {
	    		fragment.setCaptionVisible(visible, animate);
	    	}
    	}
    }

    /**
     * Copies the asset into app-private files under a name made from the current time in
     * milliseconds plus the original extension, e.g. 1700000000000.jpg, so repeated shares do not
     * overwrite each other. It then wraps the file in a provider URI with authority packageName +
     * ".provider" and grants read access. Any exception gives null.
     */
    private Intent buildShareIntent(final int index) {
        if (shareAllowed) {
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");

            final String assetName = getPhotoPath(index);

            if ("" != assetName) {

                final String fileExtension = assetName.substring(assetName.lastIndexOf("."));
                final String uniqueFileName = System.currentTimeMillis() + fileExtension;
                final File photoFile = new File(getFilesDir(), uniqueFileName);
                try (InputStream is = getAssets().open(assetName);
                     FileOutputStream fos = new FileOutputStream(photoFile)) {
                    final byte[] buffer = new byte[1024];

                    int length = 0;
                    while ((length = is.read(buffer, 0, buffer.length)) > 0) {
                        fos.write(buffer, 0, length);
                    }
                    fos.close();
                    is.close();

                    final Uri uri = FileProviderWrapper.getUriForFile(
                            getApplicationContext(),
                            getPackageName() + ".provider", photoFile);
                    // Lets the app chosen from the share chooser read the provider URI without
                    // holding storage permission.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    intent.putExtra(Intent.EXTRA_STREAM, uri);

                    return intent;
                } catch (Exception e) {
                    return null;
                }
            }
        }

        return null;
    }
	
	/**
	 * Returns a chooser around the share intent, or null if sharing is off or the intent could not
	 * be built.
	 */
	private Intent createShareChooser(final int index) {
		if (shareAllowed) {
			final Intent intent = buildShareIntent(index);
			if (null != intent) {
				return Intent.createChooser(
						intent, getString(R.string.share_using));
			}
		}
		
		return null;
	}

    /**
     * Returns the asset-relative path of the photo, or "" for an out-of-range position or an empty
     * array entry; callers check for "" before using the path.
     */
    private String getPhotoPath(final int position) {
        final String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1588635152_c11323a8f1_photo_files);
        if (position >= 0 && position < photoFiles.length && !"".equals(photoFiles[position])) {
            return "Photogallery_1588635152_c11323a8f1/gallery_3/" + photoFiles[position];
        } else {
            return "";
        }
    }

    /**
     * Reacts to the system wallpaper-changed broadcast, showing a toast once per pending direct
     * write and then clearing the flag.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(final Context context,
				final Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, 
						Toast.LENGTH_LONG).show();
			
				wallpaperPending = false;
			}
		}
	}
	
	/**
	 * Uses the direct WallpaperManager stream only below API 9, and only when WallpaperHelper does
	 * not ask for the attach intent; every other case goes to the chooser path.
	 */
	@SuppressLint("NewApi")
	private void applyWallpaper(final int index) {
		if (wallpaperAllowed) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
					&& !WallpaperHelper.shouldUseAttachIntent()) {
				final String assetName = getPhotoPath(index);
				if ("" != assetName) {
				    try (InputStream is = getResources().getAssets().open(assetName)) {
				        // Set before the write so that the broadcast caused by setStream finds it
				        // true; a failure resets it so a later unrelated change does not show the
				        // toast.
				        wallpaperPending = true;
				        WallpaperManager.getInstance(this).setStream(is);
				    } catch (IOException ioe) {
				        wallpaperPending = false;
				        Toast.makeText(this,
                                R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
				}
			} else {
				launchSetAsWallpaper(index);
			}
		}
	}

	/**
	 * Copies the photo to public storage, resolves its media-store URI and opens a "set as"
	 * chooser. If no app can take the intent, it tries WallpaperHelper's fallback, and if there is
	 * none it writes the asset straight to WallpaperManager.
	 */
	private void launchSetAsWallpaper(final int index) {
	    if (wallpaperAllowed) {
            final String assetName = getPhotoPath(index);
            if ("" != assetName) {
                // wallpaperAllowed is true here, so the copy is named "wallpaper" plus the asset's
                // extension.
                final Uri uri = prepareImageUri(index, wallpaperAllowed);
                if (null == uri) {
                    // The copy failed.
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                final Uri imageUri = getMediaUri(this, new File(uri.getPath()));

                if (null != imageUri) {
                    // Uses Android's built-in image attachment passing mechanism
                    final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(imageUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    final Intent chooserIntent = Intent.createChooser(
                            intent, getString(R.string.set_as_chooser_title));
                    // Starts the chooser in a new task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException anfe) {
                        if (WallpaperHelper.hasFallbackHandler()) {
                            WallpaperHelper.runFallbackHandler(this);
                        } else {
                            // No image editor installed
                            // Last resort: WallpaperManager
                            try {
                                if ("" != assetName) {
                                    try (InputStream is = getResources().getAssets().open(assetName)) {
                                        wallpaperPending = true;
                                        WallpaperManager.getInstance(this).setStream(is);
                                    } catch (IOException ioe) {
                                        wallpaperPending = false;
                                        Toast.makeText(this,
                                                R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {

                            }
                        }
                    }
                }
            }
        }
	}

	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v,
                                          final ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		
		menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperAllowed) {
            // Both entries use item id 0, so onContextItemSelected tells them apart by group id (1
            // wallpaper, 3 share).
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareAllowed) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Photogallery_1588635152_c11323a8f1_activity_title);

		// After recreation the saved flag is used, defaulting to true when the key is missing; a
		// fresh start uses captionsAllowed.
		captionsVisible = savedInstanceState != null ?
				savedInstanceState.getBoolean("CaptionState", true) : captionsAllowed;

		// Created before the adapter, because getItem passes captionStore to every fragment it
		// builds.
		captionStore = CaptionStore.getInstance(this);
		
		final IntentFilter filter = new IntentFilter(
				Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		
		adapter = new PhotoPagerAdapter(getSupportFragmentManager());
		viewPager = (PhotoViewPager) findViewById(R.id.pager);
		// Converts 16 dp to pixels for the gap between pages; at a density of 2.0 this gives 32
		// px.
		final int pixels = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		viewPager.setPageMargin(pixels);
		viewPager.setAdapter(adapter);
		// This activity receives page callbacks, which keep caption visibility in step on pages
		// shown during swipes.
		viewPager.setOnPageChangeListener(this);

		if (startAtIndex) {
            final Bundle extras = getIntent().getExtras();
            int position = -1;
            if (null != extras) {
                position = extras.getInt("index_position", -1);
            }

            if (position != -1) {
                viewPager.setCurrentItem(position, false);
            }
        }

        // Loads a banner into the top ad container; onDelayedAdLoad repeats the same call.
        AdBannerLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPosition.UP);
	}

    @Override
    protected void onRestoreInstanceState(final Bundle state) {
        if (null != state) {
            // Runs after onCreate and reads the same saved key, so both places end up with the
            // same caption state.
            captionsVisible = state.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                                 final String permissions[],
                                                 final int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only the first result is checked, since a single permission was requested;
                    // on denial nothing happens.
                    applyWallpaper(viewPager.getCurrentItem());
                }
                break;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onDelayedAdLoad() {
	    super.onDelayedAdLoad();

        // Same banner request as onCreate, repeated when the base activity signals a delayed ad
        // load.
        AdBannerLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPosition.UP);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1588635152_c11323a8f1_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		// Fixed type label reported to analytics for this screen.
		return "Photo";
	}

	@Override
	public String[] getParentClassNamesArray() {
		// The parent activity classes come from a resource array, not from code.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (null != outState) {
			// Stored under the key that onCreate and onRestoreInstanceState read back.
			outState.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	@Override
	protected boolean isParentReachable() {
		// The parent is reachable only when the theme matches the "material" style.
		return themeHelper.matchesStyle(this, "material");
	}

	@Override
	protected int getDetailOverridesResId() {
		// Maps the two unpinned detail styles to their pinned versions; any other style id is
		// returned unchanged.
		int resId = super.getDetailOverridesResId();
		if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
			resId = R.style.DetailOverrides_PinnedNoImage;
		}

		return resId;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}
}
