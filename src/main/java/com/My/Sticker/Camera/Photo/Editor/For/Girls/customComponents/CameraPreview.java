package com.My.Sticker.Camera.Photo.Editor.For.Girls.customComponents;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.My.Sticker.Camera.Photo.Editor.For.Girls.CameraActivity;
import com.My.Sticker.Camera.Photo.Editor.For.Girls.PhotoHandler;

import java.io.IOException;
import java.util.List;

/**
 * CameraPreview Class<br>
 * Implements: SurfaceView, SurfaceHolder.Callback<br>
 * This class shows the preview of the camera that CameraActivity opens
 *
 * @see CameraActivity
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    // Opened, swapped and released by CameraActivity
    public Camera camera;
    /**
     * Passed to PhotoHandler, which tells it when the photo is saved.
     */
    private CameraActivity activity;

    public CameraPreview(Context context, CameraActivity activity) {
        super(context);
        this.activity = activity;
        getHolder().addCallback(this);
    }

    /**
     * - Sets the parameters of the current camera, with this view's holder as
     * the preview display, and starts the preview.<br>
     *
     * @return None
     */
    public void startPreview() {
        // With no camera open, there is nothing to show.
        if (camera == null) {
            return;
        }
        // The camera id is compared with the facing constant, so id 0 counts as back and any other
        // id as front.
        if (CameraActivity.currentCameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
            setBackCameraParams();
        } else {
            setFrontCameraParams();
        }
        camera.startPreview();
    }

    /**
     * - Use to set the parameters of the back camera.<br>
     *
     * @return None
     */
    public void setBackCameraParams() {
        setCameraParams(getCameraInfo().orientation);
    }

    /**
     * - Use to set the parameters of the front camera.<br>
     *
     * @return None
     */
    public void setFrontCameraParams() {
        // The front preview is mirrored, so the display turns the other way.
        setCameraParams((360 - getCameraInfo().orientation) % 360);
    }

    /**
     * - Takes a picture; PhotoHandler merges it with the skin and tells the
     * activity when it is saved.<br>
     *
     * @return None
     */
    public void takePicture() {
        // Only a JPEG callback is given; the shutter and raw callbacks are null.
        camera.takePicture(null, null, new PhotoHandler(getContext(), activity));
    }

    private Camera.CameraInfo getCameraInfo() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(CameraActivity.currentCameraId, info);
        return info;
    }

    // Turns the preview upright on the portrait screen and takes the largest preview and
    // picture sizes the camera supports.
    private void setCameraParams(int displayOrientation) {
        camera.setDisplayOrientation(displayOrientation);
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size previewSize = getLargestSize(parameters.getSupportedPreviewSizes());
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        Camera.Size pictureSize = getLargestSize(parameters.getSupportedPictureSizes());
        parameters.setPictureSize(pictureSize.width, pictureSize.height);
        // Both sizes come from the supported lists, so setParameters gets values the camera
        // reports.
        camera.setParameters(parameters);
        try {
            // The holder is attached here, before startPreview calls camera.startPreview.
            camera.setPreviewDisplay(getHolder());
        } catch (IOException e) {
            Log.e("CameraPreview", "Error setting camera preview: " + e.getMessage());
        }
    }

    private static Camera.Size getLargestSize(List<Camera.Size> sizes) {
        // Sizes are compared by area, and the first one is kept on ties. For example, 1920x1080
        // (2073600) beats 1600x1200 (1920000).
        Camera.Size largest = sizes.get(0);
        for (Camera.Size size : sizes) {
            if (size.width * size.height > largest.width * largest.height) {
                largest = size;
            }
        }
        return largest;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The camera can show its preview only once the surface exists.
        startPreview();
    }

    /**
     * The preview is not restarted when the surface size changes.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Stopping and releasing the camera are left to CameraActivity.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
