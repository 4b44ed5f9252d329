/*
 * Lists the current baby's diaper records, newest first, and opens diaperDetailActivity either
 * empty for a new record or with the id of a tapped one. setupRecyclerView reads the baby id from
 * default shared preferences, opens the writable database and hands a query cursor to
 * diaperListAdapter, whose swapCursor closes the cursor it replaces. Swiping a row asks for
 * confirmation before deleting it by the _id the adapter stores in the row's tag. The list is
 * queried again in onRestart and after each swipe, and onDestroy releases the cursor before
 * closing the database.
 */
package com.vellatix.app.mybaby;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MenuItem;
import android.view.View;

import data.BabyDbHelper;

/**
 * An activity representing the list of diaper records of the selected baby.
 * Touching an item opens it in a {@link diaperDetailActivity}.
 */
public class diaperListActivity extends AppCompatActivity implements diaperListAdapter.ListItemClickListener {

    /**
     * Whether or not the activity is in two-pane mode.
     */
    private boolean mTwoPane;
    /**
     * Same view as the parameter of setupRecyclerView, looked up again by id.
     */
    private RecyclerView DiaperListRecyclerView;
    private diaperListAdapter mAdapter;
    private SQLiteDatabase mDb;
    /**
     * Latest cursor handed to the adapter; the adapter closes it when it is swapped out.
     */
    private Cursor mCursor;
    private SharedPreferences preferences;
    /**
     * The activity itself, kept so the swipe callback can build the confirmation dialog.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diaper_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getTitle());

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addNewEntry();
            }
        });

        // Show the Up button in the action bar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        View recyclerView = findViewById(R.id.diaper_list);
        assert recyclerView != null;
        setupRecyclerView((RecyclerView) recyclerView);

        if (findViewById(R.id.diaper_detail_container) != null) {
            // The detail container view is present only in
            // large-screen layouts.
            mTwoPane = true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // This ID represents the Home or Up button.
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupRecyclerView(@NonNull RecyclerView recyclerView) {
        Long mBabyID;
        preferences= PreferenceManager.getDefaultSharedPreferences(this);

        // Without a stored id the list queries babyId 0.
        if (preferences.contains("id")){
            mBabyID = preferences.getLong("id",0);
        } else {
            mBabyID = 0L;
        }

        mContext = this;
        DiaperListRecyclerView = (RecyclerView) findViewById(R.id.diaper_list);
        DiaperListRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        //Query DB for all entries
        BabyDbHelper dbHelper = new BabyDbHelper(this);
        // This connection is used by every query and delete here and is closed in onDestroy.
        mDb = dbHelper.getWritableDatabase();
        mCursor = getAllDiaperRecords(mBabyID);

        //Assign cursor to List adapter
        mAdapter = new diaperListAdapter(this,mCursor,this);
        DiaperListRecyclerView.setAdapter(mAdapter);

        //Implement swipe to delete, with confirmation
        final Long finalBabyId = mBabyID;
        // No drag directions and swipes both ways; onMove returning false means rows never move by
        // dragging.
        ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT){
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                // The tag holds the row _id set in onBindViewHolder; it is read now because the
                // row is rebound right after the dialog appears.
                final long id = (long) viewHolder.itemView.getTag();
                //Use dialog to prompt user
                AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
                alert.setTitle(R.string.remove_item_alert); //Delete entry?
                alert.setMessage(R.string.remove_item);

                alert.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        //Remove entry
                        removeEntry(id);
                        // After the delete a fresh query replaces the cursor, so the removed row
                        // disappears.
                        mCursor = getAllDiaperRecords(finalBabyId);
                        mAdapter.swapCursor(mCursor);
                        mAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });

                alert.setNegativeButton(R.string.No, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        // Canceled.
                        dialog.dismiss();
                    }
                });
                // The dialog does not block, so the reload below runs at once and the swiped row
                // is redrawn whatever the answer.
                alert.show();
                // Reload so the swiped item is shown again until it is confirmed
                mAdapter.swapCursor(getAllDiaperRecords(finalBabyId));
            }
        });

        helper.attachToRecyclerView(DiaperListRecyclerView);
    }

    private void addNewEntry(){
        Intent intent = new Intent(this, diaperDetailActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        startActivity(intent);
    }

    /**
     * Query the mDb and get all diaper records of the given baby, newest first
     *
     */
    private Cursor getAllDiaperRecords(Long babyID) {
        String where = "babyId = ?";
        String[] whereArgs = new String[] {String.valueOf(babyID)};
        // babyId is passed as a bound argument, and rows are sorted by the Timestamp column in
        // descending order.
        return mDb.query(
                "diapers",
                null,
                where,
                whereArgs,
                null,
                null,
                "Timestamp DESC",
                null
        );
    }

    private boolean removeEntry(long id) {
        // Deletes by primary key and reports whether any row went.
        return mDb.delete("diapers", "_id=" + id, null) > 0;
    }

    @Override
    public void onListItemClick(long clickedItemId) {
        selectEntry(clickedItemId);
    }

    private void selectEntry(long clickedItemId) {
        Intent intent = new Intent(this, diaperDetailActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("diaper_record_id", clickedItemId);
        startActivity(intent);
    }

    /**
     * The list is queried again on return, so a record added or changed meanwhile shows.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Reads the baby id again, so a change made on another screen takes effect; the default 0
        // matches setupRecyclerView.
        mCursor = getAllDiaperRecords(preferences.getLong("id", 0));
        mAdapter.swapCursor(mCursor);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // swapCursor closes the cursor the list holds.
        mAdapter.swapCursor(null);
        // The adapter's cursor was released first, so no open cursor outlives this database.
        mDb.close();
    }
}
