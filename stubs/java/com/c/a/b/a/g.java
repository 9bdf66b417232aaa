// Short library name com.c.a.b.a.g: the image scale types of the served Universal Image Loader.
package com.c.a.b.a;

public enum g {
    NONE, NONE_SAFE, IN_SAMPLE_POWER_OF_2, IN_SAMPLE_INT, EXACTLY, EXACTLY_STRETCHED
}
