/*
 * Robolectric tests that drive the app by tapping views and following the intents each tap starts:
 * splash to editor, editor to camera or gallery and back, and editor to the result screen. The
 * helpers chain these steps. editor opens MainActivity from the splash, editorWithPhoto feeds it a
 * fake camera bitmap, and done taps Done and opens ResultPhotoAct. The fake photo is red on its
 * left half and blue on its right, so pixel colours in the framed image show where the photo
 * landed.
 */
package com.zalvalin.butterflyphotoframe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoFrameTest {

	private SplashScreen splash;

	@Before
	public void launch() {
		// Cleared so that no photo or image set by another test carries over through Utility's
		// static fields.
		Utility.tempPhoto = null;
		Utility.tempImage = null;
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.zalvalin.butterflyphotoframe");
		splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
		// Checks that the launcher entry is SplashScreen, where every flow here begins.
		assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// Takes the next started intent off the shadow queue, checks its target, and builds that
		// activity from it through create, start and resume.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private MainActivity editor() {
		splash.findViewById(R.id.btnSetAsWallpaperForSlapSceen).performClick();
		return next(splash, MainActivity.class);
	}

	private static Bitmap halves(int width, int height) {
		Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bm.eraseColor(Color.RED);
		// Every column from width / 2 on turns blue; for example, halves(8, 4) gives columns 0-3
		// red and 4-7 blue.
		for (int x = width / 2; x < width; x++)
			for (int y = 0; y < height; y++)
				bm.setPixel(x, y, Color.BLUE);
		return bm;
	}

	private static Bitmap shown(Activity a, int id) {
		return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
	}

	private static void await(Callable<Boolean> done) throws Exception {
		// Polls up to 1000 times with 10 ms sleeps, about ten seconds, idling the main looper so
		// that posted work such as a toast can run. The final assertion fails if done never turns
		// true.
		for (int i = 0; i < 1000 && !done.call(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.call());
	}

	private static Intent answer(Activity editor, int button, int request, int result, Intent data) {
		editor.findViewById(button).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(request, asked.requestCode);
		// Clearing the queue keeps this for-result intent from being read later by
		// getNextStartedActivity.
		shadowOf(editor).clearNextStartedActivities();
		// Delivers the reply straight to onActivityResult, with no camera or gallery app involved.
		shadowOf(editor).receiveResult(asked.intent, result, data);
		return asked.intent;
	}

	private MainActivity editorWithPhoto() {
		MainActivity editor = editor();
		Intent asked = answer(editor, R.id.btnCamera, Utility.CHOOSE_FROM_CAMERA, Activity.RESULT_OK,
				new Intent().putExtra("data", halves(60, 30)));
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
		return editor;
	}

	private static ResultPhotoAct done(MainActivity editor) {
		editor.findViewById(R.id.btnDone).performClick();
		return next(editor, ResultPhotoAct.class);
	}

	@Test
	public void splashStartOpensEditorAndFinishes() {
		editor();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void moreAppsOpensStoreSearchThroughAdThenAtOnce() {
		// The button is tapped twice, and both taps must end in the same store search intent.
		for (int tap = 0; tap < 2; tap++) {
			splash.findViewById(R.id.btnMoreWallpaperForSlapScreen).performClick();
			Intent view = shadowOf(splash).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals("market://search?q=pub:Sample Studio", view.getData().toString());
		}
	}

	@Test
	public void galleryPhotoShowsAndCancelledPickKeepsIt() throws Exception {
		MainActivity editor = editor();
		File file = new File(editor.getCacheDir(), "pick.png");
		FileOutputStream out = new FileOutputStream(file);
		halves(8, 4).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The URI points at a PNG file, which MainActivity decodes through the content resolver.
		Intent asked = answer(editor, R.id.btnGallery, Utility.CHOOSE_FROM_GALLEY, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(file)));
		assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
		assertEquals(Utility.IMAGE_MIME_TYPE, asked.getType());
		Bitmap photo = Utility.tempPhoto;
		assertTrue(halves(8, 4).sameAs(photo));
		// A cancelled pick with null data must leave both the stored bitmap and the shown bitmap
		// untouched.
		answer(editor, R.id.btnGallery, Utility.CHOOSE_FROM_GALLEY, Activity.RESULT_CANCELED, null);
		assertSame(photo, Utility.tempPhoto);
		assertSame(photo, shown(editor, R.id.ivPhoto));
	}

	@Test
	public void cameraPhotoShows() {
		MainActivity editor = editorWithPhoto();
		assertTrue(halves(60, 30).sameAs(Utility.tempPhoto));
		assertSame(Utility.tempPhoto, shown(editor, R.id.ivPhoto));
	}

	@Test
	public void doneWithoutPhotoOnlyTellsSo() {
		MainActivity editor = editor();
		editor.findViewById(R.id.btnDone).performClick();
		assertEquals("Choose a photo first", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(editor).getNextStartedActivity());
	}

	@Test
	public void doneFramesCroppedPhotoWithChosenFrame() {
		MainActivity editor = editorWithPhoto();
		ResultPhotoAct result = done(editor);
		Bitmap image = Utility.tempImage;
		// The result takes the default frame's size, 120 by 120.
		assertEquals(120, image.getWidth());
		assertEquals(120, image.getHeight());
		// Pixel (5, 60) shows the frame's own colour covering the photo. Pixels (30, 60) and (90,
		// 60) show the photo's red and blue halves, so the halves fall on either side of x = 60.
		assertEquals(Color.rgb(204, 0, 0), image.getPixel(5, 60));
		assertEquals(Color.RED, image.getPixel(30, 60));
		assertEquals(Color.BLUE, image.getPixel(90, 60));
		assertSame(image, shown(result, R.id.ivBackgroundFrameForDisplayFinalPhoto));

		LinearLayout strip = editor.findViewById(R.id.llFrames);
		// There is one thumbnail per frame name. Tapping the sixth changes frameId, and pixel (5,
		// 60) then takes that frame's colour.
		assertEquals(40, strip.getChildCount());
		strip.getChildAt(5).performClick();
		done(editor);
		assertEquals(Color.rgb(255, 204, 51), Utility.tempImage.getPixel(5, 60));
	}

	@Test
	public void editReturnsToEditorThatStillWorks() {
		MainActivity editor = editorWithPhoto();
		ResultPhotoAct result = done(editor);
		result.findViewById(R.id.ibtnEditForResultEditor).performClick();
		// Edit clears the result image and finishes the result screen, and the editor underneath
		// must still work.
		assertNull(Utility.tempImage);
		assertTrue(result.isFinishing());
		done(editor);
		assertEquals(Color.RED, Utility.tempImage.getPixel(30, 60));
	}

	@Test
	public void saveWritesThePng() throws Exception {
		ResultPhotoAct result = done(editorWithPhoto());
		result.findViewById(R.id.ibtnSaveForResultEditor).performClick();
		await(() -> "Image Saved".equals(ShadowToast.getTextOfLatestToast()));
		File[] saved = result.getCacheDir().listFiles((dir, name) -> name.endsWith(".png"));
		assertTrue(Utility.tempImage.sameAs(BitmapFactory.decodeFile(saved[0].getPath())));
	}

	@Test
	public void shareSendsMediaStoreImageWithStoreLink() throws Exception {
		ResultPhotoAct result = done(editorWithPhoto());
		result.findViewById(R.id.ibtnShareForResultEditor).performClick();
		// The share intent may not have started by the time the click returns, so the test polls
		// for it.
		await(() -> shadowOf(result).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(result).getNextStartedActivity();
		assertEquals("Share Your New Suit...", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser wraps the SEND intent, which carries the PNG as a content URI and text
		// ending in the app's store details link.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.zalvalin.butterflyphotoframe"));
	}
}
