/*
 * Shows medicine records from a database Cursor as RecyclerView rows, each with a timestamp and a
 * name. Binding moves the cursor to the row's position, copies the "Timestamp" and "Name" columns
 * into the row, and tags the row view with the record's "_id". A tap on a row reads that tag back
 * and hands the id to the ListItemClickListener given at construction. swapCursor takes ownership
 * of cursors: it closes the previous one before storing the new one, so a caller must not keep
 * using a cursor after swapping it out.
 */
package com.vellatix.app.mybaby;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class medicineListAdapter extends RecyclerView.Adapter<medicineListAdapter.MedicinesItemViewHolder> {
    private Context mContext;
    /**
     * Rows are read from this cursor by position on each bind; it must hold "Timestamp", "Name"
     * and "_id" columns.
     */
    private Cursor mCursor;

    private ListItemClickListener mOnClickListener;

    public medicineListAdapter(Context context, Cursor cursor, ListItemClickListener listener){
        this.mContext = context;
        this.mCursor = cursor;
        mOnClickListener = listener;
    }

    @Override
    public MedicinesItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.medecine_list_content, parent,false);
        return new MedicinesItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MedicinesItemViewHolder holder, int position) {
        // moveToPosition returns false for a position outside the cursor's rows, and the holder
        // then keeps whatever it showed before.
        if (mCursor.moveToPosition(position)) {
            // Get the data for the current position from the Cursor
            String datetime = mCursor.getString(mCursor.getColumnIndex("Timestamp"));
            String medicine = mCursor.getString(mCursor.getColumnIndex("Name"));
            long id = mCursor.getLong(mCursor.getColumnIndex("_id"));

            // The id is stored as a boxed Long on the row view so the click handler can tell which
            // record the row holds.
            holder.itemView.setTag(id);
            holder.datetimeTextView.setText(datetime);
            holder.medicine.setText(medicine);
        }

    }

    @Override
    public int getItemCount() {
        // After swapCursor(null) the list is empty.
        return mCursor == null ? 0 : mCursor.getCount();
    }

    class MedicinesItemViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private TextView datetimeTextView;
        private TextView medicine;

        public MedicinesItemViewHolder(View itemView){
            super(itemView);

            datetimeTextView = itemView.findViewById(R.id.medicinesListItem_datetime);
            medicine = itemView.findViewById(R.id.medicinesListItem_medicineName);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // The tag is set in onBindViewHolder, so a row only sends an id after it has been
            // bound.
            long id = (long) itemView.getTag();
            mOnClickListener.onListItemClick(id);
        }
    }
    public interface ListItemClickListener{
        void onListItemClick(long clickedItemId);
    }
    // swap cursor after deleting item
    public void swapCursor(Cursor newCursor) {
        // Always close the previous mCursor first
        if (mCursor != null) {
            mCursor.close();
        }
        mCursor = newCursor;
        if (newCursor != null) {
            // Force the RecyclerView to refresh
            this.notifyDataSetChanged();
        }
    }
}
