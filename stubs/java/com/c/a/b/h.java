// Short library name com.c.a.b.h: the loader configuration builder of the served Universal Image
// Loader.
package com.c.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class h extends ImageLoaderConfiguration.Builder {
    public h(Context context) {
        super(context);
    }

    public h a(d_2 defaultOptions) {
        defaultDisplayImageOptions(defaultOptions.options);
        return this;
    }

    public g a() {
        return new g(build());
    }
}
