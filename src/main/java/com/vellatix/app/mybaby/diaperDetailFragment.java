/*
 * Shows one record from the Diapers table or collects a new one. onCreateView opens the writable
 * database and picks the mode from the host activity's intent: a non-negative "diaper_record_id"
 * fills the form from that row and disables it, otherwise the time field and Save button get
 * listeners. The chosen time lives in mStartHour and mStartMinute, set from the clock, either time
 * picker or saved state. addRecord combines it with the checked radio button and the comment into
 * a row tied to the baby id from default shared preferences. checkType and restoreType map the
 * four radio buttons to the strings kept in the Type column and back.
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
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TimePicker;
import android.widget.Toast;

import data.BabyDbHelper;

import helpers.MyUtils;
import helpers.TimePickerFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A fragment showing a single diaper record, either read-only for an
 * existing record or editable for a new one.
 */
public class diaperDetailFragment extends Fragment implements TimePickerDialog.OnTimeSetListener {
    /**
     * The fragment argument representing the item ID that this fragment
     * represents.
     */
    public static final String ARG_ITEM_ID = "item_id";
    /**
     * Hour (0-23) of the new record; starts at the current hour in initializeListeners and is
     * replaced by a time picker callback or by saved state.
     */
    private int mStartHour;
    /**
     * Minute of the new record, set alongside mStartHour in every path that sets the hour.
     */
    private int mStartMinute;
    private SQLiteDatabase mDb;
    /**
     * Baby id written into the babyId column of new rows; stays 0 when preferences hold no "id"
     * key.
     */
    private long mBabyID;
    private BabyDbHelper mDbHelper;
    private SharedPreferences preferences;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public diaperDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences= PreferenceManager.getDefaultSharedPreferences(getContext());

