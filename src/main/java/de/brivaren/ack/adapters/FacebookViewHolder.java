/*
 * Holds a post row's date, message and picture views, looked up once at inflation.
 */
package de.brivaren.ack.adapters;

import android.widget.ImageView;
import android.widget.TextView;

class FacebookViewHolder {
    protected TextView dateView;
    protected TextView messageView;
    protected ImageView imageView;
}
