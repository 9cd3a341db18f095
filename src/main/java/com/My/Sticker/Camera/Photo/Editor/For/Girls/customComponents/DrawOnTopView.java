package com.My.Sticker.Camera.Photo.Editor.For.Girls.customComponents;

import android.content.Context;
import android.graphics.Bitmap;

import com.My.Sticker.Camera.Photo.Editor.For.Girls.CameraActivity;

/**
 * DrawOnTopView Class<br>
 * Implements: DrawOnTopPhotoView<br>
 * This class draws the skin over the camera preview and keeps its place in
 * CameraActivity's scale factors, as parts of the preview's width and height,
 * so PhotoHandler puts the skin at the same place in the picture
 *
 * @see DrawOnTopPhotoView
 */
public class DrawOnTopView extends DrawOnTopPhotoView {

    public DrawOnTopView(Context context, Bitmap skin, int mode) {
        super(context, skin, mode);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The super call fills skinRect before it is read below.
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a rectangle of 75,0 to 525,600 in a 600x600 view gives X 0.125, Y 0, W 0.75 and
        // H 1.
        CameraActivity.scaleFactorX = skinRect.left / w;
        CameraActivity.scaleFactorY = skinRect.top / h;
        CameraActivity.scaleFactorW = skinRect.width() / w;
        CameraActivity.scaleFactorH = skinRect.height() / h;
    }
}
