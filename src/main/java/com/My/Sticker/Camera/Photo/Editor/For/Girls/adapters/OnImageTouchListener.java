/*
 * Pans and zooms an ImageView by editing the matrix that PhotoShowActivity.matrix shares. A first
 * finger starts a drag. A second finger more than 10 pixels away starts a zoom about the midpoint
 * of the two fingers, and lifting any finger ends the gesture. Each move rebuilds the matrix from
 * the copy saved when the gesture began, plus the whole offset or scale so far, so small steps do
 * not add up.
 */
package com.My.Sticker.Camera.Photo.Editor.For.Girls.adapters;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.My.Sticker.Camera.Photo.Editor.For.Girls.PhotoShowActivity;

/**
 * OnImageTouchListener Class<br>
 * Implements: View.OnTouchListener<br>
 * This class moves the photo with one finger and zooms it with two, through
 * PhotoShowActivity.matrix
 *
 * @see PhotoShowActivity#matrix
 */
public class OnImageTouchListener implements View.OnTouchListener {

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private int mode = NONE;

    // The matrix when the gesture started, and where it started
    private Matrix savedMatrix = new Matrix();
    private PointF start = new PointF();
    private PointF mid = new PointF();
    private float oldDist = 1f;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The shared object is changed in place, so the activity holds every change made here.
        Matrix matrix = PhotoShowActivity.matrix;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // Fingers closer than 10 pixels give no steady zoom.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    // The midpoint is fixed when the zoom starts, so the photo grows about that
                    // point even as the fingers move.
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_UP:
            // After any finger lifts, moves do nothing until a new first finger goes down.
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // For example, down at (100, 100) and now at (130, 80) gives a shift of (30,
                    // -20) from the saved matrix.
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM) {
                    // Fingers 200 pixels apart at the start and 300 apart now give a scale of 1.5.
                    float scale = spacing(event) / oldDist;
                    matrix.set(savedMatrix);
                    matrix.postScale(scale, scale, mid.x, mid.y);
                }
                break;
        }

        ((ImageView) v).setImageMatrix(matrix);
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    // Distance between the first two fingers
    private float spacing(MotionEvent event) {
        // Fingers at (0, 0) and (30, 40) give 50.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