        // The getLong default is never reached because contains was checked first; without the key
        // only a toast is shown and mBabyID keeps its 0 default.
        if (preferences.contains("id")){
            mBabyID = preferences.getLong("id",0);
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.error_no_data),Toast.LENGTH_LONG).show();
        }

        // The title is set only when launched with ARG_ITEM_ID, and the toolbar layout is looked
        // up in the host activity, so it may be absent.
        if (getArguments().containsKey(ARG_ITEM_ID)) {
            CollapsingToolbarLayout appBarLayout = (CollapsingToolbarLayout) getActivity().findViewById(R.id.toolbar_layout);
            if (appBarLayout != null) {
                appBarLayout.setTitle(getString(R.string.title_diaper_detail));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout
        View rootView = inflater.inflate(R.layout.diaper_detail, container, false);

        mDbHelper = new BabyDbHelper(getActivity());
        // The database stays open for the life of the view and is closed through the helper in
        // onDestroyView.
        mDb = mDbHelper.getWritableDatabase();

        // -1 means a new record; an id of zero or more comes from the list activity's selectEntry.
        long record_id = getActivity().getIntent().getLongExtra("diaper_record_id",-1);
        if (record_id >= 0) {
            fillReadOnly(rootView, record_id);
        }else{
            initializeListeners(rootView);
        }

        return rootView;
    }

    private void fillReadOnly(View rootView, long record_id) {
        // Reads the whole row, of which the Timestamp, Type and comments columns are used.
        Cursor currentRecord = mDb.rawQuery("SELECT * FROM Diapers WHERE _id = "+record_id, null);

        if (currentRecord != null && currentRecord.getCount()>0) {
            currentRecord.moveToFirst();
            //Show the time
            EditText ed = (EditText) rootView.findViewById(R.id.diaper_editTextTime);
            // Only the time of day is shown: a stored value with hour 9 and minute 5 becomes
            // "09:05", and text not in yyyy-MM-dd HH:mm:ss form falls back to "00:00".
            String timeStamp = currentRecord.getString(currentRecord.getColumnIndex("Timestamp"));
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar c = Calendar.getInstance();
            try {
                c.setTime(dateFormat.parse(timeStamp));
                timeStamp = String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
            } catch(ParseException e) {
                timeStamp = "00:00";
            }
            ed.setText(timeStamp);
            ed.setEnabled(false);

            //Show the type
            restoreType(rootView, currentRecord.getString(currentRecord.getColumnIndex("Type")));
            // Each of the four type buttons is disabled so the shown record cannot be edited here.
            RadioButton ed_disabled =(RadioButton) rootView.findViewById(R.id.diapertype_wet);
            ed_disabled.setEnabled(false);
            ed_disabled =(RadioButton) rootView.findViewById(R.id.diapertype_dirty);
            ed_disabled.setEnabled(false);
            ed_disabled =(RadioButton) rootView.findViewById(R.id.diapertype_mixed);
            ed_disabled.setEnabled(false);
            ed_disabled =(RadioButton) rootView.findViewById(R.id.diapertype_clean);
            ed_disabled.setEnabled(false);

            EditText comments = (EditText) rootView.findViewById(R.id.diaper_editTextComments);
            comments.setText(currentRecord.getString(currentRecord.getColumnIndex("comments")));
            comments.setEnabled(false);

            Button Save = (Button) rootView.findViewById(R.id.diaper_save);
            // Hiding Save keeps addRecord from running for an existing record.
            Save.setVisibility(View.GONE);
        }else{
            // No matching row: neither are the fields disabled nor are listeners attached.
            Toast.makeText(getContext(), R.string.error_no_data, Toast.LENGTH_LONG).show();
        }
        currentRecord.close();

    }

    private void initializeListeners(View rootView) {
        EditText ed = (EditText) rootView.findViewById(R.id.diaper_editTextTime);
        //Set the time to current time
        Calendar c = Calendar.getInstance();
        mStartHour = c.get(Calendar.HOUR_OF_DAY);//get current hour
        mStartMinute = c.get(Calendar.MINUTE); // get current minute
        ed.setText(String.format("%02d:%02d", mStartHour, mStartMinute));
        ed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog opens at 0:00 in 12-hour mode whatever time is already chosen; its
                // result updates both the fields addRecord reads and the text box.
                new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener(){
                                @Override
                                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                    mStartHour = hourOfDay;
                                    mStartMinute = minute;
                                    Log.w("TimePicker", "Hour = "+hourOfDay+", Minutes = "+minute);
                                    ed.setText(String.format("%02d:%02d", hourOfDay, minute));
                                }
                }, 0, 0, false).show();
            }
        });

        Button Save = (Button) rootView.findViewById(R.id.diaper_save);
        Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // insert returns the new row id or -1 on failure, so only a positive id counts as
                // saved and leads back to MainActivity.
                if (addRecord() > 0) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    startActivity(intent);
                }else{
                    Toast.makeText(rootView.getContext(), getResources().getString(R.string.error_no_data), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private long addRecord() {

        //Save the record to the DB
        EditText ed = (EditText) getActivity().findViewById(R.id.diaper_editTextComments);
        String comments = ed.getText().toString();
        ContentValues cv = new ContentValues();
        // The value comes from MyUtils.getTimeStamp given only the chosen hour and minute;
        // fillReadOnly later parses this column as yyyy-MM-dd HH:mm:ss.
        cv.put("Timestamp", MyUtils.getTimeStamp(mStartHour, mStartMinute));
        cv.put("comments", comments);
        // An empty string is stored when no type button is checked.
        cv.put("Type", checkType());
        cv.put("babyId", mBabyID);

        return mDb.insert("diapers", null, cv);
    }

    /**
     * Tests the buttons in the order wet, dirty, mixed, clean and returns the name of the first
     * checked one, or "" when none is; the buttons are found through the activity, so the view
     * must be attached.
     */
    private String checkType(){
        String s="";
        RadioButton radio = (RadioButton) getActivity().findViewById(R.id.diapertype_wet);
        if (radio.isChecked()) {
            s="wet";
        } else {
            radio = (RadioButton) getActivity().findViewById(R.id.diapertype_dirty);
            if (radio.isChecked()) {
                s="dirty";
            } else {
                radio = (RadioButton) getActivity().findViewById(R.id.diapertype_mixed);
                if (radio.isChecked()) {
                    s="mixed";
                } else {
                    radio = (RadioButton) getActivity().findViewById(R.id.diapertype_clean);
                    if (radio.isChecked()) {
                        s="clean";
                    }
                }
            }
        }
        return s;
    }

    /**
     * Inverse of checkType: checks the button whose name matches, while any other value, including
     * "", leaves every button as it is.
     */
    private void restoreType(View v, String type){
        switch(type) {
            case "wet":
                RadioButton rb = (RadioButton) v.findViewById(R.id.diapertype_wet);
                rb.setChecked(true);
                break;
            case "dirty":
                rb = (RadioButton) v.findViewById(R.id.diapertype_dirty);
                rb.setChecked(true);
                break;
            case "mixed":
                rb = (RadioButton) v.findViewById(R.id.diapertype_mixed);
                rb.setChecked(true);
                break;
            case "clean":
                rb = (RadioButton) v.findViewById(R.id.diapertype_clean);
                rb.setChecked(true);
                break;
        }
    }

    /**
     * Shows a TimePickerFragment through the activity's fragment manager under the tag
     * "timePicker"; how its pick reaches onTimeSet depends on TimePickerFragment.
     */
    public void showTimePickerDialog(View v) {
        DialogFragment newFragment = new TimePickerFragment();
        newFragment.show(getActivity().getSupportFragmentManager(), "timePicker");
    }

    /**
     * Same effect as the inline picker listener: store the pick and show it as HH:mm, so 14 and 7
     * give "14:07".
     */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        mStartHour = hourOfDay;
        mStartMinute = minute;

        //Show the time
        EditText ed = (EditText) getActivity().findViewById(R.id.diaper_editTextTime);
        ed.setText(String.format("%02d:%02d",mStartHour ,mStartMinute));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only after recreation: brings back the hour, minute, comment and type stored by
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            mStartHour = savedInstanceState.getInt("mStartHour");
            mStartMinute = savedInstanceState.getInt("mStartMinute");
            EditText ed = (EditText) getActivity().findViewById(R.id.diaper_editTextComments);
            ed.setText(savedInstanceState.getString("comments"));
            // restoreType needs the inflated view, which exists here because onCreateView has
            // already returned.
            restoreType(getView(),savedInstanceState.getString("type"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Reads the form from the activity's views; checkType records "" when no type is chosen,
        // which restoreType later ignores.
        super.onSaveInstanceState(outState);
        EditText ed = (EditText) getActivity().findViewById(R.id.diaper_editTextTime);
        outState.putString("startTime",ed.getText().toString());
        outState.putInt("mStartHour",mStartHour);
        outState.putInt("mStartMinute",mStartMinute);
        outState.putString("type", checkType());
        ed = (EditText) getActivity().findViewById(R.id.diaper_editTextComments);
        outState.putString("comments",ed.getText().toString());
    }

    /**
     * Closes the database opened in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closing the helper releases mDb obtained in onCreateView; a new one is opened if the
        // view is created again.
        mDbHelper.close();
    }
}
