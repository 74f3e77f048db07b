/*
 * Drives one full app start and captures what it shows. It registers the media provider,
 * optionally starts the local feed server, and turns the screen property into an Intent. It then
 * runs the activity to visible and drains every started service, idling the main looper after each
 * one. After a short wait it prints the title and visible texts, then renders the decor view into
 * a PNG.
 */
package com.ixlerel.dev395873.app722160;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import mediastore.MediaImagesProvider;

/**
 * The app's start under its host, Robolectric: launches the launcher activity (or, with
 * -Dscreen=ClassName, that screen through the same Intent route), runs the services it starts
 * (the feed against the local YouTube stand-in unless -Dyoutube.api.base points elsewhere),
 * prints the toolbar title and the texts shown, and writes a screenshot to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // Registers MediaImagesProvider under the MediaStore authority, so resolver calls on
        // MediaStore uris reach it during this run.
        Robolectric.setupContentProvider(MediaImagesProvider.class, MediaStore.AUTHORITY);
        if (System.getProperty("youtube.api.base") == null) {
            // no request leaves this machine: the feed goes to the local stand-in
            FeedServiceTest.startStandIn();
        }
        final String screen = System.getProperty("screen", "");
        // A name without a dot is taken as a class in the app's package, e.g. screen=Dashboard_000
        // becomes the package name plus ".Dashboard_000"; a dotted name is used as written.
        final Intent intent = screen.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, screen.contains(".") ? screen : app.getPackageName() + "." + screen);
        // asSubclass throws ClassCastException if the named class is not an Activity.
        final Class<? extends Activity> clazz = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the lifecycle through resume, and visible attaches the window so views are
        // measured and given sizes.
        final Activity activity = Robolectric.buildActivity(clazz, intent).setup().visible().get();
        // Runs the tasks posted to the main thread during startup before any services are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent service;
        // Keeps draining until none are queued, so services started by earlier services or by
        // callbacks run during idle are handled too.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            final Class<? extends IntentService> serviceClass =
                    Class.forName(service.getComponent().getClassName()).asSubclass(IntentService.class);
            // handleIntent runs the service's work synchronously on this thread, so its results
            // exist before the next idle.
            Robolectric.buildIntentService(serviceClass, service).create().handleIntent();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Gives work on background threads time to finish and post back, then idle delivers those
        // posted results to the views.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Title: " + activity.getTitle());
        print(activity.getWindow().getDecorView());

        final View root = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size; createBitmap throws if either side is 0, which is
        // why the activity must be made visible.
        final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; FileOutputStream fails if target does not
        // exist.
        final File out = new File("target", clazz.getSimpleName() + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    /**
     * Depth-first walk in child order; a view that is not VISIBLE is skipped together with its
     * whole subtree.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty texts are printed, so blank labels do not add lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
