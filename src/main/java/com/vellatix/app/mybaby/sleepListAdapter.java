/*
 * Shows sleep records from a database Cursor as RecyclerView rows with a timestamp and a duration.
 * Binding moves the cursor to the row's position, copies the "Timestamp" and "Duration" columns
 * and tags the row view with its "_id". A tap reads that tag and passes the id to the
 * ListItemClickListener, and sleepListActivity's swipe handler reads the same tag. swapCursor
 * takes ownership: it closes the previous cursor before storing the new one.
 */
package com.vellatix.app.mybaby;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class sleepListAdapter extends RecyclerView.Adapter<sleepListAdapter.SleepingItemViewHolder> {

    private Context mContext;
    /**
     * Must hold "Timestamp", "Duration" and "_id" columns; rows are read from it by position on
     * each bind.
     */
    private Cursor mCursor;

    private ListItemClickListener mOnClickListener;

    public sleepListAdapter(Context context,Cursor cursor,ListItemClickListener listener){
        this.mContext = context;
        this.mCursor = cursor;
        this.mOnClickListener = listener;
    }

    @Override
    public SleepingItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.sleep_list_content, parent,false);
        return new SleepingItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SleepingItemViewHolder holder, int position) {
        // moveToPosition returns false outside the cursor's rows, and the holder then keeps its
        // earlier contents.
        if (mCursor.moveToPosition(position)) {
            // Get the data for the current position from the Cursor
            String datetime = mCursor.getString(mCursor.getColumnIndex("Timestamp"));
            String duration = mCursor.getString(mCursor.getColumnIndex("Duration"));
            long id = mCursor.getLong(mCursor.getColumnIndex("_id"));

            // Stored as a boxed Long, which onClick and the swipe handler cast back to long.
            holder.itemView.setTag(id);
            holder.datetimeTextView.setText(datetime);
            holder.duration.setText(duration);
        }
    }

    @Override
    public int getItemCount() {
        // After swapCursor(null) the list is empty.
        return mCursor == null ? 0 : mCursor.getCount();
    }

    class SleepingItemViewHolder extends RecyclerView.ViewHolder
                                        implements View.OnClickListener {

        private TextView datetimeTextView;
        private TextView duration;

        public SleepingItemViewHolder(View itemView){
            super(itemView);

            datetimeTextView = itemView.findViewById(R.id.sleepingListItem_datetime);
            duration = itemView.findViewById(R.id.sleepingListItem_duration);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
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
