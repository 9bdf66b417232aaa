/*
 * Computes the full content height of a list or grid by building and measuring every item view
 * from its adapter, then writes that height into the view's layout params. Both entry points do
 * nothing when there is no adapter.
 */
package de.brivaren.ack.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sets the height of a list or grid to that of all its rows, so that it can stand inside a
 * scrolling view.
 */
public class ViewSizing {

    public static void setListViewHeightToContent(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            height += measuredHeight(adapter.getView(i, null, listView));
        }
        // Dividers sit only between rows: three rows of 50 pixels with a 2-pixel divider give 150
        // + 2 × 2 = 154.
        height += listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        setHeight(listView, height);
    }

    public static void setGridViewHeightToContent(GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Values below one are raised to one, so the row loop still advances.
        int columns = Math.max(1, gridView.getNumColumns());
        int height = 0;
        for (int row = 0; row * columns < adapter.getCount(); row++) {
            int rowHeight = 0;
            for (int i = row * columns; i < Math.min(adapter.getCount(), (row + 1) * columns); i++) {
                rowHeight = Math.max(rowHeight, measuredHeight(adapter.getView(i, null, gridView)));
            }
            // A row is as tall as its tallest item, and spacing is added only before rows after
            // the first. Five items in two columns give three rows, the last holding one item.
            height += rowHeight + (row > 0 ? gridView.getVerticalSpacing() : 0);
        }
        setHeight(gridView, height);
    }

    private static int measuredHeight(View item) {
        // UNSPECIFIED in both directions lets the item report its natural height with no width
        // limit.
        item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return item.getMeasuredHeight();
    }

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }
}
