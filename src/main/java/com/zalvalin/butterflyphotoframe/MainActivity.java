/*
 * Lets the user pick a photo from the gallery or camera and a frame from a strip of thumbnails,
 * then lays the frame over the photo. The photo and the result are kept in the static Utility
 * fields tempPhoto and tempImage, so they outlive this activity and reach ResultPhotoAct. frameId
 * holds the resource id of the frame last chosen and decides which frame Done uses.
 */
package com.zalvalin.butterflyphotoframe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class MainActivity extends Activity implements AppInterface,
View.OnClickListener {

	private ImageView ivPhoto;
	private ImageView ivFrame;
	private LinearLayout llFrames;
	private int frameId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// init must run first, because bindView and addListner use the views it finds.
		init();
		bindView();
		addListner();
	}

	@Override
	public void init() {
		ivPhoto = findViewById(R.id.ivPhoto);
		ivFrame = findViewById(R.id.ivFrame);
		llFrames = findViewById(R.id.llFrames);
	}

	@Override
	public void bindView() {
		int size = Utility.dpToPx(this, 60);
		for (String name : Utility.getListOfFiles()) {
			// Each frame name is looked up as a drawable resource by name; resId is final so each
			// thumbnail's click selects its own frame.
			final int resId = getResources().getIdentifier(name, "drawable",
					getPackageName());
			ImageView thumb = new ImageView(this);
			thumb.setImageResource(resId);
			thumb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setFrame(resId);
				}
			});
			llFrames.addView(thumb, new LinearLayout.LayoutParams(size, size));
			// frameId starts at 0, so the first listed frame becomes the default selection.
			if (frameId == 0) {
				setFrame(resId);
			}
		}
		ivPhoto.setImageBitmap(Utility.tempPhoto);
	}

	@Override
	public void addListner() {
		findViewById(R.id.btnGallery).setOnClickListener(this);
		findViewById(R.id.btnCamera).setOnClickListener(this);
		findViewById(R.id.btnDone).setOnClickListener(this);
	}

	private void setFrame(int resId) {
		frameId = resId;
		ivFrame.setImageResource(resId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnGallery:
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT)
					.setType(Utility.IMAGE_MIME_TYPE), Utility.CHOOSE_FROM_GALLEY);
			break;
		case R.id.btnCamera:
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
					Utility.CHOOSE_FROM_CAMERA);
			break;
		case R.id.btnDone:
			if (Utility.tempPhoto == null) {
				Toast.makeText(this, "Choose a photo first", Toast.LENGTH_SHORT).show();
				break;
			}
			Bitmap frame = new Utility(this).getAppsBg(frameId);
			// The result takes the frame's size. The photo is scaled to that size and drawn first,
			// then the frame on top, so the photo shows only through the frame's see-through
			// parts.
			Bitmap result = Bitmap.createBitmap(frame.getWidth(),
					frame.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			canvas.drawBitmap(Utility.getResizedBitmap(Utility.tempPhoto,
					frame.getHeight(), frame.getWidth()), 0, 0, null);
			canvas.drawBitmap(frame, 0, 0, null);
			// The image is handed on through the static field; the intent carries nothing.
			Utility.tempImage = result;
			startActivity(new Intent(this, ResultPhotoAct.class));
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or empty data returns early, so the earlier photo stays.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		try {
			if (requestCode == Utility.CHOOSE_FROM_GALLEY) {
				Utility.tempPhoto = BitmapFactory.decodeStream(getContentResolver()
						.openInputStream(data.getData()));
			} else if (requestCode == Utility.CHOOSE_FROM_CAMERA) {
				Utility.tempPhoto = (Bitmap) data.getExtras().get("data");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ivPhoto.setImageBitmap(Utility.tempPhoto);
	}
}
