// Short library name com.c.a.b.a.b_2: the fail reason of the served Universal Image Loader.
package com.c.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class b_2 extends FailReason {
    public b_2(FailType type, Throwable cause) {
        super(type, cause);
    }
}
