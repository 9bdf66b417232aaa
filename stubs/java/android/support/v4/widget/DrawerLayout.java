// Stand-in for the support library's DrawerLayout (not served): a FrameLayout whose children with
// a start or end gravity are drawers, hidden while closed and shown while open.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

public class DrawerLayout extends FrameLayout {
    /**
     * The support library's DrawerListener also declares onDrawerSlide and onDrawerStateChanged.
     */
    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    private final Set<View> openDrawers = new HashSet<View>();
    private DrawerListener listener;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawer(child)) {
            child.setVisibility(GONE);
        }
    }

    private boolean isDrawer(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        return gravity != LayoutParams.UNSPECIFIED_GRAVITY
                && (Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) != 0;
    }

    public void setDrawerShadow(int shadowRes, int gravity) {
        // This plain stand-in draws no shadow over the content.
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    public boolean isDrawerOpen(View drawer) {
        return openDrawers.contains(drawer);
    }

    public void closeDrawer(View drawer) {
        if (openDrawers.remove(drawer)) {
            drawer.setVisibility(GONE);
            if (listener != null) {
                listener.onDrawerClosed(drawer);
            }
        }
    }

    /**
     * This shows any view at once, while the support library throws IllegalArgumentException for a
     * view that is not a drawer and slides a drawer in.
     */
    public void openDrawer(View drawer) {
        if (openDrawers.add(drawer)) {
            drawer.setVisibility(VISIBLE);
            if (listener != null) {
                listener.onDrawerOpened(drawer);
            }
        }
    }

    /** Opens the first closed drawer, or closes the open ones. */
    public void toggle() {
        if (!openDrawers.isEmpty()) {
            for (View drawer : new HashSet<View>(openDrawers)) {
                closeDrawer(drawer);
            }
            return;
        }
        for (int index = 0; index < getChildCount(); index++) {
            if (isDrawer(getChildAt(index))) {
                openDrawer(getChildAt(index));
                return;
            }
        }
    }
}
