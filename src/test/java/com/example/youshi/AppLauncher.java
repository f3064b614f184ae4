/*
 * Launches each screen in turn: the launcher intent names the first activity, Robolectric builds
 * it through its full start-up, background work is settled, its window is drawn to a PNG and the
 * intent of the next started activity is followed. It fails if a screen starts nothing or
 * MainActivity is not reached within ten screens.
 */
package com.example.youshi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.example.youshi.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way it starts for its users, with Robolectric as its host: the backend
 * replacement on a free port of this machine, then the manifest's application and launcher
 * activity, following each screen the app starts until MainActivity shows. Each screen reached is
 * drawn to target/screens/. Run with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppLauncher extends BackendTest {

	@Test
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		File screens = new File("target/screens");
		screens.mkdirs();
		for (int screen = 1; screen <= 10; screen++) {
			// The class is loaded from the intent's component name, so only explicit intents can
			// be followed.
			Class<? extends Activity> activityClass = Class.forName(
					intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
			TestUtil.settle();
			// Files are numbered by screen, so the first becomes 1-<its simple name>.png.
			draw(activity, new File(screens, screen + "-" + activityClass.getSimpleName() + ".png"));
			System.out.println("screen " + screen + ": " + activityClass.getName());
			if (activity instanceof MainActivity) {
				return;
			}
			Intent next = TestUtil.nextScreen();
			if (next == null) {
				throw new AssertionError(activityClass.getSimpleName() + " started no screen");
			}
			intent = next;
		}
		throw new AssertionError("MainActivity did not show within ten screens");
	}

	private static void draw(Activity activity, File file) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// The decor view's size comes from the w360dp-h640dp qualifiers, and native graphics mode
		// makes draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
