/*
 * Shows a swipeable gallery of photos stored as assets and listed in string array resources, one
 * PhotoViewerFragment per page, and lets the user share the current photo or set it as wallpaper.
 * PhotoPagerAdapter builds each page from parallel file, title and caption arrays and keeps weak
 * references to live pages so the captions toggle can reach them. Sharing copies the asset into
 * app-private storage and sends a file provider URI. Setting a wallpaper checks the storage
 * permission, copies the photo to a public Pictures subfolder and offers its media-store URI to an
 * attach-data chooser, with WallpaperManager as fallback.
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

public class Photogallery_1588635146_125fcccfeb_Content extends AndromoActivity implements
        ViewPager.OnPageChangeListener {

    /**
     * Static, so every instance shares it; only isParentReachable uses it, to test whether the
     * current theme matches "material".
     */
    private  static final AndromoActivity.ThemeHelper themeHelper = new AndromoActivity.ThemeHelper();
   
    int selectedIndex = -1;
    /**
     * Always true in this class; lets onCreate open the pager at the index_position extra.
     */
    private boolean handleIntentIndex = true;
    /**
     * Fixed when the activity is constructed; when false the wallpaper menu and context items are
     * never shown and setWallpaper and setWallpaperWithChooser return at once.
     */
    private boolean wallpaperEnabled = !DeviceFeatures.isWallpaperUnsupported();

    /**
     * Gates the share action item, the share context item, buildShareIntent and buildShareChooser.
     */
    private boolean shareEnabled = true;

    /**
     * Decides whether the captions menu item is kept and gives captionsVisible its value on a
     * fresh start.
     */
    private boolean captionsEnabled = false;
    
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    /**
     * Set to true just before a direct WallpaperManager set and cleared on failure or by
     * WallpaperChangeReceiver, so the success toast appears only for a change this activity made.
     */
    private boolean wallpaperPending = false;
    
    /**
     * The caption visibility now in force: getItem passes it to new pages, the captions item flips
     * it, and it is saved under "CaptionState".
     */
    private boolean captionsVisible = captionsEnabled;
    /**
     * Fetched in onCreate before the adapter exists, then passed to every fragment getItem
     * creates.
     */
    private CaptionStore captionStore = null;
    
    PhotoPagerAdapter pagerAdapter;

    PhotoViewPager viewPager;

    /**
     * setWallpaperWithPermission sets it to 2 and the rationale dialog sends it as the request
     * code; onRequestPermissionsResult acts only on code 2.
     */
    private int permissionRequestCode;

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1588635146_125fcccfeb_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    protected boolean isParentReachable() {
        return themeHelper.matchesStyle(this, "material");
    }

    /**
     * Turns the unpinned detail styles into their pinned versions and leaves any other style as
     * the superclass gives it. For example, DetailOverrides_UnpinnedNoImage becomes
     * DetailOverrides_PinnedNoImage.
     */
    protected int getDetailOverridesResId() {
        int detailOverridesResId = super.getDetailOverridesResId();
        if(detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            detailOverridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if(detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            detailOverridesResId = R.style.DetailOverrides_PinnedNoImage;
        }
        return detailOverridesResId;
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    // page change callbacks

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Refreshes the caption of the page at position and the one after it, both without
        // animation, so both match captionsVisible; setCaptionState ignores position + 1 past the
        // last page.
        setCaptionState(position, captionsVisible, false);
        setCaptionState(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        viewPager.pageChangeListener = null;

        // Applies captionsVisible to the newly selected page without animation.
        setCaptionState(position, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int i) {

    }
    
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Loads the banner into the same contentAdLayout container and position that onCreate
        // uses.
        final LinearLayout main_adBanner = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdBannerLoader.loadBanner(this, main_adBanner, AdPosition.UP);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Photogallery_1588635146_125fcccfeb_activity_title);

       
        // On restore a missing "CaptionState" key counts as true; a fresh start takes
        // captionsEnabled instead.
        if(savedInstanceState != null){
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        else {
            captionsVisible = captionsEnabled;
        }

        captionStore = CaptionStore.getInstance(this);

        // Listens for system wallpaper changes so WallpaperChangeReceiver can confirm a set made
        // while wallpaperPending is true.
        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);

        this.registerReceiver(wallpaperChangeReceiver, intentFilter);
        
        // The adapter must exist before setAdapter and before any setCaptionState call, since both
        // read pagerAdapter.
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        viewPager = (PhotoViewPager) this.findViewById(R.id.pager);

        // Converts 16 dp to pixels for the gap between pages; at a density of 2.0 this gives 32
        // px.
        int pixels = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            16,
            this.getResources().getDisplayMetrics()
        );

        viewPager.setPageMargin(pixels);
        
        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(this);

        // A missing extras bundle or missing key both yield -1, and only an index other than -1 is
        // passed to the pager.
        if(handleIntentIndex) {
            final Bundle extrasBundle = getIntent().getExtras();
            final int extrasBundle_index_position = extrasBundle != null ?
                    extrasBundle.getInt("index_position", -1) : -1;
            if(extrasBundle_index_position != -1) {
                viewPager.setCurrentItem(extrasBundle_index_position, false);
            }
        }

        final LinearLayout main_adBanner = (LinearLayout) this.findViewById(R.id.contentAdLayout);
        AdBannerLoader.loadBanner(this, main_adBanner, AdPosition.UP);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Items for disabled features are removed after inflating, so the menu resource can list
        // them all.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // Share is added in code rather than inflated, always shown as an action with the share
        // icon.
        if (shareEnabled) {

            MenuItem share = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);

            if (share != null) {

                share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                share.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

       

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.set_as_wallpaper: {
                setWallpaperWithPermission();
                return true;
            }
            case R.id.share: {
                // Shares the photo on the page now shown.
                final int position = viewPager.getCurrentItem();
                Intent shareIntent = buildShareChooser(position);
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;
            }
            case R.id.captions: {
                captionsVisible = !captionsVisible;
                final int currentItem = viewPager.getCurrentItem();
                // the current page is updated with animation
                setCaptionState(currentItem, captionsVisible, true);
                // the other pages still in memory are updated without animation
                for (int index = 0; index < pagerAdapter.getCount(); index++) {
                    // fragments holds only weak references, so pages destroyed or already
                    // collected give null and are skipped, and the current page is skipped because
                    // it was updated with animation above.
                    final WeakReference<Fragment> weakRef = pagerAdapter.fragments.get(index);
                    final Fragment fragment = weakRef != null ? weakRef.get() : null;
                    final PhotoViewerFragment child = (PhotoViewerFragment) fragment;
                    if (index == currentItem || child == null) {
                        continue;
                    }
                    child.setCaptionVisible(captionsVisible, false);
                }
                return true;
            }
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Context Menu
     */

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {

        // Items are told apart by group id (1 wallpaper, 3 share) because each is added with item
        // id 0; onContextItemSelected dispatches on getGroupId.
        super.onCreateContextMenu(menu, view, info);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // A position of -1 passes the item to the superclass without handling it.
        final int position = viewPager.getCurrentItem();
        if (position == -1) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    setWallpaperWithPermission();
                }
                break;
            case 2:

                break;
            case 3: {
                if (shareEnabled) {
                    Intent chooser = buildShareChooser(position);
                    if (chooser != null) {
                        startActivity(chooser);
                    }
                }
                break;
            }
            default:
                return super.onContextItemSelected(item);
        }

        return true;
    }

    /**
     *  Copy Photo Data to Pictures Folder
     */

    private Uri copyPhotoToPictures(int position, boolean isWallpaper) {

        // An empty asset path (bad position or empty entry) yields null before anything is touched
        // on disk.
        final String assetPath = getPhotoAssetPath(position);
        if (assetPath == "") {
            return null;
        }

        Uri fileUri = Uri.parse(assetPath);
        if (fileUri == null) {
            return null;
        }

        File newFile = null;
        if (fileUri != null) {

            // For a wallpaper the name becomes "wallpaper" plus the asset's extension, e.g. asset
            // "sunset.png" gives "wallpaper.png", or "wallpaper1.png" if that is taken; otherwise
            // the asset file name itself is the prefix.
            final String assetFileName = fileUri.getLastPathSegment();
            String prefix = assetFileName;
            String ext = assetFileName.substring(assetFileName.lastIndexOf("."));

            if (isWallpaper) {
                if (assetFileName == null || "".equals(assetFileName)) {
                    prefix = "wallpaper";
                    ext = ".jpg";
                } else {
                    prefix = "wallpaper";
                    ext = assetFileName.substring(assetFileName.lastIndexOf("."));
                }
            } else {
                if (assetFileName == null || "".equals(assetFileName)) {
                    prefix = "image";
                    ext = ".jpg";
                }
            }

            final File picturesDirectory;

            // API 8 and later use the public Pictures directory, older versions build the same
            // path under the external storage root; both end in the same fixed subfolder, created
            // if missing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                picturesDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "ستايل الأطفال");
            } else {
                picturesDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "ستايل الأطفال");
            }

            if (!picturesDirectory.exists()) {
                picturesDirectory.mkdirs();
            }

            final String picturesPath = picturesDirectory.getAbsolutePath();
            final String destinationFileName = picturesPath != null ? uniqueFileUri(picturesPath, prefix, ext) : null;

            Uri destination = null;
            if (destinationFileName != null) {
                destination = Uri.parse(destinationFileName);
                if (destination != null) {
                    newFile = new File(destination.getPath());
                }
            }
            if (newFile != null) {
                try {
                    // After the copy the media scanner is asked to index the file; an IOException
                    // is logged and gives null, so a missing or partial file is never offered.
                    AssetFileDescriptor afd = this.getResources().getAssets().openFd(assetPath);
                    copyDescriptorToFile(afd, newFile);
                    // ask the media scanner to index the copy
                    Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", destination);
                    sendBroadcast(scanIntent);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return destination;
        }
        return null;
    }

    /**
     * Streams the asset through an 8 KiB buffer, closes both streams in finally and rethrows any
     * IOException after logging it.
     */
    private static void copyDescriptorToFile(AssetFileDescriptor afd, File file) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new BufferedInputStream(afd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(file));
            int length;
            byte[] buffer = new byte[1024 * 8];
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Finds the MediaStore row whose DATA column equals the file's absolute path and builds its
     * content URI from the row _ID; with no row it inserts one if the file exists, and returns
     * null when neither applies.
     */
    private static Uri getMediaUri(Context context, File file) {

        final String filePath = file.getAbsolutePath();
        Uri mediaUri = null;

        final Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=? ",
                new String[] {filePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, filePath);
            mediaUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (cursor != null) {
            cursor.close();
        }
        return mediaUri;
    }

    /**
     * Returns a file URI whose file name is not yet taken in the folder
     */
    private static String uniqueFileUri(String destinationFolderPath, String prefix, String ext) {
        boolean success = true;
        String destinationFileName = prefix + ext;
        File file = new File(destinationFolderPath, destinationFileName);

        if (file.exists()) {
            success = false;
        }

        int duplicates = 0;
        while (!success) {
            duplicates++;
            destinationFileName = prefix + duplicates + ext;
            //check target file location
            file = new File(destinationFolderPath, destinationFileName);
            if (!file.exists()) {
                success = true;
            }
        }

        return "file://" + destinationFolderPath + File.separator + destinationFileName;
    }

    /**
     * Automatically checks permissions before setting the wallpaper
     */
    private void setWallpaperWithPermission() {

        // Sets the wallpaper at once when WRITE_EXTERNAL_STORAGE is already granted; otherwise it
        // asks for the permission, first through the rationale dialog if the system says one
        // should be shown, and the grant arrives in onRequestPermissionsResult.
        permissionRequestCode = 2;

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(
                                            Photogallery_1588635146_125fcccfeb_Content.this,
                                            new String[]{
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            permissionRequestCode);
                                }
                            }
                        });
            } else {
                // Storage permission has not been granted yet. Request it directly.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            setWallpaper(viewPager.getCurrentItem());
        }
    }

    /**
     * Positions outside 0..getCount()-1 are ignored. instantiateItem hands back the page the
     * adapter already holds or creates one, and records it in fragments.
     */
    private void setCaptionState(int position, boolean enabled, boolean animate) {
        if (position < 0 || position >= pagerAdapter.getCount()) {
            return;
        }
        final PhotoViewerFragment viewerFragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
        if (viewerFragment == null) {
            return;
        }
        viewerFragment.setCaptionVisible(enabled, animate);
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2 is handled here; the result applies to the page current when it
        // arrives, not when it was asked for.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // Received permission result for WRITE_EXTERNAL_STORAGE permission.
        // Check if the only required permission has been granted
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Permission has been granted
            setWallpaper(viewPager.getCurrentItem());
        }
    }

    private void showPermissionRationale(final String message, final DialogInterface.OnClickListener onClickListener) {
        // The same listener is passed twice; the one from setWallpaperWithPermission acts only on
        // BUTTON_POSITIVE.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onClickListener)
                .setNegativeButton(android.R.string.cancel, onClickListener)
                .create()
                .show();
    }

    /**
     * Copies the asset into getFilesDir under the current time in milliseconds plus the asset's
     * extension, e.g. "<millis>.png", then exposes it through the "<package>.provider" authority
     * with read permission granted. Any exception during the copy or URI lookup makes the result
     * null.
     */
    private Intent buildShareIntent(int position) {

        Intent sharePhotoIntent = null;

        if (shareEnabled) {
            sharePhotoIntent = new Intent(Intent.ACTION_SEND);
            sharePhotoIntent.setType("image/*");

            final String assetPath = getPhotoAssetPath(position);
            if (assetPath == "") {
                return null;
            }

            final String fileExtension = assetPath.substring(assetPath.lastIndexOf("."));
            final String newPhotoFileName = System.currentTimeMillis() + fileExtension;
            File file = new File(this.getFilesDir(), newPhotoFileName); // app-private storage

            try (InputStream inputStream = getAssets().open(assetPath);
                 FileOutputStream outputStream = new FileOutputStream(file)) {
                byte[] buffer = new byte[1024];
                int size;
                while ((size = inputStream.read(buffer, 0, 1024)) > 0) {
                    outputStream.write(buffer, 0, size);
                }
                outputStream.close();
                inputStream.close();

                Uri uriToImage = FileProviderWrapper.getUriForFile(this.getApplicationContext(), getPackageName() + ".provider", file);

                sharePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sharePhotoIntent.putExtra(Intent.EXTRA_STREAM, uriToImage);
            }
            catch (Exception e) {
                sharePhotoIntent = null;
            }
        }
        return sharePhotoIntent;
    }

    /**
     * Returns null when sharing is disabled or buildShareIntent failed, otherwise wraps the intent
     * in a chooser titled share_using.
     */
    private Intent buildShareChooser(int position) {

        Intent chooser = null;

        if (shareEnabled) {
            Intent shareIntent = buildShareIntent(position);

            if (shareIntent != null) {
                chooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return chooser;
    }

    /**
     * Returns "" for a position outside the photo_files array or an empty entry; otherwise
     * prefixes the gallery asset folder, e.g. entry "a.jpg" gives ".../gallery_0/a.jpg".
     */
    private String getPhotoAssetPath(int position) {
        final Resources resources = this.getResources();
        final String[] photoFiles = resources.getStringArray(R.array.Photogallery_1588635146_125fcccfeb_photo_files);
        if (position < 0 || position >= photoFiles.length || "".equals(photoFiles[position])) {
            return "";
        }
        return "Photogallery_1588635146_125fcccfeb/gallery_0/" + photoFiles[position];
    }

    @SuppressWarnings("deprecation")
    private void setWallpaper(int position) {

        if (!wallpaperEnabled) {
            return;
        }

        // Only below API 9 with no chooser available is the stream handed straight to
        // WallpaperManager; every other case goes through setWallpaperWithChooser.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.shouldUseAttachIntent()) {
            final String assetFileName = getPhotoAssetPath(position);

            if (assetFileName == "") {
                return;
            }

            try (InputStream inputStream = this.getResources().getAssets().open(assetFileName)) {
                // Set before setStream so the wallpaper-changed broadcast finds it true and shows
                // the success toast.
                wallpaperPending = true;

                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);

                wallpaperManager.setStream(inputStream);
            }
            catch (IOException e) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
            return;
        }

        setWallpaperWithChooser(position);
    }

    private void setWallpaperWithChooser(int position) {

        if (!wallpaperEnabled) {
            return;
        }

        final String assetFileName = getPhotoAssetPath(position);

        if (assetFileName == "") {
            return;
        }

        // Copies the photo to the Pictures subfolder and looks up or inserts its MediaStore row;
        // the chooser needs that content URI, not the asset path.
        Uri imageFileUri = copyPhotoToPictures(position, wallpaperEnabled);
        if (imageFileUri == null) {
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            return;
        }
        Uri dataUri = getMediaUri(this, (new File(imageFileUri.getPath())));
        if (dataUri == null) {
            return;
        }

        // ACTION_ATTACH_DATA lets the user pick an app to use the image with, such as a wallpaper
        // setter; NEW_TASK starts the chooser in its own task.
        Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
        setAsIntent.setDataAndType(dataUri, "image/*");
        setAsIntent.putExtra("mimeType", "image/*");
        setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        Intent wrapperIntent = Intent.createChooser(setAsIntent, this.getString(R.string.set_as_chooser_title));
        wrapperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            startActivity(wrapperIntent);
        } catch (ActivityNotFoundException e) {
            // When no activity can take the chooser, the helper's fallback is preferred; only
            // without one is the asset streamed directly into WallpaperManager.
            if (WallpaperHelper.hasFallbackHandler()) {
                WallpaperHelper.runFallbackHandler(this);
                return;
            }

            // no app handles the chooser, set the wallpaper directly
            try (InputStream inputStream = this.getResources().getAssets().open(assetFileName)) {
                wallpaperPending = true;

                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);

                wallpaperManager.setStream(inputStream);
            }
            catch (IOException ioException) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
            catch (NullPointerException ignored) {
                // ignored
            }
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reads the same key with the same default of true as onCreate, before the superclass restores
     * view state.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if(savedInstanceState != null){
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        if(state != null){
            // Saved under the key that onCreate and onRestoreInstanceState read back.
            state.putBoolean("CaptionState", captionsVisible);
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
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate.
        this.unregisterReceiver(wallpaperChangeReceiver);
    }

    /**
     * Broadcast receiver
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores changes this activity did not start; after a confirmed change the flag is
            // reset, so the toast shows once per set.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * The ViewPager/FragmentStatePagerAdapter class
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Maps a page position to a weak reference to its fragment, so caption updates can reach
         * pages in memory without keeping them alive; destroyItem clears the reference but keeps
         * the key.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            final Fragment fragment;
            Resources resources = Photogallery_1588635146_125fcccfeb_Content.this.getResources();
            if (resources != null) {
                final String[] photoFiles = resources.getStringArray(R.array.Photogallery_1588635146_125fcccfeb_photo_files);
                final String[] photoTitles = resources.getStringArray(R.array.Photogallery_1588635146_125fcccfeb_photo_titles);
                final String[] photoCaptions = resources.getStringArray(R.array.Photogallery_1588635146_125fcccfeb_photo_captions);

                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    final String uri = "Photogallery_1588635146_125fcccfeb/gallery_0/" + photoFiles[position];
                    fragment = PhotoViewerFragment.newInstance(
                        uri,
                        photoTitles[position],
                        photoCaptions[position],
                        captionsVisible,
                        captionStore
                    );
                    return fragment;
                }
            }
            fragment = null;
            return fragment;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            final PhotoViewerFragment viewerFragment;
            final Object object = super.instantiateItem(container, position);
            if (object != null) {
                viewerFragment = (PhotoViewerFragment) object;
                final WeakReference<Fragment> fragmentRef = fragments.get(position);
                if (fragmentRef != null) {
                    fragmentRef.clear();
                }
                fragments.put(position, new WeakReference<Fragment>(viewerFragment));
            }
            return object;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            final WeakReference<Fragment> fragmentRef = fragments.get(position);
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }

        @Override
        public final int getCount() {
            Resources resources = Photogallery_1588635146_125fcccfeb_Content.this.getResources();
            final String[] photoFiles = resources.getStringArray(R.array.Photogallery_1588635146_125fcccfeb_photo_files);
            return photoFiles.length;
        }
    }
}
