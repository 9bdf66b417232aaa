/*
 * Keeps a contact row's name and image views, found once at inflation.
 */
package de.brivaren.ack.adapters;

import android.widget.TextView;

import de.brivaren.ack.util.S3ImageView;

class ContactViewHolder {
    protected TextView nameView;
    protected S3ImageView imageView;
}
