// Stand-in for the support library's PagerAdapter (not served), under its short name.
package android.support.v4.view;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class al {
    public abstract int a();

    public abstract Object a(ViewGroup container, int position);

    public abstract boolean a(View view, Object object);

    public abstract void a(ViewGroup container, int position, Object object);

    public abstract void a(Parcelable state, ClassLoader loader);

    public abstract Parcelable b();
}
