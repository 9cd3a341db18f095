/*
 * Shows a full-screen portrait live camera preview with a skin image drawn over it, lets the user
 * step through skins, switch between the back and front cameras, open a skin gallery and take a
 * picture, and opens a photo preview activity once the photo is saved. onCreate calls init to
 * build the skin bitmap, the image buttons, the CameraPreview and the button layer, then stacks an
 * ad banner, the preview, the skin overlay and two corner buttons in a RelativeLayout. The current
 * skin number, camera id, skin bitmap, overlay view and capture lock are static fields, so their
 * values outlive a single instance. onResume opens the camera held in currentCameraId and, after a
 * pause that did not finish the activity, rebuilds the camera and overlay; onPause releases the
 * camera.
 */
package com.My.Sticker.Camera.Photo.Editor.For.Girls;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.My.Sticker.Camera.Photo.Editor.For.Girls.customComponents.CameraPreview;
import com.My.Sticker.Camera.Photo.Editor.For.Girls.customComponents.DrawOnTopView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * CameraActivity Class<br>
 * Implements: Activity, View.OnClickListener, PhotoHandler.PhotoSavedListener<br>
 * This class opens a camera activity
 *
 *
 * @see Activity
 * @see View.OnClickListener
 * @see PhotoHandler.PhotoSavedListener
 *
 */
public class CameraActivity extends Activity implements View.OnClickListener, PhotoHandler.PhotoSavedListener {

    /**
     * Set to true only by swapCamera, after it restarts the preview on the other camera.
     */
    public static boolean inPreview;
    /**
     * Created in init; this activity opens, swaps and releases the camera object held in its
     * camera field.
     */
    public static CameraPreview cameraPreview;
    /**
     * Screen density from the activity resources, later multiplied by 2 on screens over 9 inches
     * diagonal and by 1.5 on screens over 6 inches.
     */
    static float Scale;
    public static float scaleFactor = 1.0f;

    public static float scaleFactorX = 1.0f, scaleFactorY = 1.0f,
            scaleFactorW = 1, scaleFactorH = 1;

    public RelativeLayout cameraPreviewLayout;
    public RelativeLayout MainRelLay;

    /**
     * One-based skin number used to build the drawable name "skin" + number, kept in 1..NumOfSkins
     * by displayNext and displayPrev and reset to 1 when the activity finishes.
     */
    static int currentIdSkin = 1;
    /**
     * Decoded image of the current skin that the overlay draws; replaced on every skin change and
     * recycled in onStop when finishing.
     */
    static Bitmap bitmap;

    static Bitmap bitmap1;
    /**
     * Read by the interstitial listener: when true, closing the ad also finishes this activity.
     */
    boolean finish = false;
    public static ProgressDialog pDialog;

    private ImageView prevImageView, nextImageView;
    /**
     * Camera id passed to Camera.open in onResume; the static default of 0 equals
     * CAMERA_FACING_BACK, so a first start opens the back camera.
     */
    public static int currentCameraId;

    static DrawOnTopView skinDrawOnTopView;
    /**
     * Handed as the "photoPath" extra to the gallery and preview activities.
     */
    public static String photoPath = null;

    /**
     * Upper bound of currentIdSkin, read from a string resource in init.
     */
    public static int NumOfSkins;
    /**
     * True after a pause that did not finish the activity, which makes the next onResume rebuild
     * the camera and overlay through cameraResume.
     */
    public static boolean skinSelectedFromGallery = false;
    /**
     * Blocks further capture clicks once a picture is requested, until onResume clears it.
     */
    public static boolean lockedClick = false;
    public static boolean finishingMark = false;
    LayoutInflater inflater = null;
    public CameraActivity activity;
    private ImageView openGalleryImageView, swapCameraImageView;
    public static InterstitialAd interstitial;
    AdRequest adRequest;

    LinearLayout buttonsLayer, captureControlLinearLayout;
    static int height;
    static int width;
    static int canvasHeight;
    static int canvasWidth;
    /**
     * Parsed from a string resource and passed to every DrawOnTopView that is built.
     */
    public static int modeApp = 0;
    public static Display display;

