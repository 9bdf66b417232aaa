// Stand-in for the support library's ViewPager (not served): a FrameLayout that holds the page
// of the current item only; there is no swiping.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    private al adapter;
    private int currentItem;
    private Object currentPage;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(al adapter) {
        this.adapter = adapter;
        currentPage = null;
        removeAllViews();
        setCurrentItem(0);
    }

    public void setCurrentItem(int item) {
        if (adapter == null || adapter.a() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.a() - 1));
        if (currentPage != null) {
            adapter.a(this, currentItem, currentPage);
        }
        currentItem = item;
        currentPage = adapter.a(this, item);
    }

    public int getCurrentItem() {
        return currentItem;
    }
}
