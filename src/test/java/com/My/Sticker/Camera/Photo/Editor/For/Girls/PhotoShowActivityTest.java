/*
 * Drives the photo screen under Robolectric in both of its modes. Camera mode is reached through a
 * capture on the camera screen. Gallery mode is reached through the main screen's pick of a JPEG
 * served by a local content provider. Before each test the app is started afresh and the provider
 * is registered. Tests then click the screen's controls, answer dialogs by idling the main looper,
 * send synthetic touch events, and check the shown bitmap, image matrix, skin pixels, saved files,
 * toasts and started intents. Static fields such as currentIdSkin, photoSaved and
 * CameraActivity.photoPath are read directly.
 */
package com.My.Sticker.Camera.Photo.Editor.For.Girls;

import static com.My.Sticker.Camera.Photo.Editor.For.Girls.CameraActivityTest.SKIN1;
import static com.My.Sticker.Camera.Photo.Editor.For.Girls.CameraActivityTest.SKIN3;
import static com.My.Sticker.Camera.Photo.Editor.For.Girls.CameraActivityTest.assertColor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.My.Sticker.Camera.Photo.Editor.For.Girls.customComponents.DrawOnTopPhotoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Native graphics makes bitmaps hold real pixels, so eraseColor, JPEG encoding and decoding, and
 * getPixel all work on actual colours. The camera shadow applies to every test here, gallery ones
 * included.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraActivityTest.ShadowCapturingCamera.class)
public class PhotoShowActivityTest {

    /**
     * Opaque ARGB colour that fills the gallery photo, so a pixel of the photo can be told apart
     * from a pixel of a skin.
     */
    static final int PHOTO = 0xFFFFEB3B;

