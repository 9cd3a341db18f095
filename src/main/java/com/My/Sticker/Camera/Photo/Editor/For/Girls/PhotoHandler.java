package com.My.Sticker.Camera.Photo.Editor.For.Girls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * PhotoHandler Class<br>
 * Implements: Camera.PictureCallback<br>
 * This class merges the picture from the camera with the current skin, as the
 * screen showed them, and saves it under Pictures/app_name
 *
 * @see Camera.PictureCallback
 * @see PhotoSavedListener
 */
public class PhotoHandler implements Camera.PictureCallback {

    /**
     * Told when the merged photo is saved to CameraActivity.photoPath
     */
    public interface PhotoSavedListener {
        void onPhotoSaved();
    }

    private Context context;
    private PhotoSavedListener listener;

    public PhotoHandler(Context context, PhotoSavedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);

        // The picture comes in the sensor's orientation: it is turned upright for the portrait
        // screen, and the front camera's is mirrored as its preview was.
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(CameraActivity.currentCameraId, info);
        Matrix matrix = new Matrix();
        // For example, the back camera at 90 degrees turns a 640x480 picture into a 480x640 one.
        matrix.postRotate(info.orientation);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The flip comes after the rotation, so it swaps the left and right of the upright
            // picture.
            matrix.postScale(-1, 1);
        }
        Bitmap photo = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(),
                matrix, true).copy(Bitmap.Config.ARGB_8888, true);
        picture.recycle();

        // The skin goes where DrawOnTopView drew it, as the same parts of the width and height.
        int w = photo.getWidth();
        int h = photo.getHeight();
        // Example: factors X 0.1, Y 0.2, W 0.8, H 0.6 on a 480x640 photo give the rectangle from
        // 48,128 to 432,512.
        RectF skinRect = new RectF(CameraActivity.scaleFactorX * w, CameraActivity.scaleFactorY * h,
                (CameraActivity.scaleFactorX + CameraActivity.scaleFactorW) * w,
                (CameraActivity.scaleFactorY + CameraActivity.scaleFactorH) * h);
        // With a null source rectangle, the whole skin is stretched into skinRect. The filter flag
        // smooths the scaling.
        new Canvas(photo).drawBitmap(CameraActivity.bitmap, null, skinRect,
                new Paint(Paint.FILTER_BITMAP_FLAG));

        File sdDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getString(R.string.app_name));

        // The directory is made only when it is missing. If that fails, the method stops with a
        // toast and the listener is never told.
        if (!sdDir.exists() && !sdDir.mkdirs()) {
            Log.d("PhotoHandler", "Can't create directory to save image.");
            Toast.makeText(context, "Can't create directory to save image.", Toast.LENGTH_LONG).show();
            return;
        }

        // File names hold the time only to the second.
        String date = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        File pictureFile = new File(sdDir.getPath() + File.separator + "Picture_" + date + ".jpg");

        try {
            FileOutputStream ostream = new FileOutputStream(pictureFile);
            photo.compress(Bitmap.CompressFormat.JPEG, 90, ostream);
            ostream.close();
        } catch (IOException e) {
            Log.d("PhotoHandler", "File " + pictureFile + " not saved: " + e.getMessage());
            Toast.makeText(context, "Image could not be saved.", Toast.LENGTH_LONG).show();
            return;
        }
        photo.recycle();

        // The path is set before the listener runs, so onPhotoSaved can read it.
        CameraActivity.photoPath = pictureFile.getPath();
        listener.onPhotoSaved();
    }
}
