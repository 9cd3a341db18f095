/*
 * Shows one photo with a decorative skin overlay and lets the user save, share or discard it, with
 * banner and interstitial ads around these actions. onCreate reads the "activity" extra and picks
 * one of two paths: for "camera" it loads an existing file from a path, and otherwise it loads the
 * picture behind a content Uri, downsamples, rotates and scales it to the display, and stacks a
 * skin view on top. Saving in gallery mode captures the composed layout as a JPEG and records its
 * path in filePath, which the share handlers then use. Static flags such as photoSaved, discarded,
 * finish and currentIdSkin carry state across instances and are read by the back, resume, stop and
 * ad-close handlers, so their order of updates decides whether the activity closes, shows an ad
 * first or asks the user.
 */
package com.My.Sticker.Camera.Photo.Editor.For.Girls;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.My.Sticker.Camera.Photo.Editor.For.Girls.adapters.OnImageTouchListener;
import com.My.Sticker.Camera.Photo.Editor.For.Girls.customComponents.CustomDialog;
import com.My.Sticker.Camera.Photo.Editor.For.Girls.customComponents.CustomDialogOk;
import com.My.Sticker.Camera.Photo.Editor.For.Girls.customComponents.DrawOnTopPhotoView;
import com.My.Sticker.Camera.Photo.Editor.For.Girls.helpers.Helper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the single click listener for the skin arrows, gallery, save, share and discard buttons,
 * and switches on the view id.
 */
public class PhotoShowActivity extends Activity implements View.OnClickListener {

    //	Activity
    public Activity activity;
    /**
     * In camera mode this is the photo path from the intent. In gallery mode it stays null until a
     * save succeeds and then holds the written JPEG's path, which is why the share handlers test
     * it for null.
     */
    String filePath;
    public String activityName;
    public Uri photoUri;
    /**
     * Parsed from the modeApp string resource. A value of 0 forces portrait, and the value is also
     * passed to each overlay view.
     */
    public int appMode = 0;
    /**
     * Skins are drawables named "skin1" through "skin" + NumOfSkins, and the arrow handlers wrap
     * within that 1-based range.
     */
    static int NumOfSkins;
    /**
     * Set only in gallery mode, holding the translation that centres the photo on the display.
     */
    public static Matrix matrix;
    private RelativeLayout BannerLayout;
    /**
     * Set to 3 just before the share chooser starts, so onActivityResult can tell that result
     * apart.
     */
    public static int requestCode = 0;

    //Photo elements
    public Bitmap photoSkin = null;
    public ImageView photographyImageView;
    private ImageView nextImageView, prevImageView;
    public ImageView shareImageView, discardImageView, saveImageView;
    private ImageView openGalleryImageView;
    DrawOnTopPhotoView skinDrawOnTopView;
    public RelativeLayout imageSkinRelLayout;
    AdView adView;
    /**
     * Static and rebuilt on every onCreate, so the most recent instance's ad object is the one
     * every handler uses.
     */
    public static InterstitialAd interstitial;
    public RelativeLayout skinSelectorRelativeLayout;
    public Display display;

    AdRequest adRequest;

    /**
     * True once the current photo is saved. Skin changes reset it so a new combination can be
     * saved, and onStop clears it when the activity finishes.
     */
    public static boolean photoSaved = false;
    /**
     * This class only reads and clears it. When onBackPressed sees it true, it deletes the camera
     * file and leaves.
     */
    public static boolean discarded = false;
    /**
     * Static, so the last chosen skin is reused when another photo is opened.
     */
    static int currentIdSkin = 1;

    /**
     * When it is true in gallery mode, onResume redraws the overlay using currentIdSkin.
     */
    public static boolean skinSelectedFromGallery = false;

