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
 * RecyclerView adapter that displays the diaper records held in a Cursor.
 */
public class diaperListAdapter extends RecyclerView.Adapter<diaperListAdapter.DiaperItemViewHolder> {

    /**
     * Owned by the adapter. swapCursor closes it when it is replaced.
     */
    private Cursor mCursor;
    private Context mContext;

    final private ListItemClickListener mOnClickListener;
    public diaperListAdapter(Context context, Cursor cursor, ListItemClickListener listener)
    {
        mContext = context;
        mCursor = cursor;
        mOnClickListener = listener;
    }

    @Override
    public DiaperItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.diaper_list_content, parent, false);
        return new DiaperItemViewHolder(view);
    }

    /**
     * Positions beyond the end of the cursor bind nothing.
     */
    @Override
    public void onBindViewHolder(DiaperItemViewHolder holder, int position) {
        String typeString="";
        if (!mCursor.moveToPosition(position)) {
            return;
        }

        //Get datetime, type and id
        String type = mCursor.getString(mCursor.getColumnIndex("Type"));
        String datetime = mCursor.getString(mCursor.getColumnIndex("Timestamp"));
        long id = mCursor.getLong(mCursor.getColumnIndex("_id"));
        // type must not be null, because a switch on a null String throws. Any other unknown value
        // sets no image and leaves the label empty.
        switch (type){
            case "wet":
                holder.typeImageView.setImageResource(R.mipmap.ic_diaper_wet);
                typeString = mContext.getResources().getString(R.string.wet);
                break;
            case "dirty":
                holder.typeImageView.setImageResource(R.mipmap.ic_diaper_dirty);
                typeString = mContext.getResources().getString(R.string.dirty);
                break;
            case "mixed":
                holder.typeImageView.setImageResource(R.mipmap.ic_diaper_mixed);
                typeString = mContext.getResources().getString(R.string.mixed);
                break;
            case "clean":
                holder.typeImageView.setImageResource(R.mipmap.ic_diaper_clean);
                typeString = mContext.getResources().getString(R.string.clean);
        }

        // The click and swipe handlers read this tag as the record's _id, so it must be set on
        // every bind.
        holder.itemView.setTag(id);
        holder.datetimeTextView.setText(datetime);
        holder.typeTextView.setText(typeString);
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
    class DiaperItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        // Will display the diaper type
        private ImageView typeImageView;
        // Will display the diaper timestamp
        private TextView datetimeTextView;
        // Will display easy to understand type
        private TextView typeTextView;
        /**
         * Constructor for the DiaperItemViewHolder.
         *
         * @param itemView The view inflated in onCreateViewHolder
         */
        public DiaperItemViewHolder(View itemView) {
            super(itemView);
            typeImageView = (ImageView) itemView.findViewById(R.id.diaperListItem_type);
            datetimeTextView = (TextView) itemView.findViewById(R.id.diaperListItem_datetime);
            typeTextView = (TextView) itemView.findViewById(R.id.diaperListItem_typeString);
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
