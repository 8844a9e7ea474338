/*
 * Supplies PhotoContentActivity with Gallery194198's title, photo file list and asset folder,
 * which prefixes each listed file name.
 */
package com.daldera.tipsdebelleza;

/** Gallery194198's detail screen. */
public class Gallery194198_Content extends PhotoContentActivity {
    public Gallery194198_Content() {
        super(R.string.Gallery194198_activity_title, R.array.Gallery194198_photo_files,
                "Gallery194198/gallery_927765_778024_194198/");
    }
}