    /**
     * - Removes the skin overlay and recycles its bitmap when the activity is
     * finishing.<br>
     *
     * @return none returns nothing
     */

    @Override
    protected void onStop() {
        super.onStop();

        // Only when the activity is really closing: the overlay is detached before its bitmap is
        // recycled, so it does not draw a recycled image.
        if (isFinishing()) {


            cameraPreviewLayout.removeView(skinDrawOnTopView);
            bitmap.recycle();
            bitmap = null;
            System.gc();

        }

    }

    private AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity = CameraActivity.this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Screen size in pixels of the default display, kept in static fields.
        display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
        lockedClick = false;
        // Integer.valueOf throws NumberFormatException if the resource text is not a whole number.
        modeApp = Integer.valueOf(getString(R.string.modeApp));
        Scale = getResources().getDisplayMetrics().density;

        // System-wide metrics, used only to estimate the physical screen size below.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();

        // Must run before the layout is built: it creates bitmap, the two corner image views,
        // cameraPreview and buttonsLayer, all used below.
        init();

        // Diagonal in inches is the pixel diagonal over dpi; for 1080x1920 at 480 dpi that is
        // about 2203 / 480 = 4.6, so Scale is unchanged, while 1600x2560 at 320 dpi gives about
        // 3019 / 320 = 9.4, so Scale doubles.
        double screenInches = Math.sqrt(dm.widthPixels * dm.widthPixels
                + dm.heightPixels * dm.heightPixels) / dm.densityDpi;
        if (screenInches > 9) {

            Scale *= 2;

        } else if (screenInches > 6) {

            Scale *= 1.5;
        }
        MainRelLay = new RelativeLayout(this);
        MainRelLay.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Overlay drawn from the skin bitmap that init decoded.
        skinDrawOnTopView = new DrawOnTopView(this, bitmap, modeApp);
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.addMobBanner));

        // Banner request that marks the emulator and the listed device as test devices.
        adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
                .build();

        adView.loadAd(adRequest);

        cameraPreviewLayout = new RelativeLayout(this);
        cameraPreviewLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));


        // Id 1 is the anchor of every BELOW rule here and in the rebuild methods; the swap button
        // uses id 2 and the gallery button id 3.
        adView.setId(1);

        cameraPreviewLayout.addView(adView);

        RelativeLayout prewCamWithSwitchLayout = new RelativeLayout(this);

        RelativeLayout.LayoutParams prewCamActLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        prewCamActLayoutParams.addRule(RelativeLayout.BELOW, adView.getId());

        prewCamWithSwitchLayout.setLayoutParams(prewCamActLayoutParams);
        // The preview sits in its own wrapper placed below the banner.
        prewCamWithSwitchLayout.addView(cameraPreview);
        cameraPreviewLayout.addView(prewCamWithSwitchLayout);

        RelativeLayout.LayoutParams drawOnTopLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        drawOnTopLayoutParams.addRule(RelativeLayout.BELOW, adView.getId());

        skinDrawOnTopView.setLayoutParams(drawOnTopLayoutParams);

        // Children are added in drawing order: preview first, then the skin overlay, then the two
        // buttons on top of it.
        cameraPreviewLayout.addView(skinDrawOnTopView);

        // These params replace the ones init gave the swap button, adding the rule that keeps it
        // below the banner.
        RelativeLayout.LayoutParams swapCameraLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        swapCameraLayoutParams.addRule(RelativeLayout.BELOW, adView.getId());
        swapCameraLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        swapCameraImageView.setLayoutParams(swapCameraLayoutParams);

        cameraPreviewLayout.addView(swapCameraImageView);

        RelativeLayout.LayoutParams openGalleryLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        openGalleryLayoutParams.addRule(RelativeLayout.BELOW, adView.getId());
        openGalleryLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        openGalleryImageView.setLayoutParams(openGalleryLayoutParams);

        cameraPreviewLayout.addView(openGalleryImageView);

        MainRelLay.addView(cameraPreviewLayout);

        setContentView(MainRelLay);

        // The inflated controls layer covers the whole window, on top of the preview layout set
        // just before.
        addContentView(buttonsLayer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Loaded now so an ad can be ready by the time back is pressed.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitialID));
        adRequest = new AdRequest.Builder().build();

        interstitial.loadAd(adRequest);

        interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                // A closed interstitial cannot be shown again, so a new one is requested at once.
                interstitial.loadAd(adRequest);

                if (finish) {
                    finish();
                }
            }
        });

    }

    /**
     * - Use to do initialize quantities.<br>
     *
     * @return None
     * @see #onCreate(Bundle)
     */
    private void init() {

        // Integer.parseInt throws NumberFormatException if the resource text is not a whole
        // number.
        NumOfSkins = Integer.parseInt(getString(R.string.NumOfSkins));
        // Looks the drawable up by name, e.g. "skin1" on a first start when currentIdSkin is 1.
        bitmap = BitmapFactory.decodeResource(getResources(), getResources()
                .getIdentifier("skin" + String.valueOf(currentIdSkin), "drawable",
                        getPackageName()));


        swapCameraImageView = new ImageView(this);
        swapCameraImageView.setImageResource(R.drawable.swap_camera_btn);
        swapCameraImageView.setOnClickListener(this);
        swapCameraImageView.setId(2);

        // With a single camera there is nothing to switch to; INVISIBLE hides the button while
        // keeping its space in the layout.
        if (Camera.getNumberOfCameras() == 1) {
            swapCameraImageView.setVisibility(View.INVISIBLE);
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        swapCameraImageView.setLayoutParams(layoutParams);

        openGalleryImageView = new ImageView(this);
        openGalleryImageView
                .setBackgroundResource(R.drawable.skins_gallery_btn);

        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        openGalleryImageView.setLayoutParams(layoutParams2);

        openGalleryImageView.setOnClickListener(this);
        openGalleryImageView.setId(3);

        // Needs activity, which onCreate assigns before calling init.
        cameraPreview = new CameraPreview(this, activity);

        buttonsLayer = new LinearLayout(this);

        inflater = LayoutInflater.from(getBaseContext());
        // Inflated with no parent; the layout params are given when it is added to buttonsLayer.
        View view = inflater.inflate(R.layout.overlay_skin, null);
        ViewGroup.LayoutParams layoutParamsControl = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        buttonsLayer.addView(view, layoutParamsControl);

        nextImageView = view.findViewById(R.id.NextImageView);
        nextImageView.setOnClickListener(this);

        prevImageView = view.findViewById(R.id.PrevImageView);
        prevImageView.setOnClickListener(this);

        ImageView captureImageView = view
                .findViewById(R.id.captureButton);
        captureImageView.setOnClickListener(this);

    }

    /**
     * OnClickListener - Use to handle button click.<br>
     *
     * @param v the view of the button who's click is being handled
     * @return none returns nothing
     * @see View.OnClickListener
     * @see #onCreate(Bundle)
     */
    @Override
    public void onClick(View v) {
        // The capture button is matched by its layout id, the others by the ids read from the
        // views themselves.
        if (v.getId() == R.id.captureButton) {

            if (!lockedClick) {
                // get an image from the camera

                Log.v("prevCam width", String.valueOf(cameraPreview.getWidth()));
                Log.v("prevCam height", String.valueOf(cameraPreview.getHeight()));
                cameraPreview.takePicture();
                // Set after takePicture so further taps are ignored until onResume clears the
                // lock.
                lockedClick = true;

                pDialog = new ProgressDialog(this);

            }

        } else if (v.getId() == swapCameraImageView.getId()) {

            swapCamera();

        } else if (v.getId() == nextImageView.getId()) {


            displayNext();

        } else if (v.getId() == prevImageView.getId()) {

            displayPrev();
        } else if (v.getId() == openGalleryImageView.getId()) {

            openGalleryOfSkins();

        }

    }

    /**
     * - Opens the gallery of skins activity, passing the current photo path.
     *
     * @return None
     * @see #onClick(View)
     */
    private void openGalleryOfSkins() {


        Intent i = new Intent(CameraActivity.this, GalleryOfSkinsActivity.class);
        // Starts the gallery in a new task, with "camera" as the caller tag.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("activity", "camera");
        i.putExtra("photoPath", photoPath);
        startActivity(i);

    }

    /**
     * - Displays the skin after the current skin and changes the current skin
     * id, wrapping around to the first skin.<br>
     *
     * @return None
     * @see #currentIdSkin
     * @see #onClick(View)
     */
    private void displayNext() {

        // Removes the overlay and both buttons so they can be added back in the same order, which
        // keeps the buttons above the new overlay.
        cameraPreviewLayout.removeView(skinDrawOnTopView);
        cameraPreviewLayout.removeView(swapCameraImageView);
        cameraPreviewLayout.removeView(openGalleryImageView);

        // if the page is exist redraw it
        if (currentIdSkin <= NumOfSkins) {

            // Wraps around: with NumOfSkins 5, skin 5 goes to 1 and skin 3 goes to 4.
            if (currentIdSkin == NumOfSkins) {
                currentIdSkin = 1;
            } else {
                currentIdSkin++;

            }

            // Decodes the skin for the new number and builds a fresh overlay from it.
            bitmap = BitmapFactory.decodeResource(getResources(),
                    getResources().getIdentifier(
                            "skin" + String.valueOf(currentIdSkin), "drawable",
                            getPackageName()));

            skinDrawOnTopView = new DrawOnTopView(this, bitmap, modeApp);

            RelativeLayout.LayoutParams drawOnTopLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // Same placement rules as in onCreate, so the rebuilt views land where the first ones
            // were.
            drawOnTopLayoutParams.addRule(RelativeLayout.BELOW, adView.getId());

            skinDrawOnTopView.setLayoutParams(drawOnTopLayoutParams);

            cameraPreviewLayout.addView(skinDrawOnTopView);

            RelativeLayout.LayoutParams swapCameraLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            swapCameraLayoutParams.addRule(RelativeLayout.BELOW, adView.getId());
            swapCameraLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            swapCameraImageView.setLayoutParams(swapCameraLayoutParams);

            cameraPreviewLayout.addView(swapCameraImageView);

            RelativeLayout.LayoutParams openGalleryLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            openGalleryLayoutParams.addRule(RelativeLayout.BELOW, adView.getId());
            openGalleryLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            openGalleryImageView.setLayoutParams(openGalleryLayoutParams);

            cameraPreviewLayout.addView(openGalleryImageView);


        }

    }

    /**
     * - Displays one skin before the current skin and change the current skin
     * id .<br>
     *
     * @return None
     * @see #currentIdSkin
     * @see #onClick(View)
     */
    private void displayPrev() {


        // Same remove and re-add order as displayNext, keeping the buttons above the overlay.
        cameraPreviewLayout.removeView(skinDrawOnTopView);
        cameraPreviewLayout.removeView(swapCameraImageView);
        cameraPreviewLayout.removeView(openGalleryImageView);

        if (currentIdSkin >= 1) {

            // Wraps around backwards: with NumOfSkins 5, skin 1 goes to 5 and skin 3 goes to 2.
            if (currentIdSkin == 1) {
                currentIdSkin = NumOfSkins;
            } else {
                currentIdSkin--;

            }

            bitmap = BitmapFactory.decodeResource(getResources(),
                    getResources().getIdentifier(
                            "skin" + String.valueOf(currentIdSkin), "drawable",
                            getPackageName()));

            skinDrawOnTopView = new DrawOnTopView(this, bitmap, modeApp);

            RelativeLayout.LayoutParams drawOnTopLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            drawOnTopLayoutParams.addRule(RelativeLayout.BELOW, adView.getId());

            skinDrawOnTopView.setLayoutParams(drawOnTopLayoutParams);

            cameraPreviewLayout.addView(skinDrawOnTopView);

            RelativeLayout.LayoutParams swapCameraLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            swapCameraLayoutParams.addRule(RelativeLayout.BELOW, adView.getId());
            swapCameraLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            swapCameraImageView.setLayoutParams(swapCameraLayoutParams);

            cameraPreviewLayout.addView(swapCameraImageView);

            RelativeLayout.LayoutParams openGalleryLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            openGalleryLayoutParams.addRule(RelativeLayout.BELOW, adView.getId());
            openGalleryLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            openGalleryImageView.setLayoutParams(openGalleryLayoutParams);

            cameraPreviewLayout.addView(openGalleryImageView);


        }

    }

    /**
     * - Starts the photo preview activity with the current photo path.
     *
     * @return None
     */
    void openPicturePreview() {

        // Called from onPhotoSaved once the picture has been written.
        Intent i = new Intent(CameraActivity.this, PhotoShowActivity.class);
        i.putExtra("activity", "camera");
        i.putExtra("photoPath", photoPath);
        startActivity(i);
    }

    /**
     * - Use to swap camera.<br>
     *
     * @return None
     */
    private void swapCamera() {

        // The current camera is released before another is opened, since Camera.open throws while
        // the device is still held.
        if (cameraPreview.camera != null) {
            System.out.println("flipcamera");
            cameraPreview.camera.stopPreview();
            cameraPreview.camera.release();

        }

        if (currentCameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {

            // Takes the first camera reported as front-facing.
            currentCameraId = findFrontFacingCamera();

            cameraPreview.camera = Camera.open(currentCameraId);
            cameraPreview.camera.stopPreview();
            // Camera settings are applied through CameraPreview while the preview is stopped, then
            // the preview is restarted.
            cameraPreview.setFrontCameraParams();
            cameraPreview.camera.startPreview();


        } else {

            // Any state other than back-facing switches back to the back camera.
            currentCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;

            cameraPreview.camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            cameraPreview.camera.stopPreview();
            cameraPreview.setBackCameraParams();
            cameraPreview.camera.startPreview();

        }

        inPreview = true;
    }

    /**
     * - Use to find the id of the front facing camera.<br>
     *
     * @return the front facing camera id, or -1 if there is none.
     */
    private int findFrontFacingCamera() {
        // Stays -1 if no camera reports front-facing; the loop stops at the first one found.
        int cameraId = -1;
        // Search for the front facing camera
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                Log.d("findFrontCamera", "Camera found");
                break;
            }
        }
        return cameraId;
    }

    /**
     * - Use to release camera.<br>
     * @return None
     * @see #onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        // A finishing pause resets the static state so the next launch starts on the back camera
        // with skin 1; any other pause marks the overlay for rebuild on return.
        if (isFinishing()) {
            skinSelectedFromGallery = false;
            currentCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
            currentIdSkin = 1;


        } else {

            skinSelectedFromGallery = true;
        }

        // Released on every pause so the camera device is free while this activity is not in
        // front.
        releaseCamera();

    }

    /**
     * - Use to open camera.<br>
     * @return None
     * @see #onResume()
     */
    @Override
    protected void onResume() {

        // On success the preview is started, the capture lock cleared and, if needed, the camera
        // and overlay rebuilt; on failure only a toast is shown.
        if (safeCameraOpen(currentCameraId)) {
            cameraPreview.startPreview();
            lockedClick = false;

            cameraResume();

        } else {
            Toast.makeText(this, "Failed to open camera.", Toast.LENGTH_SHORT)
                    .show();
        }

        // The superclass call is made after the camera work here.
        super.onResume();
    }

    /**
     * - Use to try opening the camera with the given id.<br>
     * @return true if the camera was opened
     * @see #onResume()
     */
    private boolean safeCameraOpen(int id) {
        boolean qOpened = false;

        try {
            // Any camera still held is freed before opening; an exception from Camera.open is
            // caught and false is returned.
            releaseCamera();
            cameraPreview.camera = Camera.open(id);

            qOpened = (cameraPreview.camera != null);
        } catch (Exception e) {
            Log.e(getString(R.string.app_name), "failed to open Camera");
            e.printStackTrace();
        }

        return qOpened;
    }

    /**
     * - Use to release the camera.<br>
     * @return None
     * @see #onPause()
     */
    private void releaseCamera() {

        // Setting the field to null lets later null checks see that no camera is held.
        if (cameraPreview.camera != null) {
            cameraPreview.camera.release();
            cameraPreview.camera = null;

        }

    }

    /**
     * - Use to restore the camera and the skin overlay if the user is back
     * from the gallery.<br>
     * @return None
     * @see #onResume()
     */
    private void cameraResume() {

        // False on a first launch and after a finishing pause, so the rebuild runs only when
        // returning from a non-finishing pause.
        if (skinSelectedFromGallery) {

            if (cameraPreview.camera != null) {
                cameraPreview.camera.stopPreview();
                cameraPreview.camera.release();

            }

            // The stored camera id is kept: back stays back, anything else reopens the first
            // front-facing camera.
            if (currentCameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
                currentCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
                cameraPreview.camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                cameraPreview.camera.stopPreview();
                cameraPreview.setBackCameraParams();
                cameraPreview.camera.startPreview();


            } else {
                currentCameraId = findFrontFacingCamera();
                cameraPreview.camera = Camera.open(currentCameraId);
                cameraPreview.camera.stopPreview();
                cameraPreview.setFrontCameraParams();
                cameraPreview.camera.startPreview();


            }

            // Rebuilds the overlay from whatever currentIdSkin holds now, with the same remove and
            // re-add order as displayNext.
            cameraPreviewLayout.removeView(skinDrawOnTopView);
            cameraPreviewLayout.removeView(swapCameraImageView);
            cameraPreviewLayout.removeView(openGalleryImageView);

            bitmap = BitmapFactory.decodeResource(getResources(),
                    getResources().getIdentifier(
                            "skin" + String.valueOf(currentIdSkin), "drawable",
                            getPackageName()));

            skinDrawOnTopView = new DrawOnTopView(this, bitmap, modeApp);

            RelativeLayout.LayoutParams drawOnTopLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            drawOnTopLayoutParams.addRule(RelativeLayout.BELOW, adView.getId());

            skinDrawOnTopView.setLayoutParams(drawOnTopLayoutParams);

            cameraPreviewLayout.addView(skinDrawOnTopView);

            RelativeLayout.LayoutParams swapCameraLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            swapCameraLayoutParams.addRule(RelativeLayout.BELOW, adView.getId());
            swapCameraLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            swapCameraImageView.setLayoutParams(swapCameraLayoutParams);

            cameraPreviewLayout.addView(swapCameraImageView);

            RelativeLayout.LayoutParams openGalleryLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            openGalleryLayoutParams.addRule(RelativeLayout.BELOW, adView.getId());
            openGalleryLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            openGalleryImageView.setLayoutParams(openGalleryLayoutParams);

            cameraPreviewLayout.addView(openGalleryImageView);


        }
    }

    /**
     * - Called when the picture is saved; opens the picture preview.<br>
     * @return None
     * @see PhotoHandler.PhotoSavedListener
     */
    @Override
    public void onPhotoSaved() {

        // Invoked through PhotoHandler.PhotoSavedListener once the photo is saved.
        openPicturePreview();

    }

    /**
     * - Overrides on back button pressed.<br>
     * - Shows the interstitial ad if it is loaded and finishes the activity.<br>
     *
     * @return none returns nothing
     */
    @Override
    public void onBackPressed() {

        // The superclass call finishes the activity; after it the interstitial is requested if not
        // loaded, shown if already loaded, and finish is called again.
        super.onBackPressed();

        // Requests a new ad when none is ready, so a later back press may find one loaded.
        if (interstitial != null && !interstitial.isLoaded()) {
            interstitial.loadAd(adRequest);
        }

        if (interstitial.isLoaded()) {
            interstitial.show();

        }

        finish();
    }

}
