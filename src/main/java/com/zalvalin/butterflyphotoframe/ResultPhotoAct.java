/*
 * Shows the finished picture held in the shared static Utility.tempImage and offers save, share
 * and back-to-edit actions. onCreate loads a banner and an interstitial ad, then shows the image
 * and wires the three buttons to onClick. Saving and sharing each copy the bitmap reference and
 * work on a new background thread, posting toasts or the share chooser back to the UI thread. The
 * share button records its id in a field so that, if the interstitial is shown first, the ad's
 * close callback can carry on with the share.
 */
package com.zalvalin.butterflyphotoframe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ResultPhotoAct extends Activity implements AppInterface,
View.OnClickListener {

	private String stPath;
	private InterstitialAd interstitial;
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result_editor);
		// loadAd has to run after setContentView because it looks up the banner view, and it
		// assigns interstitial before any click can test it.
		loadAd();
		bindView();
		addListner();
	}

	@Override
	public void init() {

	}

	@Override
	public void bindView() {
		try {
			ImageView imageView = findViewById(R.id.ivBackgroundFrameForDisplayFinalPhoto);
			// The bitmap is shared static state; a failure here is only logged, leaving the view
			// without the picture.
			imageView.setImageBitmap(Utility.tempImage);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void addListner() {
		findViewById(R.id.ibtnSaveForResultEditor)
				.setOnClickListener(this);
		findViewById(R.id.ibtnShareForResultEditor)
				.setOnClickListener(this);
		findViewById(R.id.ibtnEditForResultEditor)
				.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ibtnSaveForResultEditor:
			savePhoto();
			break;
		case R.id.ibtnShareForResultEditor:
			// Stored so that onAdClosed knows which action to continue once the ad is dismissed.
			id = R.id.ibtnShareForResultEditor;

			// If the ad is not ready yet, sharing starts at once instead of waiting for it.
			if (interstitial != null && interstitial.isLoaded()) {

				interstitial.show();

			} else {
				shareImage();
			
			}

			break;
		case R.id.ibtnEditForResultEditor:
			// The shared bitmap is cleared before returning to the previous screen.
			Utility.tempImage = null;
			finish();
			break;
		}

	}

	public void savePhoto() {
		// The bitmap is copied to a final local at click time, so the thread keeps that bitmap
		// even if tempImage is reassigned while it runs.
		final Bitmap image = Utility.tempImage;
		new Thread() {
			public void run() {
				File file = getOutputMediaFile(ResultPhotoAct.this, "image");
				// The stream is closed automatically; a file that cannot be opened or written, or
				// a null bitmap, ends in the catch and the "Image not saved" toast.
				try (FileOutputStream out = new FileOutputStream(file)) {
					// PNG is lossless, so the quality argument has no effect for this format.
					image.compress(Bitmap.CompressFormat.PNG, 90,
							out);
					// Toasts must be shown on the UI thread, hence runOnUiThread from the worker
					// thread.
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(ResultPhotoAct.this,
									"Image Saved", Toast.LENGTH_LONG).show();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(ResultPhotoAct.this,
									"Image not saved", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}.start();
	}

	@SuppressLint("SimpleDateFormat")
	public File getOutputMediaFile(Context mContext, String type) {
		File mediaFile = null;
		File mediaStorageDir;
		// With external storage mounted, files go into a folder named after the app; otherwise
		// they go into the app's cache directory.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			mediaStorageDir = new File(
					Environment.getExternalStorageDirectory(),
					getString(R.string.app_name));
		} else {

			mediaStorageDir = mContext.getCacheDir();
		}
		// If mkdirs fails, opening the output stream later throws and savePhoto reports the
		// failure.
		if (!mediaStorageDir.exists()) {
			mediaStorageDir.mkdirs();
		}

		// The name has one-second resolution, so two saves within the same second get the same
		// name and the second overwrites the first.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		// Any type other than "image", compared case-insensitively, gets an .mp4 name.
		if (type.equalsIgnoreCase("image")) {
			mediaFile = new File(mediaStorageDir, timeStamp + ".png");
		} else {
			mediaFile = new File(mediaStorageDir, timeStamp + ".mp4");
		}
		return mediaFile;
	}

	public void shareImage() {
		final Bitmap image = Utility.tempImage;
		new Thread() {
			public void run() {
				try {

					// The bitmap is added to the system media store, and the returned URI string
					// becomes the stream attached to the share intent.
					stPath = MediaStore.Images.Media.insertImage(
							getContentResolver(), image, "title",
							null);
					final Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/png");
					shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(stPath));
					shareIntent.putExtra(
							Intent.EXTRA_TEXT,
							"Get Exclusive "
									+ getString(R.string.app_name)
									+ " from : https://play.google.com/store/apps/details?id="
									+ getPackageName());
					// The chooser is started on the UI thread once the media store insert has
					// finished on the worker thread.
					runOnUiThread(new Runnable() {
						public void run() {
							startActivity(Intent.createChooser(shareIntent,
									"Share Your New Suit..."));
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(ResultPhotoAct.this,
									"Image not shared", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}.start();

	}

	public void loadAd() {
		// Look up the AdView as a resource and load a request.
		AdView adView = this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.aminter));
		interstitial.loadAd(adRequest);

		// onAdClosed dispatches on the id set in onClick; only the share id leads to an action.
		interstitial.setAdListener(new AdListener() {
			public void onAdClosed() {
				// id stays 0 until the share button is pressed, so closing an ad before that falls
				// to the default case and does nothing.
				switch (id) {

				case R.id.ibtnShareForResultEditor:
					shareImage();
					break;

				default:
					break;
				}
			}
		});
	}

}
