/*
 * Shows one sleep record, either read-only for an existing row or as a form that inserts a new row
 * into the sleeping table. onCreate reads the current baby id from default shared preferences, and
 * onCreateView opens the database and picks the mode from the activity intent's
 * "sleeping_record_id" long extra. In form mode the start hour and minute live in mStartHour and
 * mStartMinute, updated by the time picker, and Save passes them with the chosen duration and
 * comments to addRecord. onSaveInstanceState and onActivityCreated carry the form's values across
 * recreation, and onDestroyView closes the helper opened in onCreateView.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import data.BabyDbHelper;

import helpers.MyUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class sleepDetailFragment extends Fragment implements TimePickerDialog.OnTimeSetListener{
    public static final String ARG_ITEM_ID = "item_id";
    private SQLiteDatabase mDb;
    private BabyDbHelper mDbHelper;

    private int mStartHour;
    private int mStartMinute;
    /**
     * Stays 0 when no "id" preference exists, and records saved then carry babyId 0.
     */
    private long mBabyID;

    public sleepDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        if (preferences.contains("id")) {
            mBabyID = preferences.getLong("id",0);
        }else{
            Toast.makeText(getContext(),getResources().getString(R.string.error_no_data),Toast.LENGTH_LONG).show();
        }
        // The title is set whenever the key is present, even with a null value, and
        // sleepDetailActivity always puts it.
        if (getArguments().containsKey(ARG_ITEM_ID)) {
            CollapsingToolbarLayout appBarLayout =
                    (CollapsingToolbarLayout) getActivity().findViewById(R.id.toolbar_layout);
            if (appBarLayout != null) {
                appBarLayout.setTitle(getString(R.string.title_sleep_detail));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sleep_detail, container, false);
        mDbHelper = new BabyDbHelper(getActivity());
        mDb = mDbHelper.getWritableDatabase();
        // A list tap supplies the record id; the add button starts the activity without it, so the
        // default -1 selects the editable form.
        long recordId = getActivity().getIntent().getLongExtra("sleeping_record_id",-1);
        if(recordId >= 0){
            fillReadOnly(rootView,recordId);
        }else {
            initializeListeners(rootView);
        }
        return rootView;
    }

    /**
     * Loads the row with the given _id, writes its time, duration and comments into disabled views
     * and hides Save, so nothing can be changed or stored again.
     */
    private void fillReadOnly(View rootView, long id) {
        Cursor currentRecord = mDb.rawQuery("SELECT * FROM Sleeping WHERE _id = " + id,null);
        if(currentRecord != null && currentRecord.getCount() > 0) {
            currentRecord.moveToFirst();

            EditText ed = rootView.findViewById(R.id.sleeping_editTextTime);
            String timeStamp = currentRecord.getString(currentRecord.getColumnIndex("Timestamp"));
            // Only hour and minute are shown: a stored value whose time part is 14:05:30 appears
            // as 14:05, and a value that does not match this pattern shows 00:00.
            SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar c = Calendar.getInstance();
            try {
                c.setTime(date.parse(timeStamp));
                timeStamp = String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
            } catch (ParseException e) {
                timeStamp = "00:00";
            }
            ed.setText(timeStamp);
            ed.setEnabled(false);

            Spinner spin = rootView.findViewById(R.id.sleeping_spinner);
            // The spinner gets a one-item list holding the stored duration text, so it shows
            // exactly what was saved rather than a choice from the form's list.
            String[] values = {
                    currentRecord.getString(currentRecord.getColumnIndex("Duration")),
            };
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                    android.R.layout.simple_spinner_item, values);
            adapter.setDropDownViewResource(
                    android.R.layout.simple_dropdown_item_1line);
            spin.setAdapter(adapter);
            spin.setEnabled(false);

            EditText ed1 = rootView.findViewById(R.id.sleeping_editTextComments);
            ed1.setText(currentRecord.getString(currentRecord.getColumnIndex("comments")));
            ed1.setEnabled(false);
            Button save = rootView.findViewById(R.id.sleeping_save);
            save.setVisibility(View.GONE);
        } else{
            Toast.makeText(getContext(),R.string.error_no_data,Toast.LENGTH_LONG).show();
        }
        currentRecord.close();
    }

    /**
     * Prepares the input form: the time field starts at the current time and opens a picker on
     * tap, the spinner offers fixed durations, and Save stores the record.
     */
    private void initializeListeners(View rootView) {
        final EditText ed = (EditText) rootView.findViewById(R.id.sleeping_editTextTime);
        Calendar c = Calendar.getInstance();
        mStartHour = c.get(Calendar.HOUR_OF_DAY);
        mStartMinute = c.get(Calendar.MINUTE);
        ed.setText(String.format("%02d:%02d",mStartHour,mStartMinute));
        ed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The picker opens at 0:00 in 12-hour mode, not at the time already shown; its
                // listener updates both the fields addRecord reads and the displayed text.
                new TimePickerDialog(getActivity(),
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                mStartHour = hourOfDay;
                                mStartMinute = minute;
                                Log.w("TimePicker", "Hour = " + hourOfDay + ", Minutes = " + minute);
                                ed.setText(String.format("%02d:%02d",hourOfDay,minute));
                            }
                        },
                        0,0,false).show();
            }
        });

        Spinner spin = (Spinner) rootView.findViewById(R.id.sleeping_spinner);

        // Index 0 is the "still sleeping" text and the last two entries are text resources; the
        // stored Duration is whichever string is chosen, not a number.
        String[] values = {
                rootView.getResources().getString(R.string.sleeping_still_sleeping),
                "15 min",
                "30 min",
                "45 min",
                "1 H",
                "1:30 H",
                "2 H",
                "2:30 H",
                "3 H",
                "3:30 H",
                rootView.getResources().getString(R.string.sleeping_enough),
                rootView.getResources().getString(R.string.sleeping_whole_night)
        };

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, values);
        adapter.setDropDownViewResource(
                android.R.layout.simple_dropdown_item_1line);
        spin.setAdapter(adapter);

        //@TODO change duration implementation to appropriate struct to keep all data together

        Button Save = (Button) rootView.findViewById(R.id.sleeping_save);
        Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // insert returns the new row id, or -1 when the insert fails; only a positive id
                // leads on to MainActivity, otherwise an error toast shows and the form stays.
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
     * Builds the row from the views' current contents: the comments text, the selected spinner
     * string, the time from mStartHour and mStartMinute converted by MyUtils.getTimeStamp, and
     * mBabyID.
     */
    private long addRecord() {
        EditText ed;
        ed = (EditText)getActivity().findViewById(R.id.sleeping_editTextComments);
        String comments = ed.getText().toString();

        Spinner spin = (Spinner)getActivity().findViewById(R.id.sleeping_spinner);
        String duration = spin.getSelectedItem().toString();

        ContentValues cv = new ContentValues();
        cv.put("Timestamp",MyUtils.getTimeStamp(mStartHour,mStartMinute));
        cv.put("Duration",duration);
        cv.put("comments",comments);
        cv.put("babyId",mBabyID);
        return mDb.insert("sleeping",null,cv);
    }

    private SharedPreferences preferences;

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        mStartHour = hourOfDay;
        mStartMinute = minute;
        EditText ed;
        ed = (EditText)getActivity().findViewById(R.id.sleeping_editTextTime);
        ed.setText(String.format("%02d:%02d",mStartHour,mStartMinute));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs only after recreation; the views were rebuilt in onCreateView, so the saved hour,
        // minute, spinner position and comments are written back into them.
        if (savedInstanceState != null) {

            mStartHour = savedInstanceState.getInt("mStartHour");
            mStartMinute = savedInstanceState.getInt("mStartMinute");
            Spinner spin = (Spinner) getActivity().findViewById(R.id.sleeping_spinner);
            // If no position was saved the spinner falls back to index 1, the "15 min" entry in
            // the form's list.
            spin.setSelection(savedInstanceState.getInt("duration", 1));
            EditText ed = (EditText)getActivity().findViewById(R.id.sleeping_editTextComments);
            ed.setText(savedInstanceState.getString("comments"));
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        EditText ed = (EditText)getActivity().findViewById(R.id.sleeping_editTextTime);
        // The shown time text is stored as well, under "startTime", while the restore step reads
        // the hour and minute values instead.
        outState.putString("startTime",ed.getText().toString());
        outState.putInt("mStartHour", mStartHour);
        outState.putInt("mStartMinute", mStartMinute);
        Spinner spin = (Spinner)getActivity().findViewById(R.id.sleeping_spinner);
        outState.putInt("duration", spin.getSelectedItemPosition());
        ed = (EditText)getActivity().findViewById(R.id.sleeping_editTextComments);
        outState.putString("comments", ed.getText().toString());
    }

    /**
     * Closes the database opened in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mDbHelper.close();
    }
}
