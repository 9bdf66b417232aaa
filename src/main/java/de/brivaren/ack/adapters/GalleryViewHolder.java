/*
 * Keeps a gallery row's title, date, photo count and cover views, looked up once at inflation.
 */
package de.brivaren.ack.adapters;

import android.widget.TextView;

import de.brivaren.ack.util.S3ImageView;

class GalleryViewHolder {
    protected TextView titleView;
    protected TextView dateView;
    protected TextView photoCountView;
    protected S3ImageView imageView;
}
