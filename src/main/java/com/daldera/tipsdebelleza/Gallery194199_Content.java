/*
 * Supplies PhotoContentActivity with Gallery194199's title, photo file list and asset folder,
 * which prefixes each listed file name.
 */
package com.daldera.tipsdebelleza;

/** Gallery194199's detail screen. */
public class Gallery194199_Content extends PhotoContentActivity {
    public Gallery194199_Content() {
        super(R.string.Gallery194199_activity_title, R.array.Gallery194199_photo_files,
                "Gallery194199/gallery_927765_778024_194199/");
    }
}
