package com.My.Sticker.Camera.Photo.Editor.For.Girls.customComponents;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.My.Sticker.Camera.Photo.Editor.For.Girls.PhotoShowActivity;
import com.My.Sticker.Camera.Photo.Editor.For.Girls.R;

/**
 * CustomDialog Class<br>
 * Implements: AlertDialog, DialogInterface.OnClickListener<br>
 * This class asks whether to discard the photo. Yes marks it discarded and
 * goes back through the activity's onBackPressed; No only closes the dialog
 *
 * @see PhotoShowActivity#onBackPressed()
 */
public class CustomDialog extends AlertDialog implements DialogInterface.OnClickListener {

    /**
     * The activity whose onBackPressed runs on Yes.
     */
    private Activity activity;

    public CustomDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setMessage(activity.getString(R.string.discard_photo));
        setButton(BUTTON_POSITIVE, activity.getString(R.string.yes), this);
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.no), this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No runs nothing here. AlertDialog closes itself after either button.
        if (which == BUTTON_POSITIVE) {
            // Set before onBackPressed so the back handling already sees the photo as discarded.
            PhotoShowActivity.discarded = true;
            activity.onBackPressed();
        }
    }
}
