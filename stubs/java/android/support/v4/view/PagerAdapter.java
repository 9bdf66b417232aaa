// Stand-in for the support library's PagerAdapter (not served).
package android.support.v4.view;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract boolean isViewFromObject(View view, Object object);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    /**
     * Both are abstract here, while the support class gives them do-nothing defaults.
     */
    public abstract void restoreState(Parcelable state, ClassLoader loader);

    public abstract Parcelable saveState();
}
