package com.My.Sticker.Camera.Photo.Editor.For.Girls.helpers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Helper Class<br>
 * This class tells which social apps are installed and shares a picture to
 * Instagram
 */
public class Helper {

    public static boolean IsTwitterInstalled(Context context) {
        // Installed means the package manager finds the package name.
        return isInstalled(context, "com.twitter.android");
    }

    public static boolean facebookInstalledOrNot(Context context) {
        return isInstalled(context, "com.facebook.katana");
    }

    public static boolean instagramInstalledOrNot(Context context) {
        return isInstalled(context, "com.instagram.android");
    }

    /**
     * - Sends the picture to Instagram.<br>
     *
     * @param uri the picture
     * @return None
     */
    public static void shareInstagram(Uri uri, Context context) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // Only Instagram can receive the intent. If it is not installed, startActivity throws
        // ActivityNotFoundException.
        share.setPackage("com.instagram.android");
        // Started from the application context, so it needs a task of its own.
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(share);
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // The info is not used. Only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
