/*
 * Supplies PhotoContentActivity with Gallery194204's title, photo file list and asset folder,
 * which prefixes each listed file name.
 */
package com.daldera.tipsdebelleza;

/** Gallery194204's detail screen. */
public class Gallery194204_Content extends PhotoContentActivity {
    public Gallery194204_Content() {
        super(R.string.Gallery194204_activity_title, R.array.Gallery194204_photo_files,
                "Gallery194204/gallery_927765_778024_194204/");
    }
}
