package de.brivaren.ack.fragments;

import android.support.v4.app.Fragment;

import com.eclipsesource.json.JsonObject;

public abstract class BaseFragment extends Fragment {

    // Navigation entry of this module; its "title" and "uuid" are read by the subclasses
    private JsonObject navigator;

    /**
     * The navigator must not be null; every subclass reads title and uuid from it.
     */
    public BaseFragment(JsonObject navigator) {
        this.navigator = navigator;
    }

    public JsonObject getNavigator(){
        return navigator;
    }


}
