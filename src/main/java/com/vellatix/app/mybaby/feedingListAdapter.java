package com.vellatix.app.mybaby;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * RecyclerView adapter that displays the feeding records held in a Cursor.
 */
public class feedingListAdapter extends RecyclerView.Adapter<feedingListAdapter.FeedingItemViewHolder> {

    /**
     * Owned by the adapter. swapCursor closes it when it is replaced.
     */
    private Cursor mCursor;
    private Context mContext;

    final private ListItemClickListener mOnClickListener;
    public feedingListAdapter(Context context, Cursor cursor, ListItemClickListener listener)
    {
        mContext = context;
        mCursor = cursor;
        mOnClickListener = listener;
    }

    @Override
    public FeedingItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.feedingitem_list_content, parent, false);
        return new FeedingItemViewHolder(view);
    }

    /**
     * Binds one feeding row. The columns are read as "type", "timestamp", "_id" and, for bottle
     * and other, "quantity".
     */
    @Override
    public void onBindViewHolder(FeedingItemViewHolder holder, int position) {
        String quantity="";
        // Positions beyond the end of the cursor bind nothing.
        if (!mCursor.moveToPosition(position)) {
            return;
        }

        //Get datetime, type and quantity
        String type = mCursor.getString(mCursor.getColumnIndex("type"));
        String datetime = mCursor.getString(mCursor.getColumnIndex("timestamp"));
        long id = mCursor.getLong(mCursor.getColumnIndex("_id"));
        // type must not be null, because a switch on a null String throws. An unknown value sets
        // no image and leaves the label empty.
        switch (type){
            case "breastfeeding":
                holder.typeImageView.setImageResource(R.mipmap.ic_breastfeeding_alt);
                quantity = mContext.getResources().getString(R.string.feeding_type_breast);
                break;
            case "bottle":
                holder.typeImageView.setImageResource(R.mipmap.ic_bottle_alt);
                // The label and the quantity are joined by one space, so a bottle row with
                // quantity 120 shows the bottle label, a space and then 120.
                quantity = mContext.getResources().getString(R.string.feeding_type_bottle)+" ";
                quantity = quantity + mCursor.getString(mCursor.getColumnIndex("quantity"));
                break;
            case "other":
                holder.typeImageView.setImageResource(R.mipmap.ic_otherfeeding_alt);
                quantity = mContext.getResources().getString(R.string.feeding_type_other)+" ";
                quantity = quantity + mCursor.getString(mCursor.getColumnIndex("quantity"));
        }

        // The click handler reads this tag as the record's _id, so it must be set on every bind.
        holder.itemView.setTag(id);
        holder.datetimeTextView.setText(datetime);
        holder.quantityTextView.setText(quantity);
    }

    @Override
    public int getItemCount() {
        // After swapCursor(null) the list is empty.
        return mCursor == null ? 0 : mCursor.getCount();
    }

    /**
     * Swaps the Cursor currently held in the adapter with a new one
     * and triggers a UI refresh
     *
     * @param newCursor the new cursor that will replace the existing one
     */
    public void swapCursor(Cursor newCursor) {
        // Always close the previous mCursor first
        if (mCursor != null) mCursor.close();
        // A null cursor is stored without a refresh.
        mCursor = newCursor;
        if (newCursor != null) {
            // Force the RecyclerView to refresh
            this.notifyDataSetChanged();
        }
    }

    /**
     * The interface that receives onClick messages.
     */
    public interface ListItemClickListener {
        void onListItemClick(long clickedItemId);
    }

    /**
     * Holder for one row. Clicks report the row _id stored in the item's tag.
     */
    class FeedingItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        // Will display the feeding type
        private ImageView typeImageView;
        // Will display the feeding date and time
        private TextView datetimeTextView;
        // Will display the feeding quantity
        private TextView quantityTextView;
        /**
         * Constructor for the FeedingItemViewHolder.
         *
         * @param itemView The view inflated in onCreateViewHolder
         */
        public FeedingItemViewHolder(View itemView) {
            super(itemView);
            typeImageView = (ImageView) itemView.findViewById(R.id.feedingListItem_type);
            datetimeTextView = (TextView) itemView.findViewById(R.id.feedingListItem_datetime);
            quantityTextView = (TextView) itemView.findViewById(R.id.feedingListItem_quantity);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The cast relies on onBindViewHolder having stored a Long tag.
            long id = (long) itemView.getTag();
            mOnClickListener.onListItemClick(id);
        }
    }

}
