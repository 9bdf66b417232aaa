package de.brivaren.ack.activities;

import android.graphics.Bitmap;
import android.view.View;

import com.c.a.b.a.e;

/**
 * Empty bodies for every callback, so subclasses override only the ones they need.
 */
public class BaseImageListener implements e {
    @Override
    public void a(String imageUri, View view) {
    }

    @Override
    public void a(String imageUri, View view, com.c.a.b.a.b_2 failReason) {
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void b(String imageUri, View view) {
    }
}
