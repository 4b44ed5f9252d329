/*
 * Lists the sleep records of the baby whose id is stored under "id" in default shared preferences,
 * newest first, and lets them be opened, added or deleted. setupRecyclerView opens the database,
 * queries the rows into mCursor and gives it to a sleepListAdapter whose row taps come back
 * through onListItemClick. The floating button starts sleepDetailActivity with no record id, which
 * makes the detail screen a new-record form, while a tap passes the row's id so it opens
 * read-only. Each time the list is rebuilt the adapter's swapCursor closes the previous cursor,
 * and onDestroy releases the last cursor before closing the database.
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
 * An activity representing a list of sleep records. Touching an item
 * opens a {@link sleepDetailActivity} showing the record's details.
 */
public class sleepListActivity extends AppCompatActivity implements sleepListAdapter.ListItemClickListener{
    /**
     * Whether or not the activity is in two-pane mode, i.e. running on a tablet
     * device.
     */
    private boolean mTwoPane;
    /**
     * Opened in setupRecyclerView and kept open until onDestroy; every query and delete here goes
     * through it.
     */
    private SQLiteDatabase mDb;
    private RecyclerView SleepListRecyclerView;
    private sleepListAdapter mAdapter;
    private SharedPreferences preferences;
    private Cursor mCursor;
    /**
     * Kept so the swipe callback can build its dialog; inside that anonymous class "this" refers
     * to the callback, not the activity.
     */
    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_list);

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

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        View recyclerView = findViewById(R.id.sleep_list);
        assert recyclerView != null;
        setupRecyclerView((RecyclerView) recyclerView);

        if (findViewById(R.id.sleep_detail_container) != null) {
            // The detail container view is present only in
            // large-screen layouts; then the activity is in two-pane mode.
            mTwoPane = true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }


    private void setupRecyclerView(@NonNull RecyclerView recyclerView) {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        final Long babyId;
        if (preferences.contains("id")) {
            // With no stored id babyId is 0, and the query then shows only rows saved with babyId
            // 0.
            babyId = preferences.getLong("id",0);
        }else{
            babyId = 0L;
        }
        mContext = this;

        SleepListRecyclerView = findViewById(R.id.sleep_list);
        SleepListRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        BabyDbHelper dbHelper = new BabyDbHelper(this);
        mDb = dbHelper.getWritableDatabase();

        mCursor = getAllSleepRecords(babyId);
        mAdapter = new sleepListAdapter(this,mCursor, this);
        SleepListRecyclerView.setAdapter(mAdapter);

        // No drag directions and swipes both left and right; onMove returning false keeps the row
        // order fixed.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0,
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                // Swipe asks for confirmation before deleting the record
                final long id = (long) viewHolder.itemView.getTag();
                AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
                alert.setTitle(R.string.remove_item_alert);
                alert.setMessage(R.string.remove_item);
                alert.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After deleting, the list is queried again and the new cursor handed to
                        // the adapter, which closes the old one and redraws.
                        removeEntry(id);
                        mCursor = getAllSleepRecords(babyId);
                        mAdapter.swapCursor(mCursor);
                        mAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alert.show();
                // Runs right after the dialog appears, before any answer: reloading redraws the
                // swiped row in place, so it stays visible while the user decides and remains if
                // they choose No.
                mAdapter.swapCursor(getAllSleepRecords(babyId));
            }
        });
        itemTouchHelper.attachToRecyclerView(SleepListRecyclerView);
    }

    private void addNewEntry() {
        Intent intent = new Intent(this, sleepDetailActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        startActivity(intent);
    }

    /**
     * Returns all rows whose babyId matches, ordered by Timestamp descending, with the id passed
     * as a bound argument; handing the cursor to the adapter also hands over closing it.
     */
    private Cursor getAllSleepRecords(Long babyId){
        String whereClause = "babyId = ?";
        String[] whereArgs = {String.valueOf(babyId)};
        return mDb.query("sleeping",
                null,
                whereClause,
                whereArgs,
                null,
                null,
                "Timestamp DESC",null);
    }

    // removing selected item
    private boolean removeEntry(long id){
        return mDb.delete("sleeping",
                "_id=" + id,null) > 0;
    }

    @Override
    public void onListItemClick(long clickedItemId) {
        selectEntry(clickedItemId);
    }

    /**
     * The long extra "sleeping_record_id" is what sleepDetailFragment checks to show the record
     * read-only.
     */
    private void selectEntry(long clickedItemId) {
        Intent intent = new Intent(this, sleepDetailActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("sleeping_record_id",clickedItemId);
        startActivity(intent);
    }

    /**
     * The list is queried again on return, so a record added or changed meanwhile shows.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Uses the same default of 0 as setupRecyclerView when no id is stored.
        mCursor = getAllSleepRecords(preferences.getLong("id", 0));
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
