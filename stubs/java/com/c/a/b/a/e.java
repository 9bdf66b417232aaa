// Short library name com.c.a.b.a.e: the loading listener of the served Universal Image Loader;
// the loader's callbacks are handed to the short names.
package com.c.a.b.a;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public interface e extends ImageLoadingListener {
    void a(String imageUri, View view);

    void a(String imageUri, View view, b_2 failReason);

    void a(String imageUri, View view, Bitmap loadedImage);

    void b(String imageUri, View view);

    @Override
    default void onLoadingStarted(String imageUri, View view) {
        a(imageUri, view);
    }

    @Override
    default void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        a(imageUri, view, new b_2(failReason.getType(), failReason.getCause()));
    }

    @Override
    default void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        a(imageUri, view, loadedImage);
    }

    @Override
    default void onLoadingCancelled(String imageUri, View view) {
        b(imageUri, view);
    }
}
