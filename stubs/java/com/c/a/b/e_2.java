// Short library name com.c.a.b.e_2: the display options builder of the served Universal Image
// Loader, with the short names the app calls.
package com.c.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class e_2 extends DisplayImageOptions.Builder {
    public e_2 b(int imageRes) {
        showImageForEmptyUri(imageRes);
        return this;
    }

    public e_2 c(int imageRes) {
        showImageOnFail(imageRes);
        return this;
    }

    public e_2 a(int imageRes) {
        showImageOnLoading(imageRes);
        return this;
    }

    public e_2 a(boolean reset) {
        resetViewBeforeLoading(reset);
        return this;
    }

    public e_2 b(boolean cache) {
        cacheInMemory(cache);
        return this;
    }

    public e_2 c(boolean cache) {
        cacheOnDisk(cache);
        return this;
    }

    public e_2 d(boolean exif) {
        considerExifParams(exif);
        return this;
    }

    public e_2 a(com.c.a.b.a.g scaleType) {
        imageScaleType(ImageScaleType.valueOf(scaleType.name()));
        return this;
    }

    public e_2 a(Bitmap.Config config) {
        bitmapConfig(config);
        return this;
    }

    public e_2 a(com.c.a.b.c.b_2 displayer) {
        displayer(displayer);
        return this;
    }

    public d_2 a() {
        return new d_2(build());
    }
}
