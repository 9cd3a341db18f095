package com.My.Sticker.Camera.Photo.Editor.For.Girls;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * GalleryOfSkinsActivity Class<br>
 * Implements: Activity, AdapterView.OnItemClickListener<br>
 * This class shows a grid of the skins. The skin picked becomes the current
 * skin of the screen that opened the grid, given by the extra "activity"
 *
 * @see CameraActivity#currentIdSkin
 * @see PhotoShowActivity#currentIdSkin
 */
public class GalleryOfSkinsActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * Set from the "activity" extra. "camera" sends the picked skin to CameraActivity, and any
     * other value sends it to PhotoShowActivity.
     */
    public String activityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_of_skins_activity);
        activityName = getIntent().getStringExtra("activity");
        // The skin count is stored as a string resource. A value that is not a number makes
        // parseInt throw here.
        final int numOfSkins = Integer.parseInt(getString(R.string.NumOfSkins));

        GridView skinsGridView = findViewById(R.id.skinsGridView);
        skinsGridView.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                return numOfSkins;
            }

            @Override
            public Object getItem(int position) {
                // Items and ids are skin numbers counted from 1, so position 0 is skin 1.
                return position + 1;
            }

            @Override
            public long getItemId(int position) {
                return position + 1;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view is reused as it is. Only a newly made view needs
                // adjustViewBounds set.
                ImageView skinImageView = (ImageView) convertView;
                if (skinImageView == null) {
                    skinImageView = new ImageView(GalleryOfSkinsActivity.this);
                    skinImageView.setAdjustViewBounds(true);
                }
                // Skins are the drawables "skin1" to "skin" + NumOfSkins.
                skinImageView.setImageResource(getResources().getIdentifier(
                        "skin" + String.valueOf(position + 1), "drawable", getPackageName()));
                return skinImageView;
            }
        });
        skinsGridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // CameraActivity shows the skin again on its resume; PhotoShowActivity only when told.
        if (activityName.equals("camera")) {
            // Adding 1 turns the grid position into the skin number; for example, position 2 is
            // skin 3.
            CameraActivity.currentIdSkin = position + 1;
        } else {
            PhotoShowActivity.currentIdSkin = position + 1;
            PhotoShowActivity.skinSelectedFromGallery = true;
        }
        // Finishing returns to the screen that opened the grid, and that screen reads the static
        // set above.
        finish();
    }
}
