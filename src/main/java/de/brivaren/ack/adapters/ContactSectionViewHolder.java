/*
 * Caches a section row's title view so getView avoids repeated lookups.
 */
package de.brivaren.ack.adapters;

import android.widget.TextView;

class ContactSectionViewHolder {
    protected TextView titleView;
}
