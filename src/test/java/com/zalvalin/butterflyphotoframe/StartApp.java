/*
 * The launcher activity is found through the package manager at run time rather than by naming a
 * class, so the screenshot follows whichever activity the manifest marks.
 */
package com.zalvalin.butterflyphotoframe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as the launcher would and writes its screen to target/screen.png. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Class.forName returns Class<?>, so an unchecked cast is needed for buildActivity.
		Class<Activity> type = (Class<Activity>) Class.forName(launch.getComponent().getClassName());
		// visible() attaches the decor view to a window so it is laid out; without that, its width
		// and height would be 0 and createBitmap would be given a zero size.
		View screen = Robolectric.buildActivity(type, launch).setup().visible().get()
				.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// The relative path resolves against the working directory, and target must already exist.
		File file = new File("target/screen.png");
		FileOutputStream out = new FileOutputStream(file);
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen: " + file.getAbsolutePath());
	}
}
