/*
 * Shows one full-size photo chosen by the starting intent: onCreate reads the position extra,
 * looks up that file name in the subclass's string array and decodes it from assets into the photo
 * view. Subclasses only pass the three values to the constructor.
 */
package com.daldera.tipsdebelleza;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * A gallery's detail screen: the full-size photo at the extra "index_position" of the gallery's
 * photo_files, from the gallery's asset folder, under the gallery's title.
 */
public abstract class PhotoContentActivity extends AppCompatActivity {
    private final int titleId;
    private final int photoFilesId;
    private final String assetFolder;

    protected PhotoContentActivity(int titleId, int photoFilesId, String assetFolder) {
        this.titleId = titleId;
        this.photoFilesId = photoFilesId;
        this.assetFolder = assetFolder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_content);
        setTitle(titleId);
        // Without the extra, position 0 and so the first listed photo is shown; a position past
        // the array's end throws.
        int position = getIntent().getIntExtra("index_position", 0);
        String photoFile = getResources().getStringArray(photoFilesId)[position];
        // Each subclass's folder ends in a slash, so joining it with "photo_2.jpg" yields the
        // asset path; an unreadable asset is printed and setImageBitmap is skipped.
        try (InputStream in = getAssets().open(assetFolder + photoFile)) {
            ((ImageView) findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
