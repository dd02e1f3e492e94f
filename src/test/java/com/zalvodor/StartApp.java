/*
 * A Robolectric run that walks the launch chain from the package's launcher intent, building each
 * activity and following the next activity it starts until one starts nothing. The last activity's
 * window is then laid out at 480 by 800. Its visible non-empty texts are printed depth first, and
 * the frame is drawn into target/screen.png.
 */
package com.zalvodor;

import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The start: Robolectric stands in for the phone. Launches the manifest's launcher activity, follows
 * the activities it starts to the first screen a user sees, prints that screen's texts and writes
 * target/screen.png. Run: mvn -q test -Dtest=StartApp (start the content server first).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.zalvodor");
		Activity activity = null;
		// Each activity is fully set up before its started intent is read, so a screen that
		// forwards during creation passes its intent on; the loop ends at the first screen that
		// starts nothing.
		while (intent != null) {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			System.out.println("started: " + cls.getSimpleName());
			activity = Robolectric.buildActivity(cls, intent).setup().get();
			intent = shadowOf(activity).getNextStartedActivity();
		}
		// The decor view is measured and laid out by hand at a fixed 480x800, so drawing has real
		// bounds.
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so the target folder must already exist
		// there.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/screen.png");
	}

	private static void printTexts(View view) {
		// A hidden view is skipped together with its children, so texts inside a hidden parent are
		// not printed.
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
