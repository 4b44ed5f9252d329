/*
 * Lists the medicine records of the baby chosen in the "id" preference, newest first, from the
 * medicines table. Touching a row opens the detail screen with that row's id, so it shows
 * read-only. The button opens the detail screen without an id, so it shows a blank form. Swiping a
 * row asks for confirmation, then deletes it and queries again. The list is queried again on
 * restart, and on destroy its cursor and the database are closed.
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
 * An activity representing the list of medicine records of the current baby.
 * Touching a record opens it in a {link: medicineDetailActivity}.
 *
 */
public class medicineListActivity extends AppCompatActivity implements medicineListAdapter.ListItemClickListener {
    /**
     * Holds the cursor on display; every query result is handed to it through swapCursor.
     */
    private medicineListAdapter mAdapter;
    private RecyclerView MedicineListRecyclerView;
    private Cursor mCursor;
    private Context mContext;
    /**
     * Opened in setupRecyclerView and used by every query and delete until onDestroy closes it.
     */
    private SQLiteDatabase mDb;
    private boolean mTwoPane;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medecine_list);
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
        // Show the Up (back) button in the action bar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        View recyclerView = findViewById(R.id.medecine_list);
        assert recyclerView != null;
        setupRecyclerView((RecyclerView) recyclerView);
        // Set when the current layout also contains a detail container.
        if (findViewById(R.id.medecine_detail_container) != null) {
            mTwoPane = true;
        }
    }

    /**
     * onOptionsItemSelected
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean r = true;
        if (item.getItemId() == android.R.id.home) {
            // Up goes to the parent activity declared for this screen, while the detail screens
            // name their Up target explicitly.
            NavUtils.navigateUpFromSameTask(this);
        } else {
            r = super.onOptionsItemSelected(item);
        }
        return r;
    }

    /**
     * Add RecyclerView
     *
     */
    private void setupRecyclerView(@NonNull RecyclerView recyclerView) {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        Long babyId;
        // With no stored baby the list queries babyId 0.
        if (preferences.contains("id")) {
            babyId=preferences.getLong("id", 0);
        } else {
            babyId= 0L;
        }
        mContext=this;
        MedicineListRecyclerView = (RecyclerView) findViewById(R.id.medecine_list);
        MedicineListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        BabyDbHelper dbHelper = new BabyDbHelper(this);
        mDb = dbHelper.getWritableDatabase();
        mCursor= getAllMedicineRecords(babyId);
        mAdapter = new medicineListAdapter(this, mCursor, this);
        MedicineListRecyclerView.setAdapter(mAdapter);
        // Drag directions are 0 and onMove returns false, so rows can only be swiped left or
        // right, not reordered.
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

                AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
                alert.setTitle(R.string.remove_item_alert);
                alert.setMessage(R.string.remove_item);
                alert.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // On Yes the row is deleted, a fresh cursor is queried and swapped in, and
                        // the adapter is told to redraw.
                        removeEntry(id);
                        mCursor = getAllMedicineRecords(babyId);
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
                // A fresh cursor is set right away, before the user chooses, so the list is
                // rebuilt with the swiped row present whether or not the deletion is confirmed.
                mAdapter.swapCursor(getAllMedicineRecords(babyId));
            }
        }).attachToRecyclerView(MedicineListRecyclerView);

    }

    private void addNewEntry() {
        // No id extra is added, so the detail fragment reads -1 and shows the add form.
        Intent intent = new Intent(this, medicineDetailActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        startActivity(intent);
    }

    /**
     * Method For get All Entries
     *
     * @return All Entries Rows
     */

    private Cursor getAllMedicineRecords(Long babyId) {
        String selection = "babyId = ?";
        String []selectionArgs={ String.valueOf(babyId)};
        // The baby id is passed as a bound argument; rows come back with the latest Timestamp
        // first.
        return mDb.query(
                "medicines",
                null,
                selection,
                selectionArgs,
                null,
                null,
                "Timestamp DESC",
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
        // The id is a long, so the where clause contains only digits; the result is true when at
        // least one row was removed.
        return mDb.delete("medicines", "_id=" + id, null) > 0;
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
        Intent intent = new Intent(this, medicineDetailActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        // The detail fragment reads this key with getLongExtra; any id of 0 or more selects its
        // read-only view.
        intent.putExtra("medicine_record_id", clickedItemId);
        startActivity(intent);

    }

    /**
     * The list is queried again on return, so a record added or changed meanwhile shows.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Reads the preference again, so a baby chosen meanwhile is picked up here; a missing
        // preference gives 0, as in setupRecyclerView.
        mCursor = getAllMedicineRecords(preferences.getLong("id", 0));
        mAdapter.swapCursor(mCursor);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // swapCursor closes the cursor the list holds.
        mAdapter.swapCursor(null);
        // Closed after the cursor is released, so no open cursor is left on it.
        mDb.close();
    }
}
