/*
 * Supplies PhotoContentActivity with Gallery194201's title, photo file list and asset folder,
 * which prefixes each listed file name.
 */
package com.daldera.tipsdebelleza;

/** Gallery194201's detail screen. */
public class Gallery194201_Content extends PhotoContentActivity {
    public Gallery194201_Content() {
        super(R.string.Gallery194201_activity_title, R.array.Gallery194201_photo_files,
                "Gallery194201/gallery_927765_778024_194201/");
    }
}
