/*
 * An empty Fragment subclass that adds no view or behavior of its own.
 */
package com.dorrerex.tools.ads.samples;

import androidx.fragment.app.Fragment;

public class RecyclerViewFragment extends Fragment {
}
