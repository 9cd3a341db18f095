/*
 * Checks the main screen's two controls under Robolectric. The camera control starts the camera
 * screen. The gallery control starts a pick from the external images store, and the result of that
 * pick decides whether anything starts next.
 */
package com.My.Sticker.Camera.Photo.Editor.For.Girls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void cameraControlStartsTheCameraScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.cameraImageView).performClick();

        // getNextStartedActivity pops the oldest recorded start, so each start is seen once and
        // null means nothing more was started.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void pickedPictureStartsThePhotoScreenInGalleryMode() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.galleryImageView).performClick();

        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        // A cancelled pick starts nothing.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The picked URI arrives as the result intent's data. The photo screen gets it back as the
        // "photoUri" string extra, with "activity" set to "gallery".
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Intent started = shadow.getNextStartedActivity();
        assertEquals(PhotoShowActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("gallery", started.getStringExtra("activity"));
        assertEquals(photo.toString(), started.getStringExtra("photoUri"));
    }
}
