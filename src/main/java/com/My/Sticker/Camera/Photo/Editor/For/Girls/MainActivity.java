/*
 * Shows the launcher screen with two controls: one starts CameraActivity directly, and the other
 * asks the system picker for an image from shared storage. Only when that pick succeeds does it
 * start PhotoShowActivity with the picked image's URI.
 */
package com.My.Sticker.Camera.Photo.Editor.For.Girls;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

/**
 * MainActivity Class<br>
 * Implements: Activity, View.OnClickListener<br>
 * This class starts the app: the camera, or a picture from the gallery under
 * a skin
 *
 * @see CameraActivity
 * @see PhotoShowActivity
 */
public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * Ties the picker's answer to its request, so that onActivityResult acts only on that answer.
     */
    static final int PICK_PHOTO_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        findViewById(R.id.cameraImageView).setOnClickListener(this);
        findViewById(R.id.galleryImageView).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The two controls are told apart by their view ids.
        switch (v.getId()) {
            case R.id.cameraImageView:
                startActivity(new Intent(this, CameraActivity.class));
                break;
            case R.id.galleryImageView:
                // ACTION_PICK on the external images collection lets the user choose one stored
                // picture. The answer comes back through onActivityResult.
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO_REQUEST);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick starts nothing.
        if (requestCode == PICK_PHOTO_REQUEST && resultCode == RESULT_OK) {
            Intent i = new Intent(this, PhotoShowActivity.class);
            i.putExtra("activity", "gallery");
            // On RESULT_OK, getData holds the URI of the chosen image. It is passed on as a
            // string.
            i.putExtra("photoUri", data.getData().toString());
            startActivity(i);
        }
    }
}
