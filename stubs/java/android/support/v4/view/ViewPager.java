// Stand-in for the support library's ViewPager (not served): a FrameLayout that holds the page
// of the current item only; there is no swiping.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    private PagerAdapter adapter;
    private int currentItem;
    private Object currentPage;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        currentPage = null;
        removeAllViews();
        setCurrentItem(0);
    }

    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        // The old page is destroyed before the new one is made, so only one page lives at a time;
        // the support ViewPager also keeps neighbouring pages.
        if (currentPage != null) {
            adapter.destroyItem(this, currentItem, currentPage);
        }
        currentItem = item;
        currentPage = adapter.instantiateItem(this, item);
    }

    public int getCurrentItem() {
        return currentItem;
    }
}
