package com.My.Sticker.Camera.Photo.Editor.For.Girls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import org.robolectric.Robolectric;

/** Picks a skin in the gallery of skins, as the camera and photo screen tests do. */
class GalleryOfSkinsTest {

    static void pickSkin(Intent gallery, int skin) {
        assertEquals(GalleryOfSkinsActivity.class.getName(), gallery.getComponent().getClassName());
        GalleryOfSkinsActivity activity = Robolectric.buildActivity(GalleryOfSkinsActivity.class,
                gallery).setup().get();
        GridView grid = activity.findViewById(R.id.skinsGridView);
        assertEquals(3, grid.getCount());

        grid.performItemClick(grid.getChildAt(skin - 1), skin - 1, skin);

        assertTrue(activity.isFinishing());
    }
}
