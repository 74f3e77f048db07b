/*
 * Drives the photo gallery activities, each named by a constant, through paging, sharing, setting
 * a wallpaper, failures and recreation. The open helper starts a gallery the way the dashboard
 * does, optionally with an index_position extra, and drains the main looper. The page helper
 * returns the current page's view once its photo, which is loaded on another thread, has a
 * drawable. Shares must offer a content uri under the app's own provider whose bytes equal the
 * asset. Wallpaper tests register MediaImagesProvider under MediaStore.AUTHORITY, so each copy the
 * gallery makes gets the next media id, starting at 1.
 */
package com.ixlerel.dev395873.app722160;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;

import mediastore.MediaImagesProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoGalleryTest {

    /**
     * Simple class names of gallery activities in this test's package. open turns each into a
     * class.
     */
    private static final String BOYS = "Photogallery_1588635146_125fcccfeb_Content";
    private static final String GIRLS = "Photogallery_1588635148_e9bb258394_Content";
    private static final String HAIR = "Photogallery_1588635152_c11323a8f1";

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens a gallery as the dashboard does, at index_position when it is not -1. */
    @SuppressWarnings("unchecked")
    private ActivityController<Activity> open(String name, int index) throws Exception {
        // The class name is built from this test's package, so every gallery name must be an
        // activity in that same package.
        final Intent intent = new Intent().setClassName(app, getClass().getPackage().getName() + "." + name);
        // -1 leaves the extra out, so the gallery starts on its default page.
        if (index != -1) {
            intent.putExtra("index_position", index);
        }
        // Class.forName returns Class<?>, hence the unchecked cast that buildActivity needs.
        final Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible before the looper
        // is drained.
        final ActivityController<Activity> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the page now shown, once its photo (loaded on a thread) is there. */
    private static View page(Activity activity) throws InterruptedException {
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // The adapter's item for the current position is taken as a PhotoViewerFragment, and its
        // view holds the photo and texts.
        final View view = ((PhotoViewerFragment) pager.getAdapter()
                .instantiateItem(pager, pager.getCurrentItem())).getView();
        final ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // The photo arrives from a background thread. Up to 500 rounds of sleeping 10 ms and
        // draining the looper, about 5 seconds, lets the main-thread step that sets it run.
        for (int i = 0; i < 500 && photo.getDrawable() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        // Failing here means the photo never loaded within the wait.
        assertNotNull(photo.getDrawable());
        return view;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private byte[] asset(String path) throws Exception {
        try (InputStream is = app.getAssets().open(path)) {
            return is.readAllBytes();
        }
    }

    /** The chooser last started, and the intent it offers, of the given action. */
    private static Intent chosen(Activity activity, String action) {
        // getNextStartedActivity removes the intent it returns, so each call looks at a newer
        // start.
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, target.getAction());
        return target;
    }

    private void assertSharesPhoto(Activity activity, String assetPath) throws Exception {
        final Uri uri = chosen(activity, Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM);
        // The uri authority is the package name plus ".provider", so the photo goes out through
        // the app's provider rather than as a file path.
        assertTrue(uri.toString().startsWith("content://" + app.getPackageName() + ".provider/"));
        // Reading through the content resolver proves the provider serves the very bytes of the
        // asset.
        try (InputStream is = app.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(asset(assetPath), is.readAllBytes());
        }
    }

    /** Long-presses the page's photo and picks the context menu item with the given title. */
    private static void contextItem(Activity activity, int title) throws Exception {
        // The long click must be consumed. The context menu then shows as the latest AlertDialog,
        // whose adapter holds the MenuItems.
        assertTrue(page(activity).findViewById(R.id.photo).performLongClick());
        final AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        final Adapter items = shadowOf(menu).getAdapter();
        // Titles are compared with the string resource, and every matching item is clicked because
        // the loop does not stop at the first.
        for (int i = 0; i < items.getCount(); i++) {
            if (((MenuItem) items.getItem(i)).getTitle().toString().equals(activity.getString(title))) {
                shadowOf(menu).clickOnItem(i);
            }
        }
        idle();
    }

    @Test
    public void galleriesShowPagesAndSwipe() throws Exception {
        final String[] names = {BOYS, GIRLS, HAIR};
        // Title arrays in the same order as names. Page titles are checked by position.
        final int[] titles = {R.array.Photogallery_1588635146_125fcccfeb_photo_titles,
                R.array.Photogallery_1588635148_e9bb258394_photo_titles,
                R.array.Photogallery_1588635152_c11323a8f1_photo_titles};
        // The first two galleries open on page 1 from index 1, while the third is expected on page
        // 0 despite the same index.
        final int[] startPages = {1, 1, 0};
        for (int g = 0; g < names.length; g++) {
            final Activity activity = open(names[g], 1).get();
            final String[] pageTitles = app.getResources().getStringArray(titles[g]);
            final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
            assertEquals(names[g], startPages[g], pager.getCurrentItem());
            View view = page(activity);
            assertEquals(pageTitles[startPages[g]], text(view, R.id.photo_title));
            // Each test photo is expected to have an intrinsic width of 120 px.
            assertEquals(120, ((ImageView) view.findViewById(R.id.photo)).getDrawable().getIntrinsicWidth());
            // Captions start hidden.
            assertEquals(View.GONE, view.findViewById(R.id.photo_caption).getVisibility());

            // Swiping to page 2 must load that page's photo and title too.
            pager.setCurrentItem(2);
            idle();
            assertEquals(pageTitles[2], text(page(activity), R.id.photo_title));
        }
    }

    @Test
    public void sharesPhotoFromMenuAndContextMenu() throws Exception {
        // Index 2 opens the third page, whose shared file is photo_3.png, so page n maps to
        // photo_(n+1).
        final Activity activity = open(BOYS, 2).get();
        shadowOf(activity).clickMenuItem(R.id.share);
        assertSharesPhoto(activity, "Photogallery_1588635146_125fcccfeb/gallery_0/photo_3.png");

        contextItem(activity, R.string.photo_context_menu_share);
        assertSharesPhoto(activity, "Photogallery_1588635146_125fcccfeb/gallery_0/photo_3.png");
    }

    @Test
    public void setsWallpaperThroughAttachDataChooser() throws Exception {
        // Wallpaper copies are inserted into this in-memory media provider, which hands out ids 1,
        // 2 and so on.
        Robolectric.setupContentProvider(MediaImagesProvider.class, MediaStore.AUTHORITY);
        final Activity activity = open(BOYS, -1).get();
        // Copies land in a named subfolder of the public Pictures directory.
        final File folder = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "ستايل الأطفال");
        // With no index the gallery opens on page 0, whose photo is photo_1.png.
        final byte[] photo = asset("Photogallery_1588635146_125fcccfeb/gallery_0/photo_1.png");

        // without the storage permission it is asked for, and nothing is copied
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertFalse(folder.exists());
        // Clearing drops anything started during the permission request, so the next check sees
        // only what follows the grant.
        shadowOf(activity).clearNextStartedActivities();

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // The first copy is media row 1, and the chooser offers ATTACH_DATA for that row's uri.
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"),
                chosen(activity, Intent.ACTION_ATTACH_DATA).getData());
        // The copy keeps the asset's bytes under wallpaper.png.
        assertArrayEquals(photo, Files.readAllBytes(new File(folder, "wallpaper.png").toPath()));

        // A second set from the context menu does not overwrite: it writes wallpaper1.png and
        // becomes row 2.
        contextItem(activity, R.string.photo_context_menu_wallpaper);
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2"),
                chosen(activity, Intent.ACTION_ATTACH_DATA).getData());
        assertArrayEquals(photo, Files.readAllBytes(new File(folder, "wallpaper1.png").toPath()));
    }

    @Test
    public void wallpaperFallsBackToThePlatformPickerWhenNoAppTakesTheChooser() throws Exception {
        Robolectric.setupContentProvider(MediaImagesProvider.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final Activity activity = open(BOYS, -1).get();
        // A resolvable activity is registered only for ACTION_SET_WALLPAPER.
        final ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "android";
        picker.activityInfo.name = "WallpaperPicker";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        // With activity checking on, starting an intent nothing resolves fails, so the chooser
        // cannot start and the gallery should fall back to the platform picker.
        shadowOf(app).checkActivities(true);

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void copiesThatStorageCannotTakeStartNoChooser() throws Exception {
        Robolectric.setupContentProvider(MediaImagesProvider.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A file stands where each folder the copies go to should be.
        final File pictures = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "ستايل الأطفال");
        // The parent folders must exist for createNewFile to put a plain file where the subfolder
        // goes.
        pictures.getParentFile().mkdirs();
        final File files = app.getFilesDir();
        // The app's files directory is also replaced by a plain file. All three steps must
        // succeed, or the failure paths below would not be reached.
        assertTrue(pictures.createNewFile() && files.delete() && files.createNewFile());

        // In every gallery, share must start nothing when its copy cannot be written.
        for (String name : new String[] {BOYS, GIRLS, HAIR}) {
            final Activity activity = open(name, 1).get();
            shadowOf(activity).clickMenuItem(R.id.share);
            assertNull(name, shadowOf(activity).getNextStartedActivity());
        }

        final Activity activity = open(BOYS, 1).get();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // A failed wallpaper copy starts no chooser and toasts the failure message instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(app.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void outOfRangePositionStartsNoChooser() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final Activity activity = open(BOYS, -1).get();
        // setWallpaper(int) is private, so reflection calls it directly with position 3 to check
        // the out-of-range guard.
        final Method setWallpaper = activity.getClass().getDeclaredMethod("setWallpaper", int.class);
        setWallpaper.setAccessible(true);
        setWallpaper.invoke(activity, 3);
        // No intent at all should follow an out-of-range position.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void captionStateSurvivesRecreation() throws Exception {
        final ActivityController<Activity> controller = open(GIRLS, -1);
        // The captions menu item turns captions on for the shown page.
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        idle();
        assertEquals(View.VISIBLE, page(controller.get()).findViewById(R.id.photo_caption).getVisibility());

        // recreate() destroys and rebuilds the activity through saved state, and captions must
        // still be visible afterwards.
        controller.recreate();
        idle();
        final View view = page(controller.get());
        assertEquals(View.VISIBLE, view.findViewById(R.id.photo_caption).getVisibility());
        // The caption text is the first entry of this gallery's caption array, for page 0.
        assertEquals(app.getResources().getStringArray(
                R.array.Photogallery_1588635148_e9bb258394_photo_captions)[0],
                text(view, R.id.photo_caption));
    }
}
