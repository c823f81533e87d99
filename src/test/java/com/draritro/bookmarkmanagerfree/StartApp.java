/*
 * Launches the app through Robolectric the way the launcher would, prints every visible non-empty
 * text on the first screen and renders the whole window into a PNG. The one test method does the
 * launching and drawing, and print walks the view tree. Native graphics mode and the fixed screen
 * qualifier make drawing produce real pixels at a known screen size.
 */
package com.draritro.bookmarkmanagerfree;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as Android does (mainApp, then the manifest's launcher activity), prints what its
 * main screen shows and writes target/main_screen.png. Not part of the test run: README says how
 * to start it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Registers Picasso's provider under its authority before the activity is built, so it
        // exists when the screen starts loading images.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.draritro.bookmarkmanagerfree.com.squareup.picasso");
        // The launch intent comes from the package manager, so this follows whatever activity the
        // manifest marks as launcher instead of a hard-coded class; with no launcher it is null
        // and the next line throws.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass checks the cast at once: a launcher class that is not an Activity throws
        // ClassCastException here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume and makes the window visible, so the decor view is
        // attached and already has a size.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        View root = activity.getWindow().getDecorView();
        print(root);
        // Measures and lays out again at the size the window already has, with EXACTLY specs, so
        // the drawing below reflects the current view state.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if target does not exist the stream
        // cannot open and the test fails. try-with-resources closes the file even when compress
        // fails.
        try (FileOutputStream out = new FileOutputStream("target/main_screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/main_screen.png");
    }

    /**
     * Depth-first, parent before children. isShown is true only when the view and all its
     * ancestors are visible, so text inside hidden containers is skipped; Button and EditText are
     * TextView subclasses, so their text prints too.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
