// Short library name com.c.a.b.f_2: the image loader of the served Universal Image Loader.
package com.c.a.b;

import com.nostra13.universalimageloader.core.ImageLoader;

public class f_2 {
    private static final f_2 instance = new f_2();

    public static f_2 a() {
        return instance;
    }

    public void a(g configuration) {
        ImageLoader.getInstance().init(configuration.configuration);
    }
}
