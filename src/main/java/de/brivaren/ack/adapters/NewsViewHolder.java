/*
 * Holds a news row's title, date, image and description views, so recycled rows skip the lookups.
 */
package de.brivaren.ack.adapters;

import android.widget.TextView;

import de.brivaren.ack.util.S3ImageView;

class NewsViewHolder {
    protected TextView titleView;
    protected TextView dateView;
    protected S3ImageView imageView;
    protected TextView descriptionView;
}
