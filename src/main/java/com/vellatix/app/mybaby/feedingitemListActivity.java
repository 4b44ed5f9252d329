package com.vellatix.app.mybaby;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import data.BabyDbHelper;

/**
 * An activity representing the list of feeding records of the current baby.
 * Touching a record opens it in a {link: feedingitemDetailActivity}.
 *
 */
public class feedingitemListActivity extends AppCompatActivity implements feedingListAdapter.ListItemClickListener {
    private feedingListAdapter mAdapter;
    private RecyclerView feedingListRecyclerView;
    private Cursor mCursor;
    /**
     * Kept so the dialog builder inside the swipe callback gets the activity, because there "this"
     * is the callback.
     */
    private Context mContext;
    private SQLiteDatabase mDb;
    private boolean mTwoPane;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedingitem_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getTitle());
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              addNewEntry();

            }
        });
        setupRecyclerView();
        // The detail container only exists in the wide layout, which is what marks two-pane mode.
        if (findViewById(R.id.feedingitem_detail_container) != null) {
            mTwoPane = true;
        }
    }

    /**
     * Add RecyclerView
     *
     */
    private void setupRecyclerView() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        Long babyId;
        // The current baby id is read from the default preferences under "id". Without it, 0 is
        // used, and the list shows only rows whose babyId is 0.
        if (preferences.contains("id")) {
            babyId=preferences.getLong("id", 0);
        } else {
            babyId= 0L;
        }
        // The baby id is captured here by the swipe callbacks below. It is read once, so a
        // later change to the preference reaches them only after the activity is recreated.
        mContext=this;
        feedingListRecyclerView = findViewById(R.id.feedingitem_list);
        feedingListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        BabyDbHelper dbHelper = new BabyDbHelper(this);
        mDb = dbHelper.getWritableDatabase();
        mCursor= getAllFeedingRecords(babyId);
        mAdapter = new feedingListAdapter(this, mCursor, this);
        feedingListRecyclerView.setAdapter(mAdapter);
        // Drag directions are 0 and onMove returns false, so rows can only be swiped, left or
        // right, and never reordered.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0,
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                return false;
            }

            // Called when a user swipes left or right on a ViewHolder
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                // Retrieve the id of the swiped item

                final long id = (long) viewHolder.itemView.getTag();

                // The row's view tag must hold a Long row id, or this cast throws
                // ClassCastException.
                AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
                alert.setTitle(R.string.remove_item_alert);
                alert.setMessage(R.string.remove_item);
                alert.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        removeEntry(id);
                        // Query again by the same baby id, so the deleted row disappears and the
                        // cursor reflects the table.
                        mCursor = getAllFeedingRecords(babyId);
                        mAdapter.swapCursor(mCursor);
                        mAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                alert.show();
                // show() does not block. This rebinds the list at once, so the swiped-away row
                // comes back while the dialog is open and stays if the user picks No.
                mAdapter.swapCursor(getAllFeedingRecords(babyId));
            }
        }).attachToRecyclerView(feedingListRecyclerView);

    }

    /**
     * No record id is put in the intent, so the detail screen opens for a new entry.
     */
    private void addNewEntry() {
        Intent intent = new Intent(this, feedingitemDetailActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        startActivity(intent);
    }

    /**
     * Method For get All Entries
     *
     * @return All Entries Rows
     */

    private Cursor getAllFeedingRecords(Long babyId) {
        // The baby id is passed as a bound argument rather than concatenated. Newest records come
        // first.
        String selection = "babyId = ?";
        String []selectionArgs={ String.valueOf(babyId)};
        return mDb.query(
                "feeding",
                null,
                selection,
                selectionArgs,
                null,
                null,
                "timestamp DESC",
                null
        );
    }

    /**
     * Method For  remove Entry
     *
     * @param id
     * @return true if item deleted
     */

    private boolean removeEntry(long id) {
        // Deletes by row id. The result is true only when at least one row was removed.
        return mDb.delete("feeding", "_id=" + id, null) > 0;
    }

    /**
     * On click Handler
     *
     * @param clickedItemId
     */
    @Override
    public void onListItemClick(long clickedItemId) {
        selectEntry(clickedItemId);
    }

    /**
     * Select Entry from list
     *
     * @param clickedItemId
     */
    private void selectEntry(long clickedItemId) {
        Intent intent = new Intent(this, feedingitemDetailActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        // The row id travels under the exact key "fedding_record_id". A reader must use this
        // spelling.
        intent.putExtra("fedding_record_id", clickedItemId);
        startActivity(intent);

    }

    /**
     * The list is queried again on return, so a record added or changed meanwhile shows.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        mCursor = getAllFeedingRecords(preferences.getLong("id", 0));
        mAdapter.swapCursor(mCursor);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // swapCursor closes the cursor the list holds.
        mAdapter.swapCursor(null);
        mDb.close();
    }
}
