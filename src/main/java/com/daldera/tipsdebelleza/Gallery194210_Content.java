/*
 * Supplies PhotoContentActivity with Gallery194210's title, photo file list and asset folder,
 * which prefixes each listed file name.
 */
package com.daldera.tipsdebelleza;

/** Gallery194210's detail screen. */
public class Gallery194210_Content extends PhotoContentActivity {
    public Gallery194210_Content() {
        super(R.string.Gallery194210_activity_title, R.array.Gallery194210_photo_files,
                "Gallery194210/gallery_927765_778024_194210/");
    }
}
