package com.daldera.tipsdebelleza;

/** Told by a gallery's view holder which photo was tapped. */
public interface OnPhotoClickListener {
    void onItemClick(int position);
}
