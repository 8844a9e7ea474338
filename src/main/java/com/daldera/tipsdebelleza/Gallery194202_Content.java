/*
 * Supplies PhotoContentActivity with Gallery194202's title, photo file list and asset folder,
 * which prefixes each listed file name.
 */
package com.daldera.tipsdebelleza;

/** Gallery194202's detail screen. */
public class Gallery194202_Content extends PhotoContentActivity {
    public Gallery194202_Content() {
        super(R.string.Gallery194202_activity_title, R.array.Gallery194202_photo_files,
                "Gallery194202/gallery_927765_778024_194202/");
    }
}
