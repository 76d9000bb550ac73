/*
 * Entry screen with two buttons, each gated by an interstitial ad. A click records the button id,
 * then either shows the loaded interstitial or runs the action directly; when the ad closes, its
 * listener dispatches on the recorded id so the same action still runs. One action opens
 * MainActivity and closes this screen, the other opens a store search for the publisher's apps.
 */
package com.zalvalin.butterflyphotoframe;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class SplashScreen extends Activity {

	private InterstitialAd interstitial;
	protected int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);
		
		// loadAd runs before addListner so interstitial is already assigned when a click checks
		// it.
		loadAd();

		addListner();
	}

	/***
	 * this method is use to add listener to xml component like buttons
	 * */
	private void addListner() {
		findViewById(R.id.btnSetAsWallpaperForSlapSceen).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The id is recorded before the ad is shown so that onAdClosed can resume
						// this action.
						id = R.id.btnSetAsWallpaperForSlapSceen;

						if (interstitial != null && interstitial.isLoaded()) {

							interstitial.show();

						} else {
							loadEditor();

						}

					}
				});
		findViewById(R.id.btnMoreWallpaperForSlapScreen).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						id = R.id.btnMoreWallpaperForSlapScreen;

						if (interstitial != null && interstitial.isLoaded()) {

							interstitial.show();

						} else {
							loadGetMore();

						}

					}
				});

	}

	public void loadAd() {
		// Look up the AdView as a resource and load a request.
		AdView adView = this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.aminter));
		interstitial.loadAd(adRequest);

		interstitial.setAdListener(new AdListener() {
			public void onAdClosed() {

				switch (id) {
				case R.id.btnSetAsWallpaperForSlapSceen:
					loadEditor();
					break;
				case R.id.btnMoreWallpaperForSlapScreen:
					loadGetMore();
					break;

				default:
					break;
				}

			}
		});
	}

	private void loadEditor() {
		startActivity(new Intent(SplashScreen.this, MainActivity.class));
		// Finishing removes the splash from the back stack, so Back from the next screen does not
		// return here.
		finish();
	}

	private void loadGetMore() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The market: URI is handled by the store app; if nothing can handle it, startActivity
		// throws, the exception is caught and the click has no effect.
		intent.setData(Uri.parse("market://search?q=pub:" + Utility.DEV_ACC_NAME));
		try {
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
