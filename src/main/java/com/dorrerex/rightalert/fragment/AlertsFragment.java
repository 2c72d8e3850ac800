/*
 * Shows a searchable list of alerts whose enabled flag the user toggles by tapping. The options
 * menu supplies a SearchView whose listener reloads the list through loadAlerts. loadAlerts
 * switches between a loading panel, the list and a retry panel as the AlertsViewModel's data
 * arrives. A tap flips the tapped alert's flag and saves it through the same ViewModel. The
 * listener reads the searchView field only when it is called, and that field is set in
 * onCreateOptionsMenu.
 */
package com.dorrerex.rightalert.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrerex.rightalert.R;
import com.dorrerex.rightalert.adapter.AlertsRVAdapter;
import com.dorrerex.rightalert.model.Alert;
import com.dorrerex.rightalert.viewmodel.AlertsViewModel;

public class AlertsFragment extends Fragment implements AlertsRVAdapter.OnAlertClickListener {
    private RecyclerView rvAlerts;
    private AlertsViewModel viewmodel;
    private LinearLayout llLoading;
    private LinearLayout llRetry;
    private AlertsRVAdapter adapter;
    /**
     * Reloads as the user types, but only for an empty box or at least three characters: "ab" is
     * ignored, "abc" reloads, and clearing the box reloads with an empty query.
     */
    private SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Writes the submitted text back without resubmitting it; returning false leaves the
            // SearchView's default submit handling in place.
            searchView.setQuery(query, false);
            loadAlerts(query);
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            if (newText.length() > 2 || newText.length() == 0)
                loadAlerts(newText);
            return true;
        }
    };
    private SearchView searchView;

    public AlertsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called and the search action appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_alerts, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Initialize
        viewmodel = ViewModelProviders.of(this).get(AlertsViewModel.class);
        llLoading = view.findViewById(R.id.llLoading);
        llRetry = view.findViewById(R.id.llRetry);
        rvAlerts = view.findViewById(R.id.rvAlerts);

        // Initialize recyclerView and adapter
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvAlerts.setLayoutManager(layoutManager);
        adapter = new AlertsRVAdapter(getActivity());
        adapter.setAlertListener(this);
        rvAlerts.setAdapter(adapter);

        // Load alerts for the stored query
        loadAlerts(viewmodel.getQuery());

    }

    @Override
    public void onAlertItemClick(Alert alert, int position) {
        // Flips the flag on the adapter's own Alert object and persists it through the ViewModel;
        // the list is not reloaded here.
        alert.setEnable(!alert.isEnable());
        viewmodel.saveAlert(alert);
    }

    /**
     * Shows only the loading panel, then the observer shows the list for a non-empty result or the
     * retry panel for an empty one. Every branch sets all three panels, so exactly one of them is
     * visible.
     */
    private void loadAlerts(String query) {
        llRetry.setVisibility(View.GONE);
        rvAlerts.setVisibility(View.GONE);
        llLoading.setVisibility(View.VISIBLE);
        viewmodel.loadAlerts(query).observe(this, alerts -> {
            if (alerts.size() > 0) {
                adapter.setAlerts(alerts);
                llRetry.setVisibility(View.GONE);
                llLoading.setVisibility(View.GONE);
                rvAlerts.setVisibility(View.VISIBLE);
            } else {
                llRetry.setVisibility(View.VISIBLE);
                llLoading.setVisibility(View.GONE);
                rvAlerts.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.search_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.search);
        searchView = (SearchView) menuItem.getActionView();
        searchView.setQueryHint(getString(R.string.hint_search));
        searchView.setOnQueryTextListener(queryTextListener);
        // Leaves the search box unfocused when the menu first appears.
        searchView.clearFocus();
    }
}
