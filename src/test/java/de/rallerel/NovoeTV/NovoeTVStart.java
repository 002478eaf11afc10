/*
 * Starts the app the way a launcher would: it asks the package manager for the
 * ACTION_MAIN/CATEGORY_LAUNCHER activity of this package, loads that class and runs its lifecycle
 * with Robolectric. If setup throws, the exception is followed to its innermost cause, and the
 * first stack frame in the app's own package is printed. Whatever view tree exists afterwards is
 * measured and laid out at a fixed 360 by 640 pixels, drawn with native graphics into a PNG, and
 * printed as an indented outline with resource names and texts.
 */
package de.rallerel.NovoeTV;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start under Robolectric, with the IPTV server stand-in: `mvn -q test -Dtest=NovoeTVStart`.
 * App starts from the manifest, then the manifest's launcher activity; the launcher's view tree is printed
 * and its screen written to target/novoetv-start.png. Where a hidden string stops the start, it says where.
 * Not a test: its name does not end in Test, so `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NovoeTVStart {

    @Test
    public void start() throws Exception {
        StubServer stub = new StubServer(RuntimeEnvironment.getApplication());
        System.out.println("IPTV server stand-in on " + stub.server.getUrl());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match; if the manifest declares no launcher activity, the run
        // ends with an IndexOutOfBoundsException.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        System.out.println("Launcher: " + launcher.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        // The launcher intent is passed in, so getIntent in the activity sees the same action and
        // category a real start would.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, main);
        try {
            // A throw here is caught, so the screen is still drawn in whatever state onCreate
            // reached.
            controller.setup();
        } catch (RuntimeException e) {
            // setup may wrap the failure in several exceptions; the innermost cause is the one
            // thrown where the app's code stopped.
            Throwable cause = e;
            while (cause.getCause() != null)
                cause = cause.getCause();
            // Only the first frame from the app's package is printed; if no frame is from it,
            // nothing is printed.
            for (StackTraceElement frame : cause.getStackTrace())
                if (frame.getClassName().startsWith("de.rallerel.NovoeTV")) {
                    System.out.println("The start stops at " + frame + ": " + cause);
                    break;
                }
        }
        // The first child of the content frame is the layout from setContentView. If onCreate
        // stopped before that, root is null and measure throws.
        View root = ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        // EXACTLY specs of 360 by 640 match the w360dp-h640dp qualifiers, because at mdpi one dp
        // is one pixel.
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 360, 640);
        Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; under Maven that is the module root,
        // which holds target.
        try (FileOutputStream out = new FileOutputStream("target/novoetv-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/novoetv-start.png; view tree:");
        print(root, "  ");
        stub.stop();
    }

    private static void print(View view, String indent) {
        // Only app resources are named: their ids have 0x7f in the top byte (0x7f0a0012 >>> 24 ==
        // 0x7f). Framework ids and NO_ID (-1) are skipped, so getResourceEntryName never sees an
        // id it cannot resolve.
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f
                ? " id/" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof android.widget.TextView
                ? " \"" + ((android.widget.TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        // Depth-first recursion that adds two spaces of indent per level.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
