package com.My.Sticker.Camera.Photo.Editor.For.Girls.customComponents;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * DrawOnTopPhotoView Class<br>
 * Implements: View<br>
 * This class draws a skin over the photo, as large as the view holds it, in
 * the middle of the view
 *
 * @see View
 */
public class DrawOnTopPhotoView extends View {

    /**
     * Must not be null: onSizeChanged divides by its size.
     */
    Bitmap skin;
    // Where the skin is drawn, set when the view gets its size
    RectF skinRect = new RectF();
    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    /**
     * @param skin the skin bitmap
     * @param mode the app mode (R.string.modeApp); every mode draws the skin the same way
     */
    public DrawOnTopPhotoView(Context context, Bitmap skin, int mode) {
        super(context);
        this.skin = skin;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The skin keeps its proportions: it is scaled by the smaller of the two fit factors.
        float scale = Math.min((float) w / skin.getWidth(), (float) h / skin.getHeight());
        float skinWidth = skin.getWidth() * scale;
        float skinHeight = skin.getHeight() * scale;
        skinRect.set((w - skinWidth) / 2, (h - skinHeight) / 2,
                (w + skinWidth) / 2, (h + skinHeight) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With a null source rectangle, the whole skin is drawn into skinRect.
        canvas.drawBitmap(skin, null, skinRect, paint);
    }
}
