package de.brivaren.ack.fragments;

import android.support.v4.app.Fragment;

import com.a.a.d;

public abstract class BaseFragment extends Fragment {

    // Navigation entry of this module; its "title" and "uuid" are read by the subclasses
    private d navigator;

    /**
     * The navigator must not be null; every subclass reads title and uuid from it.
     */
    public BaseFragment(d navigator) {
        this.navigator = navigator;
    }

    public d getNavigator(){
        return navigator;
    }


}
