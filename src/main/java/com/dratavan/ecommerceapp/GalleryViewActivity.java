/*
 * Full-screen image viewer. onCreate reads the list and finds the index of the tapped image's id.
 * show() loads an image, sets the title and enables or disables the buttons, and each button moves
 * position one step and calls show() again. position is the state these three share.
 */
package com.dratavan.ecommerceapp;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the tapped product image large ("id", "image") and steps through the screen's image list
 * ("arraylist": one id/p_id/image map per image) with previous and next. The title tells the
 * place in the list, e.g. "2 / 3".
 */
public class GalleryViewActivity extends AppCompatActivity {

    ImageView imageview;
    Button btnprevious, btnnext;
    ArrayList<HashMap<String, String>> arraylist;
    int position = 0;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galleryview);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        imageview = (ImageView) findViewById(R.id.gallery_image);
        btnprevious = (Button) findViewById(R.id.gallery_previous);
        btnnext = (Button) findViewById(R.id.gallery_next);

        // The extra must be present, and every map must have an "id" key, or the loop below
        // throws.
        arraylist = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("arraylist");
        String id = getIntent().getStringExtra("id");
        // The loop has no break, so with duplicate ids the last match wins; when no id matches,
        // position stays 0.
        for (int i = 0; i < arraylist.size(); i++) {
            if (arraylist.get(i).get("id").equals(id)) {
                position = i;
            }
        }
        // The first image comes from the "image" extra, not from the list; list entries are loaded
        // only after a step.
        show(getIntent().getStringExtra("image"));

        btnprevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bounds check keeps position within 0 to size-1 even if a tap arrives before
                // show() disables the button.
                if (position > 0) {
                    position--;
                    show(arraylist.get(position).get("image"));
                }
            }
        });

        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position < arraylist.size() - 1) {
                    position++;
                    show(arraylist.get(position).get("image"));
                }
            }
        });
    }

    private void show(String image) {
        Glide.with(this).load(getString(R.string.webimage) + image).into(imageview);
        // For example, position 1 in a list of 3 gives the title "2 / 3".
        getSupportActionBar().setTitle((position + 1) + " / " + arraylist.size());
        btnprevious.setEnabled(position > 0);
        // With a single image, both buttons end up disabled.
        btnnext.setEnabled(position < arraylist.size() - 1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
