package it.mf.android.autobluetooth;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.mf.android.autobluetooth.activities.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as the phone does: the launcher activity, then prints what its main screen
 * shows and saves a picture of it as target/main-screen.png. Run on its own (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	/**
	 * NATIVE graphics mode lets draw() paint real pixels into the bitmap.
	 */
	@Test
	public void launch() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// a second of the phone's time: the fragments are added and the screen laid out
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		View screen = activity.getWindow().getDecorView();
		System.out.println("The main screen shows:");
		print(screen);
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The target directory must already exist, or FileOutputStream throws
		// FileNotFoundException.
		File file = new File("target/main-screen.png");
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality value 100 has no effect.
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Its picture: " + file.getAbsolutePath());
	}

	/**
	 * Depth-first walk that prints only TextViews currently shown, in layout order.
	 */
	private static void print(View view) {
		if (view instanceof TextView && view.isShown()) {
			System.out.println("  [" + ((TextView) view).getText() + "]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
