/*
 * Supplies PhotoContentActivity with Gallery194208's title, photo file list and asset folder,
 * which prefixes each listed file name.
 */
package com.daldera.tipsdebelleza;

/** Gallery194208's detail screen. */
public class Gallery194208_Content extends PhotoContentActivity {
    public Gallery194208_Content() {
        super(R.string.Gallery194208_activity_title, R.array.Gallery194208_photo_files,
                "Gallery194208/gallery_927765_778024_194208/");
    }
}
