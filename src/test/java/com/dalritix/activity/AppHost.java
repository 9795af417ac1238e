/*
 * Runs as a single JUnit test under Robolectric with native graphics. It resolves the launcher
 * activity through the package manager and drives it through setup. It then prints the visible
 * view tree as indented lines and renders the decor view into a PNG.
 */
package com.dalritix.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric, its host here (README: mvn -q test -Dtest=AppHost): the
 * application (with TestMyAppliction's host part), then the activity that the manifest's
 * MAIN/LAUNCHER intent names. Prints the home screen's visible views and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    @Test
    public void start() throws Exception {
        // getLaunchIntentForPackage returns null when no launcher activity is declared, and the
        // next step would then fail.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup drives the activity through create, start, resume and visible, so the window is
        // laid out before it is printed and drawn.
        Activity home = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        View root = home.getWindow().getDecorView();
        System.out.println("Started " + home.getClass().getName());
        print(root, "");
        // createBitmap needs a positive width and height, so this depends on the decor view having
        // been laid out by setup.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File out = new File("target", "home.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Picture: " + out.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // A view that is not shown, itself or through a hidden ancestor, is skipped together with
        // its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Only positive ids whose top byte is 0x7f, the app package's resource ids, are looked up
        // by name. Any other id prints without a name.
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
                ? " @id/" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + " [" + view.getLeft() + ","
                + view.getTop() + " " + view.getWidth() + "x" + view.getHeight() + "]");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of children is printed two spaces deeper, in child index order.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
