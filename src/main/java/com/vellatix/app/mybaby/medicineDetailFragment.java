/*
 * Shows one medicine record read-only, or a blank form that adds a record. onCreateView picks the
 * mode by checking whether the host intent has a non-negative "medicine_record_id" long extra. In
 * form mode the chosen time lives in mStartHour and mStartMinute, starting at the current clock
 * time and changed by the time picker. Save hands these, the text fields and the baby id from
 * shared preferences to addRecord, which inserts a row. The database is opened in onCreateView and
 * closed in onDestroyView. Field values go into the saved state and are read back in
 * onActivityCreated.
 */
package com.vellatix.app.mybaby;

import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import data.BabyDbHelper;

import helpers.MyUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A fragment showing a single medicine record, or a form to add a new one.
 *
 */
public class medicineDetailFragment extends Fragment implements TimePickerDialog.OnTimeSetListener {
    /**
     * The fragment argument representing the item ID that this fragment
     * represents.
     */
    public static final String ARG_ITEM_ID = "item_id";
    /**
     * Kept as a field so onDestroyView can close the database that onCreateView opened.
     */
    private BabyDbHelper mDbHelper;
    private SQLiteDatabase mDb;
    /**
     * Read from the "id" preference; if that preference is absent it stays 0, and new records are
     * then stored under baby id 0.
     */
    private long mBabyID;
    /**
     * Hour in 24-hour form (0–23), as Calendar.HOUR_OF_DAY and the picker callback give it.
     */
    private int mStartHour;
    private int mStartMinute;
    private SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // A missing baby id only shows a toast; the fragment still goes on to build its view.
        if (preferences.contains("id")) {
            mBabyID = preferences.getLong("id", 0);
        }else {
        Toast.makeText(getContext(), getResources().getString(R.string.error_no_data), Toast.LENGTH_LONG).show();
    }
        // The hosting detail activity puts this key even when its value is null, so the title is
        // set whenever that activity creates the fragment.
        if (getArguments().containsKey(ARG_ITEM_ID)) {
            // The lookup is in the activity's layout, and the title is skipped when that layout
            // has no collapsing toolbar.
            CollapsingToolbarLayout appBarLayout = (CollapsingToolbarLayout) this.getActivity().findViewById(R.id.toolbar_layout);
            if (appBarLayout != null) {
                appBarLayout.setTitle(getString(R.string.title_medicine_detail));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout.
        View rootView = inflater.inflate(R.layout.medicine_detail, container, false);
        mDbHelper = new BabyDbHelper(getActivity());
        mDb = mDbHelper.getWritableDatabase();
        // -1 is the "no record" marker. For example, an extra of 5 shows row 5 read-only, while a
        // missing extra yields -1 and the add form.
        long id = getActivity().getIntent().getLongExtra("medicine_record_id", -1);
        if (id >= 0) {  // Figure out if Single view of an item from the list
            fillReadOnly(rootView, id);
        } else {
            initializeListeners(rootView);
        }
        return rootView;
    }

    /**
     * Fill Read only
     *
     * @param rootView
     * @param id
     */

    private void fillReadOnly(View rootView, long id) {
        // SQLite table names ignore case, so "Medicines" here and "medicines" on insert refer to
        // the same table.
        Cursor currentRecord = mDb.rawQuery("SELECT * FROM Medicines WHERE _id = "+ id, null);
        if (currentRecord != null && currentRecord.getCount() > 0) {
            // Only the first matching row is shown.
            currentRecord.moveToFirst();
            final EditText ed = rootView.findViewById(R.id.medicines_editTextTime);
            String timeStamp=currentRecord.getString(currentRecord.getColumnIndex("Timestamp"));
            // The stored timestamp is cut down to hours and minutes; a value whose time part is
            // 14:05:30 shows as "14:05", and a value that cannot be parsed shows "00:00".
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar c = Calendar.getInstance();
            try {
                c.setTime(dateFormat.parse(timeStamp));
                timeStamp= String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
            } catch (ParseException e) {
                timeStamp="00:00";
            }
            ed.setText(timeStamp);
            // Every field is disabled and Save is hidden, so nothing can be edited or written in
            // this mode.
            ed.setEnabled(false);
            EditText ed1 = rootView.findViewById(R.id.medicines_editTextName);
            ed1.setText(currentRecord.getString(currentRecord.getColumnIndex("Name")));
            ed1.setEnabled(false);
            EditText ed2 = rootView.findViewById(R.id.medicines_editTextDose);
            ed2.setText(currentRecord.getString(currentRecord.getColumnIndex("Quantity")));
            ed2.setEnabled(false);
            EditText ed3 = rootView.findViewById(R.id.medicines_editTextPattern);
            ed3.setText(currentRecord.getString(currentRecord.getColumnIndex("Pattern")));
            ed3.setEnabled(false);
            EditText ed4 = rootView.findViewById(R.id.medicines_editTextComments);
            ed4.setText(currentRecord.getString(currentRecord.getColumnIndex("comments")));
            ed4.setEnabled(false);
            final Button Save = rootView.findViewById(R.id.medicines_save);
            Save.setVisibility(View.GONE);

        } else {
            // With no matching row, the toast is the only feedback, and the fields keep their
            // inflated contents.
            Toast.makeText(getContext(), R.string.error_no_data, Toast.LENGTH_LONG).show();
        }
        currentRecord.close();
    }

    /**
     * Initialize Listeners
     *
     * @param rootView
     */

    private void initializeListeners(View rootView) {

        final EditText ed = rootView.findViewById(R.id.medicines_editTextTime);
        final Calendar c = Calendar.getInstance();
        // A new record's time starts as the current clock time until the user picks another.
        mStartHour = c.get(Calendar.HOUR_OF_DAY);
        mStartMinute = c.get(Calendar.MINUTE);
        ed.setText(String.format("%02d:%02d", mStartHour, mStartMinute));
        ed.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The picker always opens at 00:00 in 12-hour display, not at the time in the
                // field. A choice updates both the stored hour and minute and the field text.
                new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        mStartHour = hourOfDay;
                        mStartMinute = minute;
                        Log.w("TimePicker", "Hour = " + hourOfDay + ", Minutes = " + minute);
                        ed.setText(String.format("%02d:%02d", hourOfDay, minute));
                    }
                }, 0, 0, false).show();
            }
        });
        // addRecord returns -1 when the insert fails, so any positive row id counts as saved and
        // leads to MainActivity.
        final Button Save = rootView.findViewById(R.id.medicines_save);
        Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addRecord() > 0) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    startActivity(intent);
                } else {
                    Toast.makeText(rootView.getContext(), getResources().getString(R.string.error_no_data), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Inserts a new medicine record from the form fields.
     *
     * @return row id of the new record, or -1 on error
     */

    private long addRecord() {
        /* Set Content Values */
        ContentValues cv = new ContentValues();
        // The timestamp is built from the picked hour and minute by MyUtils.getTimeStamp.
        // fillReadOnly later parses it as "yyyy-MM-dd HH:mm:ss", and any other shape shows as
        // "00:00".
        cv.put("Timestamp", MyUtils.getTimeStamp(mStartHour, mStartMinute));
        // The fields are looked up through the activity, so the fragment's view must be attached
        // when Save runs. Column names must match those fillReadOnly reads back; the dose field is
        // stored as "Quantity".
        EditText ed = getActivity().findViewById(R.id.medicines_editTextName);
        String str = ed.getText().toString();
        cv.put("Name", str);
        EditText ed1 = getActivity().findViewById(R.id.medicines_editTextDose);
        str = ed1.getText().toString();
        cv.put("Quantity", str);
        EditText ed2 = getActivity().findViewById(R.id.medicines_editTextPattern);
        str = ed2.getText().toString();
        cv.put("Pattern", str);
        EditText ed3 = getActivity().findViewById(R.id.medicines_editTextComments);
        str = ed3.getText().toString();
        cv.put("comments", str);
        // Links the record to the baby, which the medicine list filters on with "babyId = ?".
        cv.put("babyId", mBabyID);
        return mDb.insert("medicines", null, cv);
    }

    /**
     * Callback for TimePicker
     *
     * @param view
     * @param hourOfDay
     * @param minute
     */

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Has the same effect as the picker listener set up in initializeListeners: it stores the
        // time and rewrites the time field.
        mStartHour = hourOfDay;
        mStartMinute = minute;
        final EditText ed = getActivity().findViewById(R.id.medicines_editTextTime);
        ed.setText(String.format("%02d:%02d", mStartHour, mStartMinute));
    }

    /**
     * Activity Created
     *
     * @param savedInstanceState
     */

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView. On recreation the saved hour and minute therefore replace the
        // current clock time that initializeListeners had just set.
        if (savedInstanceState != null) {
            // Restore the last state of the fields.
            mStartHour = savedInstanceState.getInt("mStartHour");
            mStartMinute = savedInstanceState.getInt("mStartMinute");
            EditText ed = getActivity().findViewById(R.id.medicines_editTextName);
            ed.setText(savedInstanceState.getString("name"));
            EditText ed1 = getActivity().findViewById(R.id.medicines_editTextDose);
            ed1.setText(savedInstanceState.getString("dose"));
            EditText ed2 = getActivity().findViewById(R.id.medicines_editTextPattern);
            ed2.setText(savedInstanceState.getString("pattern"));
            EditText ed3 = getActivity().findViewById(R.id.medicines_editTextComments);
            ed3.setText(savedInstanceState.getString("comments"));
        }
    }

    /**
     * Save Instance State
     *
     * @param outState
     */

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys here must match those read back in onActivityCreated.
        super.onSaveInstanceState(outState);
        EditText ed = getActivity().findViewById(R.id.medicines_editTextTime);
        outState.putString("startTime", ed.getText().toString());
        outState.putInt("mStartHour", mStartHour);
        outState.putInt("mStartMinute", mStartMinute);
        ed = getActivity().findViewById(R.id.medicines_editTextName);
        outState.putString("name", ed.getText().toString());
        ed = getActivity().findViewById(R.id.medicines_editTextDose);
        outState.putString("dose", ed.getText().toString());
        ed = getActivity().findViewById(R.id.medicines_editTextPattern);
        outState.putString("pattern", ed.getText().toString());
        ed = getActivity().findViewById(R.id.medicines_editTextComments);
        outState.putString("comments", ed.getText().toString());
    }

    /**
     * Closes the database opened in onCreateView.
     */
    @Override
    public void onDestroyView() {
        // Closing the helper also closes mDb, which came from it.
        super.onDestroyView();
        mDbHelper.close();
    }
}
