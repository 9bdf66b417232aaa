/*
 * Holds a status row's date, message and picture views, found once at inflation.
 */
package de.brivaren.ack.adapters;

import android.widget.ImageView;
import android.widget.TextView;

class TwitterViewHolder {
    protected TextView dateView;
    protected TextView messageView;
    protected ImageView imageView;
}
