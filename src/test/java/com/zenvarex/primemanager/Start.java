/*
 * Starts the app's launcher activity the way a device would, after Device.prepare() and six
 * one-kilobyte sample files on external storage. It then renders the window to PNG files under
 * target and prints the visible texts. The launcher is not named in the code: it is resolved
 * through the package manager with the main/launcher intent limited to this package, and the first
 * match is built with that intent. Native graphics mode makes View.draw produce real pixels on the
 * configured 360 by 640 dp xhdpi screen.
 */
package com.zenvarex.primemanager;

import static com.zenvarex.primemanager.Screen.settle;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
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
import java.nio.file.Files;
import java.util.List;

/**
 * The start command (README): does the device's part (Device, and a few files on external
 * storage), starts the launcher activity as the device would, saves what the
 * screen shows to target/screen.png, and with the drawer open to target/screen-drawer.png, and
 * prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        File storage = Device.prepare();
        for (String path : new String[]{"DCIM/Camera/photo.jpg", "Music/song.mp3", "Movies/clip.mp4",
                "Documents/notes.pdf", "Download/archive.zip", "Download/tool.apk"}) {
            File file = new File(storage, path);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[1024]);
        }

        // Limiting the query to the app's package keeps other packages' launchers out;
        // found.get(0) requires at least one match.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        // The resolved class name is set on the intent and also loaded as an Activity subclass, so
        // Robolectric builds exactly the activity the intent names.
        launch.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name)
                .asSubclass(Activity.class);

        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Settling before drawing lets loaded content reach the screen; the target folder must
        // already exist for the PNG to be written.
        settle();
        View screen = activity.getWindow().getDecorView();
        save(screen, new File("target/screen.png"));
        System.out.println("Started " + launcher.getName() + ", screen saved to target/screen.png");
        printTexts(screen);

        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.activity_main_drawer_layout);
        // The drawer opens without animation, so after settle() it is fully open for the second
        // capture; afterwards only the drawer's list texts are printed.
        drawer.openDrawer(GravityCompat.START, false);
        settle();
        save(screen, new File("target/screen-drawer.png"));
        System.out.println("Drawer opened, screen saved to target/screen-drawer.png");
        printTexts(activity.findViewById(R.id.activity_main_nav_drawer_recycler_view));
    }

    /**
     * Draws the laid-out view into an ARGB_8888 bitmap of its own size and writes it as PNG, for
     * which the quality value has no effect.
     */
    private static void save(View screen, File png) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Depth-first walk that skips any view that is not VISIBLE together with its children, and
     * prints each non-empty TextView text indented by two spaces.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
