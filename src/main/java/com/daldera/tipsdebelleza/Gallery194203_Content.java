/*
 * Supplies PhotoContentActivity with Gallery194203's title, photo file list and asset folder,
 * which prefixes each listed file name.
 */
package com.daldera.tipsdebelleza;

/** Gallery194203's detail screen. */
public class Gallery194203_Content extends PhotoContentActivity {
    public Gallery194203_Content() {
        super(R.string.Gallery194203_activity_title, R.array.Gallery194203_photo_files,
                "Gallery194203/gallery_927765_778024_194203/");
    }
}