    /**
     * Tells the interstitial close handler whether to finish the activity after the ad is
     * dismissed.
     */
    public static boolean finish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.photo_show_activity);
        Log.d("ON CREATE", "On creating....");
        activity = this;
        CameraActivity.lockedClick = false;
        display = getWindowManager().getDefaultDisplay();
        // Both resources must hold integer text. Otherwise parseInt throws and the activity fails
        // to start.
        NumOfSkins = Integer.parseInt(getString(R.string.NumOfSkins));

        appMode = Integer.parseInt(getString(R.string.modeApp));

        // The "activity" extra must be present, because activityName is dereferenced with equals
        // here and in several later handlers.
        Intent intent = getIntent();
        //Check from which activity this intent is started
        activityName = intent.getStringExtra("activity");

        //Portrait orientation for app mode 0 or when started from the camera
        if (appMode == 0 || activityName.equals("camera"))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        photographyImageView = findViewById(R.id.photographyImageView);
        shareImageView = findViewById(R.id.shareImageView);
        discardImageView = findViewById(R.id.discardImageView);
        saveImageView = findViewById(R.id.saveImageView);
        imageSkinRelLayout = findViewById(R.id.imageContentRelativeLayout);
        nextImageView = findViewById(R.id.NextImageView);
        nextImageView.setOnClickListener(this);
        prevImageView = findViewById(R.id.PrevImageView);
        prevImageView.setOnClickListener(this);


        skinSelectorRelativeLayout = findViewById(R.id.skinSelectorRelativeLayout);
        // Both skin controls start hidden and are shown again only in the gallery branch below.
        skinSelectorRelativeLayout.setVisibility(View.GONE);

        openGalleryImageView = findViewById(R.id.openGalleryImageView);
        openGalleryImageView.setVisibility(View.GONE);
        openGalleryImageView.setOnClickListener(this);

        shareImageView.setOnClickListener(this);
        discardImageView.setOnClickListener(this);
        saveImageView.setOnClickListener(this);

        // Clears any image the view already holds before the chosen photo is loaded.
        photographyImageView.setImageBitmap(null);

        //Ads
        BannerLayout = findViewById(R.id.adsdkContent);
        adView = this.findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The banner container is revealed only after an ad has actually loaded.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (BannerLayout != null)
                    BannerLayout.setVisibility(View.VISIBLE);
            }
        });
        // The interstitial starts loading now, so it may be ready by the time save, share or back
        // asks for it.
        interstitial = new InterstitialAd(getApplicationContext());
        // Insert the Ad Unit ID
        interstitial.setAdUnitId(getString(R.string.interstitialID));
        adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {


                // A fresh ad is requested after each close. If back or discard set finish before
                // showing the ad, the activity closes here once the ad is gone, and
                // CameraActivity's finishingMark is set.
                interstitial.loadAd(adRequest);
                if (finish) {
                    CameraActivity.finishingMark = true;
                    finish = false;

                    finish();

                }
            }
        });

        // The camera path uses a file that already exists on disk. The gallery path uses a content
        // Uri and adds skin controls.
        if (activityName.equals("camera")) {
            //Get photo path from CameraActivity
            filePath = intent.getStringExtra("photoPath");
            //Set activity for Camera mode (fixed Photo)
            setActivityForCameraMode();
            skinSelectorRelativeLayout.setVisibility(View.GONE);
            openGalleryImageView.setVisibility(View.GONE);
        } else {
            //Get photo Uri from the intent extras
            photoUri = Uri.parse(intent.getExtras().getString("photoUri"));
            // photoUri comes from the "photoUri" string extra, which must be present because
            // getExtras() is dereferenced here.
            setActivityForGalleryMode();
            skinSelectorRelativeLayout.setVisibility(View.VISIBLE);
            openGalleryImageView.setVisibility(View.VISIBLE);
        }
    }


    //Set Activity for Camera Mode
    private void setActivityForCameraMode() {
        Log.v("Putanja", filePath);
        // loadPhotoFromFile returns null when decoding fails, and the image view then shows
        // nothing.
        Bitmap photo = loadPhotoFromFile(filePath);
        photographyImageView.setScaleType(ScaleType.FIT_CENTER);
        photographyImageView.setImageBitmap(photo);
    }

    //Set Activity for Gallery Mode
    private void setActivityForGalleryMode() {
        //Set photo from Gallery (Uri) to imageView
        photoSkin = loadPhotoFromUri(photoUri);
        // MATRIX scale type is needed for setImageMatrix below to take effect, and it gives the
        // touch listener a matrix to work with.
        photographyImageView.setScaleType(ScaleType.MATRIX);
        photographyImageView.setImageBitmap(photoSkin);
        // change orientation if photo is Landscape
        if (photoSkin.getWidth() > photoSkin.getHeight()) {
            // A wider-than-tall photo switches the screen to landscape. Any other shape, including
            // a square one, stays portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        //Positioning photo to middle of screen
        matrix = new Matrix();
        // The offsets use integer division to centre the bitmap. Example: a 1080x1920 display with
        // a 1080x810 photo gives a translation of (0, 555). A photo larger than the display gets
        // negative offsets.
        matrix.postTranslate((display.getWidth() - photoSkin.getWidth()) / 2, (display.getHeight() - photoSkin.getHeight()) / 2);
        photographyImageView.setImageMatrix(matrix);
        // After this method adds the overlay, photoSkin refers to the skin bitmap rather than the
        // photo, while the image view keeps the photo.
        photographyImageView.setOnTouchListener(new OnImageTouchListener());
        //Add current chosen skin to photo
        addOverlaySkin(currentIdSkin);
    }

    /**
     * Replaces the overlay view with a new one for skinId. It is used on load, after the arrow
     * buttons, and on resume after a pick in the skin gallery.
     */
    private void addOverlaySkin(int skinId) {
        imageSkinRelLayout.removeView(skinDrawOnTopView);

        if (photoSkin != null) {
            if (photoSkin.isRecycled()) {
                photoSkin = null;
            }
        }
        // The drawable is looked up by name. Example: skinId 3 loads "skin3". A missing name gives
        // id 0, and decodeResource then returns null.
        photoSkin = BitmapFactory.decodeResource(getResources(),
                getResources().getIdentifier("skin" + String.valueOf(skinId),
                        "drawable", getPackageName()));
        skinDrawOnTopView = new DrawOnTopPhotoView(getApplicationContext(), photoSkin, appMode);

        RelativeLayout.LayoutParams drawOnTopLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The overlay is laid out below the ad view inside the same relative layout.
        drawOnTopLayoutParams.addRule(RelativeLayout.BELOW, adView.getId());
        skinDrawOnTopView.setLayoutParams(drawOnTopLayoutParams);

        imageSkinRelLayout.addView(skinDrawOnTopView);
    }


    @Override
    public void onClick(View v) {
        // Each click requests an interstitial if none is loaded, so one may be ready for a later
        // save, share or exit.
        if (interstitial != null && !interstitial.isLoaded())
            interstitial.loadAd(adRequest);

        switch (v.getId()) {
            case R.id.PrevImageView:
                // Changing the skin makes the on-screen result differ from any saved file, so the
                // saved flag is cleared.
                if (photoSaved)
                    photoSaved = false;
                displayPrevSkin();
                break;

            case R.id.NextImageView:
                if (photoSaved)
                    photoSaved = false;
                displayNextSkin();
                break;
            case R.id.openGalleryImageView:
                openGalleryOfSkins();
                break;

            // finish is reset so that closing the ad shown here does not close the activity.
            case R.id.saveImageView:
                //Saving photo to sdcard
                finish = false;
                opaliReklamu();
                // A camera photo is already on disk and only needs a media scan. A gallery photo
                // must be composed and written, and only if it has not been saved yet.
                if (activityName.equals("camera") && !photoSaved) {
                    savePhotoFromCamera();
                } else {
                    if (!photoSaved)
                        savePhotoFromGallery();
                    else
                        Toast.makeText(getApplicationContext(), getString(R.string.imageAlreadySaved), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.shareImageView:
                //Share photo on social networks
                finish = false;
                sharePhotoSocial();
                break;
            // The choice made in CustomDialog is handled by that class.
            case R.id.discardImageView:
                CustomDialog cdt=new CustomDialog(activity);
                cdt.show();
                break;
        }

    }


    /**
     * Steps back through the 1-based skins and wraps. Example with NumOfSkins 10: 5 goes to 4, and
     * 1 goes to 10.
     */
    private void displayPrevSkin() {
        if (currentIdSkin >= 1) {
            if (currentIdSkin == 1)
                currentIdSkin = NumOfSkins;
            else
                currentIdSkin--;

            addOverlaySkin(currentIdSkin);
        }
    }

    /**
     * Steps forward and wraps. Example with NumOfSkins 10: 9 goes to 10, and 10 goes to 1.
     */
    private void displayNextSkin() {
        if (currentIdSkin <= NumOfSkins) {
            if (currentIdSkin == NumOfSkins)
                currentIdSkin = 1;
            else
                currentIdSkin++;
            addOverlaySkin(currentIdSkin);
        }
    }

    /**
     * Opens the skin picker, passing CameraActivity's static photoPath and marking the caller as
     * "gallery".
     */
    private void openGalleryOfSkins() {
        Intent i = new Intent(this, GalleryOfSkinsActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("activity", "gallery");
        i.putExtra("photoPath", CameraActivity.photoPath);
        startActivity(i);
    }

    /**
     * Only delegates to the framework, so layout inflation is unchanged.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    //Save photo from CameraActivity to sdcard
    private void savePhotoFromCamera() {

        // No file is written here, because the camera file at filePath already exists. The flag
        // only keeps a repeated save or stop from treating it as unsaved.
        photoSaved = true;
        Toast.makeText(this, "Saved to: " + filePath, Toast.LENGTH_SHORT).show();
        File pictureFile = new File(filePath);
        // The scan adds the existing file to the media store so gallery apps can list it.
        MediaScannerConnection.scanFile(this, new String[]{pictureFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {

            @Override
            public void onScanCompleted(String path, Uri uri) {
                Log.v("PhotoHandler", "MergeDone" + " " + "PictureSaved");
            }
        });
    }

    //Save photo from gallery mode to sdcard
    private void savePhotoFromGallery() {
        // The drawing cache captures the whole layout as displayed, so the saved image contains
        // the photo and the skin overlay together, clipped to the layout's size.
        imageSkinRelLayout.setDrawingCacheEnabled(true);
        Bitmap bitmap = imageSkinRelLayout.getDrawingCache();

        // The target folder is the app's name inside the public Pictures directory, created on
        // first save. If it cannot be created, nothing is saved and the flags stay unchanged.
        File sdDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.app_name));

        if (!sdDir.exists()) {
            if (!sdDir.mkdirs()) {
                Log.d("PhotoHandler", "Can't create directory to save image.");
                Toast.makeText(this, "Can't create directory to save image.", Toast.LENGTH_LONG).show();
                return;
            }
        }

        // The name has one-second resolution, so two saves within the same second write the same
        // file, and FileOutputStream overwrites it.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String date = dateFormat.format(new Date());

        FileOutputStream ostream = null;
        try {
            File f = new File(sdDir.getPath() + File.separator + "Picture_" + date + ".jpg");
            ostream = new FileOutputStream(f);
            // JPEG at quality 80. The stream is closed before the path and flag are recorded.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, ostream);
            ostream.close();
            // Later share actions read filePath, so it must point to this written file before
            // photoSaved is set.
            filePath = f.getPath();
            photoSaved = true;
            Toast.makeText(this, "Saved to: " + f.toString(), Toast.LENGTH_SHORT).show();
            MediaScannerConnection.scanFile(this, new String[]{f.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {

                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Log.v("SavePhotoFromGallery", "PictureSaved");
                }
            });
            imageSkinRelLayout.destroyDrawingCache();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Image could not be saved.", Toast.LENGTH_LONG).show();
            if (ostream != null)
                try {
                    ostream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
        }
    }

    //Load photo from local storage
    public Bitmap loadPhotoFromFile(String path) {
        Bitmap bitmap = null;
        try {
            File pictureFile = new File(path);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeFile(pictureFile.getAbsolutePath(), options);

        } catch (Exception e) {
            Log.e("loadPhotoFromFile", "Error while loading photo..." + e.toString());
        }
        return bitmap;
    }

    // Load photo from global storage that was selected from gallery -- Uri
    private Bitmap loadPhotoFromUri(Uri uri) {

        // Decodes in two passes: the first reads only the dimensions to choose a sample size, and
        // the second decodes the reduced image, which is then rotated and scaled to fit the
        // display.
        Bitmap bitmap = null;
        Display currentDisplay = getWindowManager().getDefaultDisplay();
        int dw = currentDisplay.getWidth();
        int dh = currentDisplay.getHeight();

        // The orientation is in degrees from the media store, or -1 when the query returns
        // anything but exactly one row.
        int rotation = getOrientation(uri);
        Log.v("ROTATION ", String.valueOf(rotation));


        try {
            // Decode image size only
            BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
            bmpFactoryOptions.inJustDecodeBounds = true;
            InputStream boundsStream = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(boundsStream, null, bmpFactoryOptions);
            boundsStream.close();


            int heightRatio;
            int widthRatio;
            // A photo stored at 90 or 270 degrees will be shown turned, so its stored width is
            // compared with the display height and its height with the display width.
            if (rotation == 90 || rotation == 270) {
                heightRatio = (int) Math.ceil(bmpFactoryOptions.outWidth / (float) dh);
                widthRatio = (int) Math.ceil(bmpFactoryOptions.outHeight / (float) dw);
            } else {
                heightRatio = (int) Math.ceil(bmpFactoryOptions.outHeight / (float) dh);
                widthRatio = (int) Math.ceil(bmpFactoryOptions.outWidth / (float) dw);
            }

            // ceil of a positive ratio is at least 1, so an image smaller than the display gets
            // sample size 1. A larger one gets the bigger ratio. Example: 3240x5760 on a 1080x1920
            // display gives ratios 3 and 3, so the size is 3.
            if (heightRatio >= 1 && widthRatio >= 1) {
                if (heightRatio > widthRatio)
                    bmpFactoryOptions.inSampleSize = heightRatio;
                else
                    bmpFactoryOptions.inSampleSize = widthRatio;
            }

            bmpFactoryOptions.inJustDecodeBounds = false;
            InputStream photoStream = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(photoStream, null, bmpFactoryOptions);
            photoStream.close();
            // Rotation comes before scaling so that the fit factors use the final width and
            // height.
            bitmap = rotateImage(bitmap, rotation);
            float scaleFactW = (float) dw / bitmap.getWidth();
            float scaleFactH = (float) dh / bitmap.getHeight();
            // The smaller factor makes the whole image fit. Example: a 1200x1600 bitmap on a
            // 1080x1920 display gives factors 0.9 and 1.2, so 0.9 and a 1080x1440 result. A small
            // image is enlarged the same way.
            bitmap = scaleImage(bitmap, Math.min(scaleFactW, scaleFactH));
        } catch (IOException e) {
            Log.v("ERROR", e.toString());
        }

        return bitmap;


    }

    /**
     * Returns null for null input. When it rotates, the source bitmap is recycled, so callers must
     * use only the returned one.
     */
    private Bitmap rotateImage(Bitmap bitmap, int orientation) {
        Bitmap tempBitmap = bitmap;

        if (tempBitmap == null) {
            return null;
        }
        if (orientation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);

            tempBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            bitmap.recycle();
        }
        return tempBitmap;
    }

    // Used to scale the image to fit the display
    private Bitmap scaleImage(Bitmap bitmap, float factor) {
        Matrix matrix = new Matrix();
        matrix.postScale(factor, factor);

        Bitmap workBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        System.gc();
        return workBitmap;
    }

    /**
     * Reads the single orientation column for the Uri. Any row count other than one returns -1
     * after closing the cursor.
     */
    public int getOrientation(Uri photoUri) {

        Cursor cursor = this.getContentResolver().query(photoUri,
                new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);

        if (cursor.getCount() != 1) {
            cursor.close();
            return -1;
        }

        cursor.moveToFirst();
        int orientation = cursor.getInt(0);
        cursor.close();
        return orientation;
    }


    /**
     * Only a camera photo is deleted. A gallery source is never touched.
     */
    public void discardPhoto() {
        // Delete the temporary image file
        if (activityName.equals("camera")) {
            if (filePath != null) {
                File fdelete = new File(filePath);
                if (fdelete.exists()) {
                    // The media store row is removed before the file itself, so gallery apps stop
                    // listing it.
                    deleteFileFromMediaStore(fdelete);
                    fdelete.delete();
                }
            }
        }
    }

    /**
     * Deletes the media store row whose DATA column equals the file's canonical path. If no row
     * matched and the absolute path differs, it tries again with the absolute path. Newer
     * platforms use the Files table, older ones the Images table.
     */
    public void deleteFileFromMediaStore(final File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        final Uri uri;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            uri = MediaStore.Files.getContentUri("external");
        } else {
            uri = MediaStore.Images.Media.getContentUri("external");
        }
        final int result = getContentResolver().delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        if (result == 0) {
            Toast.makeText(this, "Photo deleted!", Toast.LENGTH_SHORT).show();
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                getContentResolver().delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }

    /**
     * The list order sets which: 0 is Facebook, 1 is Twitter and 2 is Instagram. For each, an
     * unsaved gallery photo is written first so filePath exists, and a missing app brings up the
     * matching Info message.
     */
    public void sharePhotoSocial() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Share");
        final CharSequence[] choiceList = {"Facebook", "Twitter", "Instagram"};

        int selected = -1;
        builder.setSingleChoiceItems(choiceList,
                selected,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        File path;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                            path = Environment
                                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                        } else {
                            path = Environment
                                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                        }


                        if (which == 1) {
                            if (Helper.IsTwitterInstalled(getApplicationContext())) {
                                if (!activityName.equals("camera") && !photoSaved) {
                                    savePhotoFromGallery();
                                }
                                if (filePath != null)
                                    shareVia("twi", filePath, " ");

                            } else {
                                Info(2);
                            }
                        } else if (which == 0) {
                            if (Helper.facebookInstalledOrNot(getApplicationContext())) {
                                if (!activityName.equals("camera") && !photoSaved) {
                                    savePhotoFromGallery();
                                }
                                String appName = "facebook";
                                if (filePath != null)
                                    shareVia(appName, filePath, " ");
                            } else {
                                Info(5);
                            }
                        } else if (which == 2) {
                            if (Helper.instagramInstalledOrNot(getApplicationContext())) {


                                if (!activityName.equals("camera") && !photoSaved) {
                                    savePhotoFromGallery();
                                }

                                if (filePath != null)
                                    Helper.shareInstagram(Uri.fromFile(new File(filePath)), getApplicationContext());

                            } else {
                                Info(1);
                            }
                        }
                        // The dialog is dismissed after any pick, whether or not sharing started.
                        dialog.dismiss();

                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Collects every ACTION_SEND image/jpeg handler whose lowercased package or activity name
     * contains nameApp. Example: "twi" matches a package name containing "twi". The first match
     * becomes the chooser's main intent and the rest become initial intents.
     */
    public void shareVia(String nameApp, String imagePath, String text) {
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("image/jpeg");
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                targetedShare.setType("image/jpeg");
                if (info.activityInfo.packageName.toLowerCase().contains(nameApp) || info.activityInfo.name.toLowerCase().contains(nameApp)) {
                    targetedShare.putExtra(android.content.Intent.EXTRA_TEXT, text);
                    targetedShare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));

                    targetedShare.setPackage(info.activityInfo.packageName);

                    targetedShareIntents.add(targetedShare);
                }


            }
            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
            // The result comes back through onActivityResult, which shows an ad for code 3.
            requestCode = 3;
            startActivityForResult(chooserIntent, requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3) {
            // An ad is offered after the user returns from the share chooser.
            opaliReklamu();
        }

    }


    /**
     * Callers pass 1 for Instagram, 2 for Twitter and 5 for Facebook, each showing the matching
     * "not installed" message.
     */
    void Info(int code) {

        CustomDialogOk cdd = null;

        if (code == 1)
            cdd = new CustomDialogOk(this, getString(R.string.instagram_not_installed));
        else if (code == 2)
            cdd = new CustomDialogOk(this, getString(R.string.twitter_not_installed));
        else if (code == 5)
            cdd = new CustomDialogOk(this, getString(R.string.fb_not_installed));

        cdd.show();

    }


    public void exitWithoutSaving() {
        discardPhoto();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // An unsaved photo is cleaned up only when the activity is really finishing. For camera
        // mode this deletes the file, and the bitmap held in photoSkin is then recycled.
        if (isFinishing() && !photoSaved) {
            discardPhoto();
            if (photoSkin != null) {
                photoSkin.recycle();
                photoSkin = null;
            }
            System.gc();
            Log.d("ON STOP", "Cleaning...");
        }
        // photoSaved is static, so it is cleared when the activity finishes to keep the next photo
        // from starting as already saved. A plain stop, such as for an ad or the share chooser,
        // keeps it.
        if (isFinishing())
            photoSaved = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A skin picked in GalleryOfSkinsActivity is applied when this activity comes back to the
        // front, and the flag is cleared so it is applied only once. As with next and previous,
        // the photo under the new skin is not saved yet.
        if (activityName.equals("gallery") && skinSelectedFromGallery) {
            addOverlaySkin(currentIdSkin);
            skinSelectedFromGallery = false;
            photoSaved = false;

        }

    }

    @Override
    public void onBackPressed() {
        if (interstitial != null && !interstitial.isLoaded())
            interstitial.loadAd(adRequest);

        // Reset first, so an ad shown by the branches below closes the activity only when a branch
        // sets finish again.
        finish = false;


        // With neither flag set, only the confirmation dialog appears and the activity stays open.
        if ((!photoSaved && !discarded))
        {
            CustomDialog cdt=new CustomDialog(activity);
            cdt.show();
        }
        // A discarded photo is deleted and the activity leaves, through the ad close handler if an
        // ad is ready, or at once otherwise.
        if (discarded) {
            discarded = false;
            photoSaved = false;
            exitWithoutSaving();

            if (interstitial.isLoaded()) {
                opaliReklamu();
                finish = true;
            } else {
                finish();
            }

        } else if (photoSaved) {
            if (interstitial != null)
                if (!interstitial.isLoaded())
                    interstitial.loadAd(adRequest);

            if (interstitial.isLoaded()) {
                opaliReklamu();
                finish = true;
            } else {
                finish();
            }
        }
    }

    /**
     * Requests an ad if none is loaded, shows it if one is ready, then requests the next. Loading
     * runs asynchronously, so the ad shown is one that finished loading earlier.
     */
    public void opaliReklamu() {
        if (interstitial != null)
            if (!interstitial.isLoaded())
                interstitial.loadAd(adRequest);

        if (interstitial.isLoaded())
            interstitial.show();

        if (interstitial != null)
            if (!interstitial.isLoaded())
                interstitial.loadAd(adRequest);


    }
}
