/*
 * Caches the single image view of a gallery detail row.
 */
package de.brivaren.ack.adapters;

import de.brivaren.ack.util.S3ImageView;

class GalleryDetailsViewHolder {
    protected S3ImageView imageView;
}
