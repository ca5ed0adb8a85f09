/*
 * Lists an order's timeline statuses in a RecyclerView, one row for each TimeLineStatus in the
 * given list. getItemViewType reads each status string: active, in any case, gets type 0 and its
 * own layout, and every other status gets type 1. onBindViewHolder fills the header and message
 * for both types. For type 1 it also picks the icon and the connector line color for completed,
 * pending or cancelled; any other string leaves the icon and color as the recycled view had them.
 */
package com.bravalia.foodpanda.android.orders.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.data.models.TimeLineStatus;

import java.util.ArrayList;

public class TrackOrderTimelineAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * The list is held as given, so its order is the order shown on screen.
     */
    private final ArrayList<TimeLineStatus> statuses;

    public TrackOrderTimelineAdapter(Context context, ArrayList<TimeLineStatus> statuses) {
        this.context = context;
        this.statuses = statuses;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0:
                ViewGroup activeStatusView = (ViewGroup) LayoutInflater.from
                                (parent.getContext()).inflate(R.layout.cell_track_order_active_timeline,
                                parent, false);
                holder = new ActiveStatusHolder(activeStatusView);
                break;
            default:
                ViewGroup statusView = (ViewGroup) LayoutInflater.from
                        (parent.getContext()).inflate(R.layout.cell_track_order_timeline,
                        parent, false);
                holder = new StatusHolder(statusView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TimeLineStatus timeLineStatus = statuses.get(position);
        // Recomputes the type from the status, which matches the type the holder was created for
        // as long as the list is unchanged.
        switch (getItemViewType(position)) {
            case 0:
                final ActiveStatusHolder activeHolder = (ActiveStatusHolder) holder;
                activeHolder.statusHeader.setText(timeLineStatus.getHeader());
                activeHolder.statusMsg.setText(timeLineStatus.getMessage());
                // Only the last row hides its connector, since nothing follows it.
                if (position == statuses.size() - 1) {
                    activeHolder.line.setVisibility(View.INVISIBLE);
                }
                break;

            default:
                final StatusHolder statusHolder = (StatusHolder) holder;
                statusHolder.statusHeader.setText(timeLineStatus.getHeader());
                statusHolder.statusMsg.setText(timeLineStatus.getMessage());
                // Status strings are compared ignoring case, and a null status matches none of the
                // branches because equalsIgnoreCase returns false for null.
                if ("completed".equalsIgnoreCase(timeLineStatus.getStatus())) {
                    statusHolder.statusImage.setImageResource(R.drawable.ic_icon_delivered_status);
                    statusHolder.line.setBackgroundColor(ContextCompat.getColor(context, R.color.completed_status_color));
                } else if ("pending".equalsIgnoreCase(timeLineStatus.getStatus())) {
                    statusHolder.statusImage.setImageResource(R.drawable.ic_grey_dot);
                    // A pending last row gets a transparent line so no connector runs past the
                    // end; earlier pending rows use the delivered status color.
                    if (position == statuses.size() - 1) {
                        statusHolder.line.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                    } else {
                        statusHolder.line.setBackgroundColor(ContextCompat.getColor(context, R.color.delivered_status_color));
                    }
                } else if ("cancelled".equalsIgnoreCase(timeLineStatus.getStatus())) {
                    statusHolder.statusImage.setImageResource(R.drawable.ic_icon_order_cancelled_timeline);
                    // A cancelled step ends the chain with a transparent line, wherever it sits in
                    // the list.
                    statusHolder.line.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null status gives type 1, because the literal is the receiver of equalsIgnoreCase.
        return "active".equalsIgnoreCase(statuses.get(position).getStatus()) ?
                0 : 1;
    }

    @Override
    public int getItemCount() {
        return statuses.size();
    }

    /**
     * Holds the icon, header, message and connector line of a non-active row; they are found by id
     * once in the constructor, so binding does no lookups.
     */
    class StatusHolder extends RecyclerView.ViewHolder {
        private final AppCompatImageView statusImage;
        private final AppCompatTextView statusHeader;
        private final AppCompatTextView statusMsg;
        private final View line;

        public StatusHolder(@NonNull View itemView) {
            super(itemView);
            statusImage = (AppCompatImageView) itemView.findViewById(R.id.status_image);
            statusHeader = (AppCompatTextView) itemView.findViewById(R.id.status_header);
            statusMsg = (AppCompatTextView) itemView.findViewById(R.id.status_msg);
            line = itemView.findViewById(R.id.line);
        }
    }

    /**
     * Active rows have no status image, only a header, a message and a line.
     */
    class ActiveStatusHolder extends RecyclerView.ViewHolder {


        private final AppCompatTextView statusHeader;
        private final AppCompatTextView statusMsg;
        private final View line;

        public ActiveStatusHolder(@NonNull View itemView) {
            super(itemView);
            statusHeader = (AppCompatTextView) itemView.findViewById(R.id.status_header);
            statusMsg = (AppCompatTextView) itemView.findViewById(R.id.status_msg);
            line = itemView.findViewById(R.id.line);
        }
    }
}
