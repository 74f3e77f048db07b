/*
 * Displays a gallery of photos bundled as app assets in a swipeable pager, one fragment per photo,
 * with options and context menus for sharing, setting a wallpaper and toggling captions. Photo
 * file names, titles and captions come from parallel string-array resources, and an index into
 * them is turned into an asset path under a fixed gallery folder. Sharing copies the asset into
 * private storage and hands a provider Uri to a chooser. Setting a wallpaper either streams the
 * asset straight into the wallpaper manager or saves it to public Pictures and offers it through
 * an attach-data chooser, after the storage permission has been granted. Caption visibility is one
 * activity-wide flag that is pushed to page fragments as they are created, scrolled into view or
 * toggled, and is saved across recreation.
 */
package com.ixlerel.dev395873.app722160;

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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore.Images;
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
import android.view.MenuInflater;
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

public class Photogallery_1588635148_e9bb258394_Content extends AndromoActivity
    implements ViewPager.OnPageChangeListener 
{

    /**
     * Bundle key under which the caption visibility flag is saved and read back.
     */
    private static final String CAPTIONS_STATE = "CaptionState";
    
    //--------------------------------------------------------------------------------------
    // Permissions
    //--------------------------------------------------------------------------------------
    private static final int PERMISSION_REQUEST_CODE = 2;
    
    /**
     * Request code used by the rationale dialog's permission request; the direct request passes
     * the constant itself.
     */
    private int permissionRequestCode;
    
    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }
    
    /**
     * Starts at -1 and is not read or written anywhere else in this class.
     */
    int currentIndex = -1;
    
    /**
     *  Whether we want the viewpager to start at the index specified
     *  by index_position
    */
    private boolean useIntentIndex = true;
    
    @Override
    public String[] getParentClassNamesArray() 
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    
    @Override
    protected String getActivityTitleForAnalytics() 
    {
        return this.getString(R.string.Photogallery_1588635148_e9bb258394_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() 
    {
        return "Photo";
    }
    
    //--------------------------------------------------------------------------------------
    
    
    private static AndromoActivity.ThemeHelper themeHelper = new AndromoActivity.ThemeHelper();
    /**
     * Created and wired to the adapter in onCreate; the menu, permission and scroll handlers read
     * its current item, so they assume onCreate has run.
     */
    PhotoViewPager viewPager;
    /**
     * Supplies one PhotoViewerFragment per entry in the photo-files array and keeps weak
     * references to live ones for the caption toggle.
     */
    PhotoPagerAdapter pagerAdapter;
    
    /**
     * Feature switch for wallpaper support: while false, the wallpaper menu item is removed, the
     * context item is not added and both wallpaper methods return at once.
     */
    private boolean wallpaperEnabled = false;
    /**
     * Feature switch for sharing; while true, the share action is added to both menus.
     */
    private boolean shareEnabled = true;
    /**
     * Starting caption visibility for a fresh launch; while false, the captions toggle is also
     * removed from the options menu.
     */
    private boolean captionsDefault = false;
    
    /**
     * Registered for wallpaper-changed broadcasts in onCreate and unregistered in onDestroy; that
     * pairing must be kept or the receiver leaks or fails to unregister.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set just before this activity writes a wallpaper stream so the next wallpaper-changed
     * broadcast shows a success toast; cleared again on failure or once the toast is shown.
     */
    private boolean wallpaperApplying = false;
    
    /**
     * Current caption visibility shared by all pages; it is passed to each new fragment in getItem
     * and saved under CAPTIONS_STATE.
     */
    private boolean captionsVisible = captionsDefault;
    
    /**
     * Obtained once in onCreate and passed into every fragment that getItem creates.
     */
    private CaptionStore captionStore = null;
    
    /**
     * Makes sure WRITE_EXTERNAL_STORAGE is held before a wallpaper is written. When it is already
     * held, the wallpaper is set at once. Otherwise a request is made, possibly after a rationale
     * dialog, and the grant arrives later in onRequestPermissionsResult, which finishes the job.
     */
    private void requestStoragePermissionAndSetWallpaper()
    {
        // To save on the Sd Card we need the permission.
        // Here we check whether the app has permission to touch the external Pictures
        // and either request the permission or do the thing we need it for.
        permissionRequestCode = PERMISSION_REQUEST_CODE;
        // Permission still missing: decide whether to explain first or ask directly.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                  != android.content.pm.PackageManager.PERMISSION_GRANTED) 
        {
            // True when the user has declined before, so a rationale dialog is shown and the
            // request is made only if OK is pressed.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                      Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(
                    getString(R.string.file_save_permission_request),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) 
                        {
                            // The same listener is attached to both dialog buttons, so only
                            // BUTTON_POSITIVE goes on to the request; Cancel does nothing.
                            switch (which) 
                            {
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Photogallery_1588635148_e9bb258394_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                    break;
                            }	
                        }
                    });
            } else {
                // First request, or the user chose not to be asked again; the system handles the
                // prompt and replies through onRequestPermissionsResult.
                ActivityCompat.requestPermissions(Photogallery_1588635148_e9bb258394_Content.this,
                    new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, PERMISSION_REQUEST_CODE);
            }
        } else {
			// We have permission, so do the thing that we need to
            setWallpaperFromAsset(viewPager.getCurrentItem());
        }
    }
    
    /**
     * Pushes caption visibility to the fragment at one position, ignoring positions outside
     * 0..count-1. The adapter's instantiateItem returns the fragment already held for that
     * position, or has getItem build one when there is none.
     */
    private void updateFragmentCaption(int index, boolean visible, boolean isImmediate) 
    {
        if (index >= 0 && index < pagerAdapter.getCount()) 
        {
            // Also records the fragment in fragmentRefs as a side effect of the adapter override.
            PhotoViewerFragment fragment = 
                (PhotoViewerFragment)pagerAdapter.instantiateItem(viewPager, index);
            if (fragment != null) 
            {
                fragment.setCaptionVisible(visible, isImmediate);
            }
        }
    }
    
    //----------------------- BEGIN STATE MANAGEMENT CODE -----------------------//
    
    @Override
    protected void setContentView() 
    {
        // Inflates the pager layout; onCreate later looks up R.id.pager and R.id.contentAdLayout
        // in it.
        setContentView(R.layout.photo_main);
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) 
    {
        if (savedInstanceState != null) 
        {
            // A bundle without the key counts as visible, which differs from captionsDefault.
            captionsVisible = savedInstanceState.getBoolean(CAPTIONS_STATE, true);
        }
        // The flag is restored before super runs, so any fragment state restored by super already
        // has the saved value available.
        super.onRestoreInstanceState(savedInstanceState);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) 
    {
        super.onSaveInstanceState(outState);
        if (outState != null) 
        {
            // Saved after super so it sits in the same bundle that onRestoreInstanceState and
            // onCreate read.
            outState.putBoolean(CAPTIONS_STATE, captionsVisible);
        }
    }
    
    //----------------------- END STATE MANAGEMENT CODE -----------------------//
    
    //----------------------- BEGIN MENU CODE -----------------------//
    
    private static void copyAssetToFile(AssetFileDescriptor photoAsset, File imageFile) 
        throws IOException
    {
        // Copies an asset descriptor's bytes into imageFile in 8 KB chunks until read returns -1.
        // An IOException is logged and rethrown so savePhotoToPictures can report failure, and
        // both streams are closed in finally whether the copy succeeds or fails.
        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] buffer = new byte[8192];
            is = new BufferedInputStream(photoAsset.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(imageFile));
            while (true) {
                int length = is.read(buffer);
                if (length == -1) {
                    break;
                }
                os.write(buffer, 0, length);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }
    
    // Copies the photo asset into the public Pictures folder and returns its file Uri
    private Uri savePhotoToPictures(int index, boolean asWallpaper) 
    {
        // Works out a target name, makes the gallery folder under public Pictures, picks a name
        // that is not yet taken, copies the asset there and asks the media scanner to index it.
        // For asWallpaper the base name is "wallpaper" with the asset's extension, so
        // "a/b/cat.png" becomes wallpaper.png, or wallpaper1.png if that exists; otherwise the
        // asset's own file name is kept.
        String photoAssetPath = getPhotoAssetPath(index);
        File imageFile = null;
        if (photoAssetPath != "") 
        {
            Uri assetUri = Uri.parse(photoAssetPath);
            if (assetUri != null) 
            {
                String fileName = assetUri.getLastPathSegment();
                String fileExt = fileName.substring(fileName.lastIndexOf("."));
                if (asWallpaper) 
                {
                    if (fileName != null && !"".equals(fileName)) 
                    {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } 
                    else 
                    {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    }
                } 
                else if (fileName == null || "".equals(fileName)) 
                {
                    fileName = "image";
                    fileExt = ".jpg";
                }
                File picturesDir;
                // API 8 and above use the platform's public Pictures directory; older versions
                // build the same Pictures path by hand under external storage root.
                if (Build.VERSION.SDK_INT >= 8) 
                {
                    picturesDir = new File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        File.separator + "\u0633\u062a\u0627\u064a\u0644 \u0627\u0644\u0623\u0637\u0641\u0627\u0644");
                } 
                else 
                {
                    picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator
                        + "Pictures" + File.separator
                        + "\u0633\u062a\u0627\u064a\u0644 \u0627\u0644\u0623\u0637\u0641\u0627\u0644");
                }
                // Creates the whole folder chain on first use so the later FileOutputStream has a
                // parent directory.
                if (!picturesDir.exists()) 
                {
                    picturesDir.mkdirs();
                }
                String targetPath = picturesDir.getAbsolutePath();
                if (targetPath != null) 
                {
                    targetPath = buildUniqueFileUrl(targetPath, fileName, fileExt);
                }
                Uri imageUri;
                if (targetPath != null) 
                {
                    imageUri = Uri.parse(targetPath);
                    if (imageUri != null) 
                    {
                        imageFile = new File(imageUri.getPath());
                    }
                } 
                else 
                {
                    imageUri = null;
                }
                if (imageFile != null) 
                {
                    try 
                    {
                        copyAssetToFile(getResources().getAssets().openFd(photoAssetPath), imageFile);
                        // Scanning the new file lets the media store and gallery apps see it,
                        // which findMediaStoreUri relies on when it looks the file up.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
                    } catch (IOException ex) 
                    {
                        ex.printStackTrace();
                        // A failed copy gives null, so callers never get a path to a missing or
                        // partial file.
                        return null;
                    }
                }
                return imageUri;
            }
        }
        return null;
    }
    
    /**
     * Maps a file on external storage to a content Uri in the images media store. It first looks
     * for a row whose DATA column equals the absolute path and, if one exists, returns
     * EXTERNAL_CONTENT_URI with that _ID appended, e.g. .../images/media/42. If no row exists but
     * the file does, a new row holding the path is inserted and its Uri returned; otherwise it
     * returns null.
     */
    private static Uri findMediaStoreUri(
        final Context context, final File imageFile) 
    {
        String path = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver()
            .query(Images.Media.EXTERNAL_CONTENT_URI,
                   new String[] { BaseColumns._ID }, Images.Media.DATA +
                   "=? ", new String[] {
                          path
                   }, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int imageId = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                return Uri.withAppendedPath(
                    Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(imageId));
            } 
            else if (imageFile.exists()) 
            {
                ContentValues values = new ContentValues();
                values.put(Images.Media.DATA, path);
                return context.getContentResolver().insert(
                    Images.Media.EXTERNAL_CONTENT_URI, values);

            }
            return null;
        } finally {
            // The cursor is closed in every case, including the early returns inside try.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    //-------------------------- FILE SAVE FILENAME CALCULATION --------------------------//
    
    private static String buildUniqueFileUrl(final String targetDirectory,
        final String inputFileName, final String inputFileExtension) 
    {
        String filename = inputFileName + inputFileExtension;
        File file = new File(targetDirectory, filename);
        int count = 0;
        while (file.exists()) {
            count++;
            filename = (inputFileName + count + inputFileExtension);
            file = new File(targetDirectory, filename);
        }
        return "file://" + targetDirectory + File.separator + filename;
    }
    
    //-------------------------- FILE SHARE STUFF --------------------------//
    
    private void showPermissionRationale(String rationale, 
            DialogInterface.OnClickListener clickListener) 
    {
        // Positive and negative buttons share one listener, which tells them apart by the button
        // code it receives.
        AlertDialog dialog = new AlertDialog.Builder(this)
            .setMessage(rationale)
            .setPositiveButton(android.R.string.ok, clickListener)
            .setNegativeButton(android.R.string.cancel, clickListener)
            .create();
        dialog.show();
    }
    
    /**
     * Copies the asset at index into the app's private files directory under the current time in
     * milliseconds plus the asset's extension, so repeated shares do not overwrite each other. The
     * copy is exposed through a provider Uri whose authority is the package name plus ".provider".
     * Read access is granted to the receiver. Any failure, including disabled sharing, an invalid
     * index or a failed copy, yields null.
     */
    private Intent createShareIntent(int index) 
    {
        if (!shareEnabled) 
        {
            return null;
        }
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        File imageFile = null;
        Uri contentUri = null;
        String photoFile = getPhotoAssetPath(index);
        if (photoFile != "") 
        {
            // First, copy the asset to a file
            String fileExt = photoFile.substring(photoFile.lastIndexOf("."));
            String filename = System.currentTimeMillis() + fileExt;
            imageFile = new File(getFilesDir(), filename);
            // Asset and output streams are try-with-resources, so they are closed even when the
            // copy throws.
            try (InputStream is = getAssets().open(photoFile);
                 FileOutputStream fos = new FileOutputStream(imageFile)) 
            {
                int length;
                byte[] buffer = new byte[1024];
                // Reading stops on a return of 0 as well as -1. Streams are closed on success and,
                // when an exception makes the method return null, on the way out.
                while ((length = is.read(buffer, 0, 1024)) > 0) 
                {
                    fos.write(buffer, 0, length);
                }
                fos.close();
                is.close();
                Context appContext = this.getApplicationContext();
                // OK, now get a content Uri
                contentUri = FileProviderWrapper.getUriForFile(
                    appContext, appContext.getPackageName() + ".provider", imageFile);
                // Grant this file to the receiving app
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                return sendIntent;
            } catch (Exception ex) 
            {
                return null;
            }
        }
        return null;
    }
    
    /**
     * Wraps the share intent in a system chooser titled with share_using; null passes straight
     * through, so callers only need one null check.
     */
    private Intent createShareChooser(int index) 
    {
        if (!shareEnabled) 
        {
            return null;
        }
        Intent sendIntent = createShareIntent(index);
        if (sendIntent != null) 
        {
            sendIntent = Intent.createChooser(
                sendIntent,
                this.getString(R.string.share_using));
        }
        return sendIntent;
    }
    
    private String getPhotoAssetPath(int index) 
    {
        String photoAssetPath = "";
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1588635148_e9bb258394_photo_files);
        if (index >= 0 && index < photoFiles.length && !"".equals(photoFiles[index])) {
            photoAssetPath = "Photogallery_1588635148_e9bb258394" + "/" + "gallery_1" + "/" + photoFiles[index];
        }
        return photoAssetPath;
    }
    
    /**
     * Picks how to apply the wallpaper. Below Gingerbread, unless WallpaperHelper asks for the
     * attach route, the asset is streamed straight into WallpaperManager. Every other case goes
     * through attachAsWallpaper and a system chooser.
     */
    private void setWallpaperFromAsset(int index) 
    {
        if (!wallpaperEnabled) 
        {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD 
            && !WallpaperHelper.shouldUseAttachIntent()) 
        {
            String photoAssetPath = getPhotoAssetPath(index);
            if (photoAssetPath != "") 
            {
                try (InputStream img = getResources().getAssets().open(photoAssetPath)) {
                    // The flag goes up before setStream so the wallpaper-changed broadcast this
                    // call triggers is recognised by WallpaperSetReceiver as our own and gets a
                    // success toast.
                    wallpaperApplying = true;
                    WallpaperManager.getInstance(this).setStream(img);
                } catch (IOException e) {
                    wallpaperApplying = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else 
        {
            attachAsWallpaper(index);
        }
    }
    
    /**
     * Saves the photo to public Pictures as "wallpaper<n>.<ext>", finds or creates its media-store
     * Uri and offers it through an ACTION_ATTACH_DATA chooser so another app can set it. If no app
     * handles that intent, WallpaperHelper's fallback is used when it has one; otherwise the asset
     * is streamed into WallpaperManager directly.
     */
    private void attachAsWallpaper(int index) 
    {
        if (!wallpaperEnabled) 
        {
            return;
        }
        String photoAssetPath = getPhotoAssetPath(index);
        if (photoAssetPath != "") 
        {
            // Figure out the contentUri for the file.
            Uri imagePath = savePhotoToPictures(index, wallpaperEnabled);
            // savePhotoToPictures gives null when the copy failed.
            if (imagePath == null) 
            {
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return;
            }
            File imageFile = new File(imagePath.getPath());
            Uri contentUri = findMediaStoreUri(this, imageFile);
            if (contentUri != null) 
            {
                //attach to system
                Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                // The "mimeType" extra repeats the type alongside setDataAndType for handlers that
                // read it as an extra.
                attachIntent.setDataAndType(contentUri, "image/*");
                attachIntent.putExtra("mimeType", "image/*");
                attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                attachIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                // Read and write grants go on the inner intent before wrapping; NEW_TASK goes on
                // the chooser itself.
                attachIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try 
                {
                    startActivity(attachIntent);
                } catch (ActivityNotFoundException anfex) 
                {
                    // No handler found for the ATTACH_DATA intent; fall back to built-in
                    if (WallpaperHelper.hasFallbackHandler()) {
                        WallpaperHelper.runFallbackHandler(this);
                    } else {
                        try 
                        {
                            if (photoAssetPath != "") {
                                try (InputStream img = getResources().getAssets().open(photoAssetPath)) {
                                    wallpaperApplying = true;
                                    WallpaperManager.getInstance(this).setStream(img);
                                } catch (IOException e) {
                                    wallpaperApplying = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } 
                        catch (NullPointerException npex) 
                        {
                            // Ignored: the asset could not be opened.
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Listens for ACTION_WALLPAPER_CHANGED. It only shows the success toast when wallpaperApplying
     * is set, so wallpaper changes made by other apps pass silently, and it clears the flag so one
     * write produces one toast.
     */
    private class WallpaperSetReceiver extends BroadcastReceiver 
    {
        @Override
        public void onReceive(Context context, Intent intent) 
        {
            if (wallpaperApplying) 
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                    .show();
                wallpaperApplying = false;
            }
        }
    }
    
    /**
     * Inflates the viewer menu, removes the items whose features are turned off and adds the share
     * action in code with id R.id.share, which onOptionsItemSelected dispatches on. With the
     * current flags, only share remains.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) 
        {
            if (!captionsDefault) 
            {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) 
            {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) 
        {
            MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareMenuItem != null) 
            {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }
    
    /**
     * Dispatches on item id. Share starts a chooser for the current page, wallpaper begins the
     * permission flow, and captions toggles the shared flag and applies it to every live page;
     * other ids go to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        // Handle item selection
        switch (item.getItemId()) 
        {
            case R.id.share:
                // createShareChooser returns null when sharing fails; like the context-menu path,
                // this path then starts nothing.
                Intent shareChooser = createShareChooser(viewPager.getCurrentItem());
                if (shareChooser != null) 
                {
                    startActivity(shareChooser);
                }
                return true;
            case R.id.set_as_wallpaper:
                requestStoragePermissionAndSetWallpaper();
                return true;
            case R.id.captions:
                captionsVisible = !captionsVisible;
                int index = viewPager.getCurrentItem();
                // The visible page is updated through instantiateItem with isImmediate true; the
                // loop below then covers only other pages whose fragments are still alive.
                updateFragmentCaption(index, captionsVisible, true);
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment cached = null;
                    // Reading through the weak references does not create fragments for pages that
                    // are gone; those receive captionsVisible when getItem recreates them.
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                    if (ref != null) 
                    {
                        cached = ref.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment)cached;
                    if ((i != index) && (fragment != null)) 
                    {
                        fragment.setCaptionVisible(captionsVisible, false);
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    
    /**
     * Items are told apart by group id, 1 for wallpaper and 3 for share, and both use item id 0,
     * so onContextItemSelected must switch on the group and not the item id.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // add context menu items here
        if (wallpaperEnabled) 
        {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) 
        {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) 
    {
        // A current item of -1 is treated as no page and handed to super without acting.
        int index = viewPager.getCurrentItem();
        if (index == -1) 
        {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) 
        {
            case 1:
                // Save as Wallpaper
                if (wallpaperEnabled) 
                {
                    requestStoragePermissionAndSetWallpaper();
                }
                break;
            // Group 2 is not added by onCreateContextMenu; it is accepted and consumed without any
            // action.
            case 2:
                break;
            case 3:
                // File Share
                if (shareEnabled) 
                {
                    Intent shareChooser = createShareChooser(index);
                    if (shareChooser != null) 
                    {
                        startActivity(shareChooser);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }
    
    //--------------------- END MENU CODE --------------------------------//
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        // Restores caption visibility, defaulting to true when the key is missing, or uses
        // captionsDefault on a fresh start. It then registers the wallpaper receiver and sets up
        // the pager with a 16 dp page gap. Next it jumps to the "index_position" intent extra when
        // one is given, and finally loads the top banner.
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1588635148_e9bb258394_activity_title);
        if (savedInstanceState != null) 
        {
            captionsVisible = savedInstanceState.getBoolean(CAPTIONS_STATE, true);
        } 
        else 
        {
            captionsVisible = captionsDefault; 
        }
        
        // Must be set before the adapter is attached, since getItem passes captionStore into each
        // new fragment.
        captionStore = CaptionStore.getInstance(this);
        
        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, ifilter);
        
	    pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = (PhotoViewPager) findViewById(R.id.pager);
        final float pxMargin = 16.0f;
        // Converts 16 dp to pixels for the current screen, e.g. 32 px at a density of 2.0.
        int pageMargin = (int)TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            pxMargin,
            this.getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        viewPager.setAdapter(pagerAdapter);
        // The activity is its own page listener, so scrolling and selection drive the caption
        // updates below.
        viewPager.setOnPageChangeListener(this);
        if (useIntentIndex) 
        {
            // if the index position has been provided in the bundle, scroll the
            // viewPager to that position
            Bundle bundle = this.getIntent().getExtras();
            int indexPos = -1;
            if (bundle != null) 
            {
                // A missing bundle or extra leaves -1, which keeps the pager on its first page.
                indexPos = bundle.getInt("index_position", -1);
            }
            if (indexPos != -1) 
            {
                // The jump comes after setAdapter, and false skips the scroll animation.
                viewPager.setCurrentItem(indexPos, false);
            }
        }
        
        AdBannerLoader.loadBanner(
            this, (LinearLayout)findViewById(R.id.contentAdLayout), AdPosition.UP);
    }
    
    @Override
    public void onStart() 
    {
        super.onStart();
    }
    
    @Override
    public void onStop() 
    {
        super.onStop();
    }
    
    @Override
    public void onBackPressed() 
    {
        super.onBackPressed();
    }
    
    /**
     * Unregisters the receiver that onCreate registered; each creation is matched by one
     * destruction.
     */
    @Override
    public void onDestroy() 
    {
        super.onDestroy();
        
        // Destroy the wallpaper receiver
        unregisterReceiver(wallpaperReceiver);
    }
    
    @Override
    public void onPause() 
    {
        super.onPause();
    }
    
    @Override
    public void onResume() 
    {
        super.onResume();

        
    }
    
    @Override
    public void onPageScrollStateChanged(int i) {}
    
    /**
     * During a drag, the page at index and the one after it can both be on screen, so both get the
     * current caption state. Scrolling from page 3 toward 4 updates 3 and 4, and at the last page
     * index + 1 fails the bounds check and is skipped.
     */
    @Override
    public void onPageScrolled(int index, float positionOffset, int offsetPixels)
    {
        updateFragmentCaption(index, captionsVisible, false);
        updateFragmentCaption(index + 1, captionsVisible, false);
    }
    
    /**
     * Clears the pager's pageChangeListener field before applying captions to the newly selected
     * page.
     */
    @Override
    public void onPageSelected(int index)
    {
        viewPager.pageChangeListener = null;
        updateFragmentCaption(index, captionsVisible, false);
    }
    
    /**
     * Handles only the storage request this activity makes. A grant sets the wallpaper for the
     * page showing now, and a denial or an empty result does nothing; other request codes go to
     * super.
     */
    @Override
    public void onRequestPermissionsResult(
        int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode == PERMISSION_REQUEST_CODE) 
        {
            if ((grantResults.length > 0) &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) 
            {
                setWallpaperFromAsset(viewPager.getCurrentItem());
            }
        } else 
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    
    @Override
    protected boolean isDetailActivity() 
    {
        return true;
    }
    
    /**
     * The Up affordance is offered only when themeHelper reports the "material" style for this
     * activity.
     */
    @Override
    protected boolean isParentReachable() 
    {
        return themeHelper.matchesStyle(this, "material");
    }
    
    @Override
    protected boolean isToolbarEnabled() 
    {
        return true;
    }

    /**
     * Swaps the two unpinned detail styles for their pinned counterparts, keeping the
     * background-image or no-image choice; any other style id is returned unchanged.
     */
    @Override
	protected int getDetailOverridesResId() 
	{
		int resId = super.getDetailOverridesResId();
		
		if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) 
		{
		    resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} 
		else if (resId == R.style.DetailOverrides_UnpinnedNoImage) 
		{
		    resId = R.style.DetailOverrides_PinnedNoImage;
		}

		return resId;
	}
	
    /**
     * Reloads the same top banner into contentAdLayout that onCreate loads.
     */
    @Override
    public void onDelayedAdLoad() 
    {
        super.onDelayedAdLoad();

        AdBannerLoader.loadBanner(
            this, (LinearLayout)findViewById(R.id.contentAdLayout), AdPosition.UP);
    }
	
    //-------------------------- ADAPTER CODE --------------------------//
    
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter 
    {
        
        /**
         * Position to weak fragment reference, filled by instantiateItem and cleared by
         * destroyItem, so the caption toggle can reach live pages without keeping them in memory.
         * A cleared entry stays in the map and yields null from get().
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = 
            new HashMap<Integer, WeakReference<Fragment>>();
        
        public PhotoPagerAdapter(FragmentManager fm) 
        {
            super(fm);
        }
        
        /**
         * Reads the photo-files array on each call, so the page count always matches that
         * resource.
         */
        @Override
        public int getCount() 
        {
            return getResources()
                .getStringArray(R.array.Photogallery_1588635148_e9bb258394_photo_files).length;
        }
        
        /**
         * Builds the fragment for a position from the parallel files, titles and captions arrays.
         * It assumes titles and captions are at least as long as files. The new fragment starts
         * with the current captionsVisible and the shared captionStore.
         */
        @Override
        public Fragment getItem(int position) 
        {
            PhotoViewerFragment fragment = null;
            
            Resources res = getResources();
            if (res != null) {
                String[] files = res.getStringArray(R.array.Photogallery_1588635148_e9bb258394_photo_files);
                String[] titles = res.getStringArray(R.array.Photogallery_1588635148_e9bb258394_photo_titles);
                String[] captions = res.getStringArray(R.array.Photogallery_1588635148_e9bb258394_photo_captions);
                if (files != null && titles != null && captions != null) 
                {
                    String photoAssetPath = 
                        "Photogallery_1588635148_e9bb258394" + "/" + 
                        "gallery_1" + "/" + files[position];
                    fragment = PhotoViewerFragment.newInstance(
                        photoAssetPath, 
                        titles[position], captions[position], captionsVisible, captionStore);
                }
            }
            return fragment;
        }
        
        /**
         * Records every fragment the pager instantiates, whether new or existing, and clears any
         * older reference held for the same position first.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            Object obj = super.instantiateItem(container, position);
            if (obj != null) 
            {
                PhotoViewerFragment fragment = (PhotoViewerFragment)obj;
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) 
                {
                    ref.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return obj;
        }
        
        /**
         * Clears the position's reference once the pager drops that page, so the caption loop
         * skips it.
         */
        @Override
        public void destroyItem(ViewGroup container, 
                                int position, Object object)
        {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) 
            {
                ref.clear();
            }
        }
    }
}
