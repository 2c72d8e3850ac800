/*
 * Inflates the fragment_static_ad layout as this fragment's view, so all of its content comes from
 * that layout resource.
 */
package com.dorrerex.tools.ads.samples;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dorrerex.tools.R;

public class StaticAdFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Passing false keeps the inflater from attaching the view to container, because the
        // fragment manager adds it itself.
        return inflater.inflate(R.layout.fragment_static_ad, container, false);
    }
}
