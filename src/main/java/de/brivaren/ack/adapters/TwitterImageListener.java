/*
 * Fades in each status image the first time its URI finishes loading and shows it without
 * animation on later loads.
 */
package de.brivaren.ack.adapters;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import de.brivaren.ack.activities.BaseImageListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class TwitterImageListener extends BaseImageListener {
    /**
     * Static, so the set of shown URIs is shared by all instances for the life of the process;
     * entries are never removed.
     */
    static final List<String> loadedUris = Collections.synchronizedList(new LinkedList<String>());

    @Override
    public void onLoadingComplete(String imageUri, View imageView, Bitmap loadedImage) {
        // A load that yields no bitmap is ignored and leaves the URI unrecorded.
        if (loadedImage != null) {
            boolean firstDisplay = !loadedUris.contains(imageUri);
            if (firstDisplay) {
                // The fade lasts 500 ms.
                FadeInBitmapDisplayer.animate(imageView, 500);
                loadedUris.add(imageUri);
            }
        }
    }
}
