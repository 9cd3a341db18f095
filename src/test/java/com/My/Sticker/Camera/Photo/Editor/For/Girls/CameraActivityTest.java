/*
 * Drives CameraActivity end to end under Robolectric, with native graphics so that bitmaps hold
 * real pixels. Each test reopens the camera screen from MainActivity's camera control, clicks its
 * controls and checks the statics that CameraActivity and PhotoShowActivity share. A shadow camera
 * keeps the JPEG callback from takePicture, so capture can feed it a drawn sensor picture and the
 * test can read back the file PhotoHandler saves. Skins are recognised by the colour at one sample
 * point, compared loosely because JPEG and filtered scaling shift the channels.
 */
package com.My.Sticker.Camera.Photo.Editor.For.Girls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Environment;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraActivityTest.ShadowCapturingCamera.class)
public class CameraActivityTest {

    /**
     * These are the colours the tests expect at the sample point of skin 1 and of skin 3.
     */
    static final int SKIN1 = 0xFFE53935, SKIN3 = 0xFF1E88E5;

    /**
     * ShadowCamera hands empty arrays to the picture callbacks: this one keeps the JPEG callback,
     * so that a test hands it a real JPEG.
     */
    @Implements(Camera.class)
    public static class ShadowCapturingCamera extends ShadowCamera {
        /**
         * Static so that capture can reach the callback the activity passed. Each takePicture call
         * replaces it, and the callback runs only when a test calls it.
         */
        static Camera.PictureCallback jpegCallback;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                   Camera.PictureCallback jpeg) {
            jpegCallback = jpeg;
        }
    }

    @Before
    public void newProcess() {
        startApp();
    }

    /** The app's statics as a new process has them, on a phone with a back and a front camera. */
    static void startApp() {
        // Setting these before every test makes each test start from skin 1, the back camera, no
        // pending gallery pick and no saved photo.
        CameraActivity.currentIdSkin = 1;
        CameraActivity.currentCameraId = 0;
        CameraActivity.skinSelectedFromGallery = false;
        PhotoShowActivity.currentIdSkin = 1;
        PhotoShowActivity.photoSaved = false;
        PhotoShowActivity.skinSelectedFromGallery = false;
        // A back camera turned 90 degrees and a front one turned 270, as on most phones.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
    }

    private static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        // Registers the camera under its id, so Camera.getCameraInfo for 0 or 1 returns these
        // values.
        ShadowCamera.addCameraInfo(id, info);
    }

    /** The camera screen, started from the launcher's Camera control. */
    static ActivityController<CameraActivity> openCamera() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.cameraImageView).performClick();
        // CameraActivity is built from the intent the camera control started, so the screen gets
        // what a real launch would give it.
        return Robolectric.buildActivity(CameraActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
    }

    /** Captures a sensor picture, black in its top left quarter; returns what the screen starts. */
    static Intent capture(CameraActivity activity) {
        // The picture is 640 by 480, landscape as a sensor gives it. The black quarter makes the
        // turn and the mirroring visible in the saved photo.
        Bitmap sensor = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(sensor);
        canvas.drawColor(Color.WHITE);
        Paint black = new Paint();
        black.setColor(Color.BLACK);
        canvas.drawRect(0, 0, 320, 240, black);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        sensor.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);

        // The click reaches takePicture on the shadow, which only stores the callback. Calling the
        // callback here runs PhotoHandler at once, so the saved file and the started intent exist
        // when this returns.
        activity.findViewById(R.id.captureButton).performClick();
        ShadowCapturingCamera.jpegCallback.onPictureTaken(jpeg.toByteArray(),
                CameraActivity.cameraPreview.camera);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Picks a skin in the gallery of skins that the intent starts. */
    static void pickSkin(Intent gallery, int skin) {
        // The intent must start the gallery. The gallery is then built from that intent, so its
        // "activity" extra reaches it.
        assertEquals(GalleryOfSkinsActivity.class.getName(), gallery.getComponent().getClassName());
        GalleryOfSkinsActivity activity = Robolectric.buildActivity(GalleryOfSkinsActivity.class,
                gallery).setup().get();
        GridView grid = activity.findViewById(R.id.skinsGridView);
        // Three skins are expected, one per grid cell.
        assertEquals(3, grid.getCount());

        // The position is skin - 1, and onItemClick stores position + 1, so picking skin 3 sets
        // currentIdSkin to 3.
        grid.performItemClick(grid.getChildAt(skin - 1), skin - 1, skin);

        assertTrue(activity.isFinishing());
    }

    static void assertColor(int expected, int actual) {
        // Shifts of 0, 8 and 16 take the blue, green and red bytes; alpha is not compared. Each
        // channel must differ by less than 40. For example, expected 0xFF000000 and actual
        // 0xFF202020 differ by 32 per channel and pass.
        for (int shift = 0; shift <= 16; shift += 8) {
            int difference = ((expected >> shift) & 0xFF) - ((actual >> shift) & 0xFF);
            assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected),
                    Math.abs(difference) < 40);
        }
    }

    private static ShadowCamera currentCamera() {
        // After a swap this is the newly opened camera, since it reads whatever camera the preview
        // holds now.
        return shadowOf(CameraActivity.cameraPreview.camera);
    }

    @Test
    public void opensTheCameraAndShowsSkinOneOverThePreview() {
        CameraActivity activity = openCamera().get();

        assertTrue(currentCamera().isPreviewing());
        assertSame(CameraActivity.cameraPreview.getHolder(), currentCamera().getPreviewDisplay());
        // The back sensor was added at 90 degrees, and setBackCameraParams uses that angle
        // unchanged.
        assertEquals(90, currentCamera().getDisplayOrientation());
        // The skin view must sit in the preview's layout, over the camera.
        assertSame(activity.cameraPreviewLayout, CameraActivity.skinDrawOnTopView.getParent());
        assertColor(SKIN1, CameraActivity.bitmap.getPixel(120, 100));
    }

    @Test
    public void nextAndPreviousWrapAroundTheSkins() {
        CameraActivity activity = openCamera().get();

        // Previous from skin 1 wraps to the last of the three skins, and Next from skin 3 wraps to
        // skin 1.
        activity.findViewById(R.id.PrevImageView).performClick();
        assertEquals(3, CameraActivity.currentIdSkin);
        assertColor(SKIN3, CameraActivity.bitmap.getPixel(120, 100));
        assertSame(activity.cameraPreviewLayout, CameraActivity.skinDrawOnTopView.getParent());

        activity.findViewById(R.id.NextImageView).performClick();
        assertEquals(1, CameraActivity.currentIdSkin);
        activity.findViewById(R.id.NextImageView).performClick();
        assertEquals(2, CameraActivity.currentIdSkin);
    }

    @Test
    public void swapChangesToTheFrontCameraAndBack() {
        CameraActivity activity = openCamera().get();

        activity.findViewById(2).performClick();
        assertEquals(1, CameraActivity.currentCameraId);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // For the front sensor, added at 270, setFrontCameraParams gives (360 - 270) % 360 = 90.
        assertTrue(currentCamera().isPreviewing());
        // The front preview is mirrored, so the display turns the other way.
        assertEquals(90, currentCamera().getDisplayOrientation());

        // A second click returns to camera 0, which must also be previewing.
        activity.findViewById(2).performClick();
        assertEquals(0, CameraActivity.currentCameraId);
        assertTrue(currentCamera().isPreviewing());
    }

    @Test
    public void captureSavesTheUprightPhotoWithTheSkinAndShowsIt() {
        CameraActivity activity = openCamera().get();

        Intent started = capture(activity);

        // photoPath is where PhotoHandler saved the photo. Its folder is the Pictures directory
        // entry named after the app.
        File saved = new File(CameraActivity.photoPath);
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "Sticker Camera"), saved.getParentFile());
        assertEquals(PhotoShowActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("camera", started.getStringExtra("activity"));
        assertEquals(CameraActivity.photoPath, started.getStringExtra("photoPath"));

        Bitmap photo = BitmapFactory.decodeFile(saved.getPath());
        int w = photo.getWidth(), h = photo.getHeight();
        // The 640 by 480 sensor picture, turned 90 degrees, is 480 wide and 640 high.
        assertEquals(480, w);
        assertEquals(640, h);
        // Turned 90 degrees: the sensor's top left quarter is now the top right one.
        assertColor(Color.BLACK, photo.getPixel(w * 95 / 100, h * 5 / 100));
        // With w = 480 and h = 640, the samples are (456, 32), which must be black, then (24, 32)
        // and (456, 608), which must stay white.
        assertColor(Color.WHITE, photo.getPixel(w * 5 / 100, h * 5 / 100));
        assertColor(Color.WHITE, photo.getPixel(w * 95 / 100, h * 95 / 100));
        // The skin's circle, a quarter down the skin, where the preview showed it.
        float skinX = CameraActivity.scaleFactorX + CameraActivity.scaleFactorW / 2;
        float skinY = CameraActivity.scaleFactorY + CameraActivity.scaleFactorH / 4;
        // The scale factors are fractions of the preview's size, so multiplying them by the
        // photo's size gives the same place, where PhotoHandler drew the skin.
        assertColor(SKIN1, photo.getPixel((int) (skinX * w), (int) (skinY * h)));
    }

    @Test
    public void frontCameraPhotoIsMirroredAsItsPreview() {
        CameraActivity activity = openCamera().get();
        activity.findViewById(2).performClick();
        // ShadowCamera keeps the display orientation as the sensor's: the sensor is put back.
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);

        // PhotoHandler reads the front sensor's 270 degrees, turns the picture by that angle and
        // then mirrors it.
        capture(activity);

        Bitmap photo = BitmapFactory.decodeFile(CameraActivity.photoPath);
        int w = photo.getWidth(), h = photo.getHeight();
        // Turned 270 degrees, the top left quarter is the bottom left one; mirrored, bottom right.
        assertColor(Color.BLACK, photo.getPixel(w * 95 / 100, h * 95 / 100));
        // The photo is again 480 by 640, so (456, 608) must be black and (24, 608) must be white.
        assertColor(Color.WHITE, photo.getPixel(w * 5 / 100, h * 95 / 100));
    }

    @Test
    public void pickedSkinFromTheGalleryShowsOnReturn() {
        ActivityController<CameraActivity> controller = openCamera();
        CameraActivity activity = controller.get();

        // The gallery writes CameraActivity.currentIdSkin only when its "activity" extra is
        // "camera", so the check below needs the intent from this click to carry that value.
        activity.findViewById(3).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        // The camera screen is stopped while the gallery is in front, as on a device. It is
        // restarted after the pick so that its resume shows the new skin.
        controller.pause().stop();
        pickSkin(gallery, 3);
        controller.restart().resume();

        assertEquals(3, CameraActivity.currentIdSkin);
        assertColor(SKIN3, CameraActivity.bitmap.getPixel(120, 100));
        assertSame(activity.cameraPreviewLayout, CameraActivity.skinDrawOnTopView.getParent());
        // The camera must be previewing again after the restart.
        assertTrue(currentCamera().isPreviewing());
    }

    @Test
    public void backClosesTheScreen() {
        ActivityController<CameraActivity> controller = openCamera();
        // Set to 2 so that the reset to 1 on finishing can be told apart from the starting value.
        CameraActivity.currentIdSkin = 2;

        controller.get().onBackPressed();
        // The screen is paused after the back press, as a device would do, before the checks run.
        controller.pause();

        assertTrue(controller.get().isFinishing());
        // Finishing sets skin 1 back for the next time.
        assertEquals(1, CameraActivity.currentIdSkin);
    }
}
