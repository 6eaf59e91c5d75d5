/*
 * Drives one headless launch of the app for a screenshot. start() first copies an optional host
 * folder onto the emulated storage and grants the storage permissions. It then resolves the
 * package's launcher activity, sets it up, and idles the main looper so that posted work can
 * finish. Finally it lays the decor view out at 1080x1920, draws it into start.png in the folder
 * from buildDir(), and walks the view tree with printTexts.
 */
package com.video.locker.allvideodownloader;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the manifest's launcher activity under Robolectric as the host, with the storage
 * permission granted as the user would, after copying the folder given by -Dvideos (if any) onto the
 * emulated storage. Writes start.png into the build directory and prints the texts that show.
 *   mvn -B test -Dtest=AppStart [-Dvideos=/path/to/a/folder/of/videos] [-DbuildDir=/path/to/target]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        String videos = System.getProperty("videos");
        if (videos != null && !videos.isEmpty()) {
            File source = new File(videos);
            // The folder keeps its own name at the storage root, so -Dvideos=/tmp/Video Downloader
            // lands in <storage>/Video Downloader, the folder BrowserActivity saves into.
            copy(source, new File(Environment.getExternalStorageDirectory(), source.getName()));
        }
        // Granted before the activity is built, so permission checks made while it is created
        // already see the grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first matching activity is used. If the manifest declares none, get(0) throws and
        // the run fails.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        // Twenty rounds of idling with 100 ms sleeps give background work about two seconds to
        // post results to the main thread before drawing.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }

        View root = activity.getWindow().getDecorView();
        // Explicit measure and layout give the decor view a fixed 1080x1920 size whatever the
        // emulated display is.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(buildDir(), "start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        System.out.println("Texts on the screen of " + type.getName() + ":");
        printTexts(root);
    }

    /** The build directory: where the build put the resource APK named in Robolectric's test config. */
    private static File buildDir() throws IOException {
        Properties config = new Properties();
        try (InputStream in = AppStart.class.getClassLoader().getResourceAsStream("com/android/tools/test_config.properties")) {
            config.load(in);
        }
        // The parent folder of the android_resource_apk path serves as the output folder. A
        // missing key makes the File constructor throw.
        return new File(config.getProperty("android_resource_apk")).getParentFile();
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty texts print, one per line with a two-space indent, in depth-first tree
        // order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void copy(File from, File to) throws IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            File[] children = from.listFiles();
            // listFiles returns null for a folder that can't be read, which then stays empty in
            // the copy.
            if (children != null) {
                for (File child : children) {
                    copy(child, new File(to, child.getName()));
                }
            }
        } else {
            try (InputStream in = new FileInputStream(from)) {
                // REPLACE_EXISTING lets a rerun overwrite files copied before.
                Files.copy(in, to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
