/*
 * Static start screen that inflates fragment_home and keeps its ImageView in a field. It loads no
 * data and, unlike the module screens, takes no navigator entry.
 */
package de.brivaren.ack.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.brivaren.ack.sflotte.R;

public class HomeFragment extends Fragment {

    private ImageView imageView;
    private String tag = getClass().getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_home, container, false);

        imageView = (ImageView) view.findViewById(R.id.image_view);

        return view;
    }
}