    /** Stands in for the media store: serves one JPEG and the degrees it is to be turned by. */
    public static class PhotoProvider extends ContentProvider {
        /**
         * Static so openGallery can point it at a file before the screen asks the provider for it.
         * It is shared by every test and rewritten by each openGallery call.
         */
        static File jpeg;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                            String sortOrder) {
            // Every query returns one row whose orientation is 90, whatever the URI, projection or
            // selection. So the picked photo is always reported as needing a quarter turn.
            MatrixCursor cursor = new MatrixCursor(
                    new String[]{MediaStore.Images.ImageColumns.ORIENTATION});
            cursor.addRow(new Object[]{90});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Ignores the URI and mode and opens the current jpeg read-only. It throws
            // FileNotFoundException if that file was never written.
            return ParcelFileDescriptor.open(jpeg, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void newProcess() {
        CameraActivityTest.startApp();
        Robolectric.setupContentProvider(PhotoProvider.class, "media");
    }

    /** The photo screen in camera mode, from a capture on the camera screen. */
    private static ActivityController<PhotoShowActivity> openCapture() {
        // capture hands back the intent the camera screen starts after a shot. The photo screen
        // built from that intent opens in camera mode, with CameraActivity.photoPath pointing at
        // the shot.
        CameraActivity camera = CameraActivityTest.openCamera().get();
        return Robolectric.buildActivity(PhotoShowActivity.class,
                CameraActivityTest.capture(camera)).setup();
    }

    /** The photo screen in gallery mode: a 640x480 photo, to be turned by 90, picked from Gallery. */
    private static ActivityController<PhotoShowActivity> openGallery() throws IOException {
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        // The JPEG goes to the app cache before the pick, so openFile has a file to serve. The
        // stream is closed before any read, so every byte is on disk.
        PhotoProvider.jpeg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(PhotoProvider.jpeg);
        photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.galleryImageView).performClick();
        ShadowActivity shadow = shadowOf(main);
        // Feeding RESULT_OK to the pick makes the main screen start the photo screen in gallery
        // mode. That start is then popped and used to build the screen under test.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        return Robolectric.buildActivity(PhotoShowActivity.class,
                shadow.getNextStartedActivity()).setup();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses a button of the latest dialog, which closes it on the main looper. */
    private static void press(int button) {
        // Idling runs the work the click posted, so the dialog is already dismissed when the
        // caller checks isShowing.
        latestDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cameraModeShowsThePhotoAndSavesItOnce() {
        PhotoShowActivity activity = openCapture().get();

        Bitmap shown = ((BitmapDrawable) activity.photographyImageView.getDrawable()).getBitmap();
        // A 480 by 640 bitmap means the capture is shown upright, taller than it is wide.
        assertEquals(480, shown.getWidth());
        assertEquals(640, shown.getHeight());

        click(activity, R.id.saveImageView);
        assertEquals("Saved to: " + CameraActivity.photoPath, ShadowToast.getTextOfLatestToast());
        // A second save on the same capture reports imageAlreadySaved instead of writing the photo
        // again.
        click(activity, R.id.saveImageView);
        assertEquals(activity.getString(R.string.imageAlreadySaved),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedCameraPhotoStaysSavedOverAStop() {
        ActivityController<PhotoShowActivity> controller = openCapture();
        PhotoShowActivity activity = controller.get();
        File photo = new File(CameraActivity.photoPath);

        click(activity, R.id.saveImageView);
        // The interstitial or the share chooser covers the screen and stops it.
        controller.pause().stop().restart().resume();
        // Back after a save finishes without asking, and the file still exists after destroy. On
        // an unsaved capture, back opens the discard dialog instead, as the next test shows.
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertTrue(photo.exists());
    }

    @Test
    public void discardAsksAndYesDeletesTheCameraPhoto() {
        PhotoShowActivity activity = openCapture().get();
        File photo = new File(CameraActivity.photoPath);

        click(activity, R.id.discardImageView);
        // Answering No keeps both the file and the screen. The same dialog returns on a back
        // press, and Yes then deletes the file and finishes.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(latestDialog().isShowing());
        assertTrue(photo.exists());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(latestDialog().isShowing());
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(photo.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void galleryModeFitsThePhotoUnderTheSkinThatNextAndPreviousChange() throws IOException {
        PhotoShowActivity activity = openGallery().get();

        // Turned by 90 and fitted to the screen.
        Bitmap shown = ((BitmapDrawable) activity.photographyImageView.getDrawable()).getBitmap();
        // The fit allows one pixel of slack on either side, since scaling to the screen may round.
        int dw = activity.display.getWidth(), dh = activity.display.getHeight();
        assertTrue(shown.getHeight() > shown.getWidth());
        assertTrue(Math.abs(shown.getWidth() - dw) <= 1 || Math.abs(shown.getHeight() - dh) <= 1);
        assertEquals(View.VISIBLE, activity.skinSelectorRelativeLayout.getVisibility());
        // Child 1 of the skin layout is the skin overlay. The pixel at (120, 100) is read in the
        // skin bitmap's own coordinates.
        View skinView = activity.imageSkinRelLayout.getChildAt(1);
        assertTrue(skinView instanceof DrawOnTopPhotoView);
        assertColor(SKIN1, activity.photoSkin.getPixel(120, 100));

        // From skin 1, Prev wraps to skin 3, and Next from 3 wraps back to 1. The layout keeps two
        // children, so the old skin view is replaced rather than stacked.
        click(activity, R.id.PrevImageView);
        assertEquals(3, PhotoShowActivity.currentIdSkin);
        assertColor(SKIN3, activity.photoSkin.getPixel(120, 100));
        assertEquals(2, activity.imageSkinRelLayout.getChildCount());
        click(activity, R.id.NextImageView);
        assertEquals(1, PhotoShowActivity.currentIdSkin);
    }

    @Test
    public void dragMovesAndPinchZoomsThePhoto() throws IOException {
        PhotoShowActivity activity = openGallery().get();
        View photo = activity.photographyImageView;
        float[] before = values(activity);

        // A drag from (100, 100) to (130, 150) must move the matrix translation by exactly 30 and
        // 50.
        touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        touch(photo, MotionEvent.ACTION_MOVE, 130, 150);
        touch(photo, MotionEvent.ACTION_UP, 130, 150);
        float[] moved = values(activity);
        assertEquals(before[Matrix.MTRANS_X] + 30, moved[Matrix.MTRANS_X], 0.01);
        assertEquals(before[Matrix.MTRANS_Y] + 50, moved[Matrix.MTRANS_Y], 0.01);

        // The second pointer goes down at (200, 100), 100 from the first. Moving it to (300, 100)
        // widens the gap to 200, so the x scale must double.
        touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        // The pointer index 1 is packed into the action's high bits by shifting it by
        // ACTION_POINTER_INDEX_SHIFT.
        touch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                100, 100, 200, 100);
        touch(photo, MotionEvent.ACTION_MOVE, 100, 100, 300, 100);
        assertEquals(2 * moved[Matrix.MSCALE_X], values(activity)[Matrix.MSCALE_X], 0.01);
    }

    /**
     * getValues fills the nine entries of the 3x3 matrix, and the Matrix.M* constants index into
     * them.
     */
    private static float[] values(PhotoShowActivity activity) {
        float[] values = new float[9];
        activity.photographyImageView.getImageMatrix().getValues(values);
        return values;
    }

    /**
     * Takes x, y pairs, one pair per pointer, with pointer ids 0, 1 and so on. An odd last value
     * is dropped by the integer division.
     */
    private static void touch(View view, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Both event times are 0 and both precisions are 1. Going through dispatchTouchEvent lets
        // the view's own touch handling receive the event.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords,
                0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void gallerySaveWritesThePhotoWithTheSkin() throws IOException {
        PhotoShowActivity activity = openGallery().get();

        click(activity, R.id.saveImageView);

        // A gallery save lands in the public Pictures folder under "Sticker Camera". Exactly one
        // file must be there, and the toast names it.
        File dir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "Sticker Camera");
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        assertEquals("Saved to: " + saved[0], ShadowToast.getTextOfLatestToast());
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        int w = picture.getWidth(), h = picture.getHeight();
        // The saved picture is exactly as wide as the skin layout.
        assertEquals(activity.imageSkinRelLayout.getWidth(), w);
        // The skin is as large as the layout holds it; its circle is a quarter down it.
        float scale = Math.min(w / 240f, h / 400f);
        // The 240 by 400 skin is scaled by the smaller ratio and centred vertically. With w 480
        // and h 1000, scale is 2 and the offset is (1000 - 800) / 2 = 100, so the circle is read
        // at y = 100 + 2 * 100 = 300.
        assertColor(SKIN1, picture.getPixel(w / 2, (int) ((h - 400 * scale) / 2 + 100 * scale)));
        // At eight tenths of the height the photo colour must show.
        assertColor(PHOTO, picture.getPixel(w / 2, h * 8 / 10));
    }

    @Test
    public void gallerySaveThatFailsSaysSoAndSharesNothing() throws IOException {
        PhotoShowActivity activity = openGallery().get();
        // mkdirs makes sure the parent exists so the blocking file can be created. createNewFile
        // returns true only when no entry of that name existed before.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A file where the app's folder goes, so no picture can be written in it.
        assertTrue(new File(pictures, "Sticker Camera").createNewFile());

        click(activity, R.id.saveImageView);
        assertEquals("Image could not be saved.", ShadowToast.getTextOfLatestToast());
        // A failed save is not remembered as saved. The second click fails again instead of
        // reporting the image as already saved.
        click(activity, R.id.saveImageView);
        assertEquals("Image could not be saved.", ShadowToast.getTextOfLatestToast());

        // Instagram is installed, so picking item 2 cannot stop at an install check. Even so, with
        // no saved file, nothing is started.
        install("com.instagram.android");
        click(activity, R.id.shareImageView);
        shadowOf(latestDialog()).clickOnItem(2);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void shareTellsOfMissingAppsAndSendsToInstalledOnes() throws IOException {
        PhotoShowActivity activity = openGallery().get();

        click(activity, R.id.shareImageView);
        // Item 0 with no Facebook installed opens a dialog saying so, and its positive button only
        // closes that dialog.
        shadowOf(latestDialog()).clickOnItem(0);
        assertEquals(activity.getString(R.string.fb_not_installed),
                shadowOf(latestDialog()).getMessage());
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(latestDialog().isShowing());

        install("com.twitter.android");
        ResolveInfo twitter = new ResolveInfo();
        twitter.activityInfo = new ActivityInfo();
        twitter.activityInfo.packageName = "com.twitter.android";
        twitter.activityInfo.name = "com.twitter.android.ComposerActivity";
        // This resolve info lets a query for an image/jpeg ACTION_SEND find the Twitter composer.
        // Installing the package alone gives it no activities.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("image/jpeg"), twitter);
        click(activity, R.id.shareImageView);
        shadowOf(latestDialog()).clickOnItem(1);
        // In gallery mode the picture is saved first, and that file is sent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent. That intent is pinned to the Twitter package and
        // streams the file just saved.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.twitter.android", share.getPackage());
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("Sticker Camera", new File(picture.getPath()).getParentFile().getName());

        install("com.instagram.android");
        click(activity, R.id.shareImageView);
        shadowOf(latestDialog()).clickOnItem(2);
        Intent instagram = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, instagram.getAction());
        assertEquals("com.instagram.android", instagram.getPackage());
        // Instagram receives the same URI Twitter did, so the picture saved for the earlier share
        // is reused rather than written again.
        assertEquals(picture, instagram.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private static void install(String packageName) {
        // Registers only a package record with no activities, which is enough for the package
        // manager to report the app as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void pickedSkinFromTheGalleryShowsOnReturn() throws IOException {
        ActivityController<PhotoShowActivity> controller = openGallery();
        PhotoShowActivity activity = controller.get();

        click(activity, R.id.saveImageView);
        click(activity, R.id.openGalleryImageView);
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        // The screen is stopped while the gallery covers it, and pickSkin gets the gallery intent
        // and skin 3 before the screen restarts and resumes.
        controller.pause().stop();
        CameraActivityTest.pickSkin(gallery, 3);
        controller.restart().resume();

        // After resume, both the skin number and the skin bitmap show skin 3.
        assertEquals(3, PhotoShowActivity.currentIdSkin);
        assertColor(SKIN3, activity.photoSkin.getPixel(120, 100));
        // The photo under the new skin can be saved again.
        assertFalse(PhotoShowActivity.photoSaved);
    }
}
