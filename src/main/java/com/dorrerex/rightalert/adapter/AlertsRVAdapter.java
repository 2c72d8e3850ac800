/*
 * RecyclerView adapter that shows a list of Alert objects, one row each, with the row's color and
 * check icon reflecting whether the alert is enabled. setAlerts swaps in a new list and redraws
 * every row. A tap on a row is forwarded with its Alert and position to the registered
 * OnAlertClickListener.
 */
package com.dorrerex.rightalert.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrerex.rightalert.R;
import com.dorrerex.rightalert.model.Alert;

import java.util.ArrayList;
import java.util.List;

public class AlertsRVAdapter extends RecyclerView.Adapter {
    private List<Alert> mAlerts;
    private OnAlertClickListener listener;
    private Context mContext;

    public AlertsRVAdapter(Context context) {
        mContext = context;
        mAlerts = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself without copying, so later edits to that list reach the screen
     * only after another notify call.
     */
    public void setAlerts(List<Alert> alerts) {
        this.mAlerts = alerts;

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alert_item, parent, false);
        return new AlertViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AlertViewHolder) holder).setAlert(mAlerts.get(position));
    }

    @Override
    public int getItemCount() {
        return mAlerts.size();
    }

    private class AlertViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvTitle;
        ImageView imvChecked;

        public AlertViewHolder(View itemView) {
            super(itemView);
            imvChecked = itemView.findViewById(R.id.imvChecked);
            tvTitle = itemView.findViewById(R.id.tvTitle);

            itemView.setOnClickListener(this);
        }

        /**
         * Background and icon are reset before the enabled check because rows are recycled;
         * without the reset a disabled alert could keep a previous row's enabled look.
         */
        public void setAlert(Alert alert) {
            itemView.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
            imvChecked.setVisibility(View.INVISIBLE);
            tvTitle.setText(alert.getName());

            if (alert.isEnable()) {
                imvChecked.setVisibility(View.VISIBLE);

                itemView.setBackgroundColor(mContext.getResources().getColor(R.color.alert_enabled));
            }
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // The position is read at tap time, so it matches the current list even after
                // items have moved.
                listener.onAlertItemClick(mAlerts.get(getAdapterPosition()), getAdapterPosition());
            }
        }
    }

    public void setAlertListener(OnAlertClickListener listener) {
        // A null listener is ignored, so once set the listener can only be replaced through this
        // method, never removed.
        if (listener != null) {
            this.listener = listener;
        }
    }

    public interface OnAlertClickListener {
        void onAlertItemClick(Alert alert, int position);
    }
}
