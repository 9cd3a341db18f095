package com.My.Sticker.Camera.Photo.Editor.For.Girls.customComponents;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * CustomDialogOk Class<br>
 * Implements: AlertDialog<br>
 * This class shows a message with an OK button that closes it
 */
public class CustomDialogOk extends AlertDialog {

    public CustomDialogOk(Activity activity, String message) {
        super(activity);
        setMessage(message);
        // A null listener means OK does nothing but close the dialog.
        setButton(BUTTON_POSITIVE, activity.getString(android.R.string.ok), (OnClickListener) null);
    }
}
