/*
 * Shows a three-tab feeding form (breastfeeding, bottle, other) that either inserts a new row into
 * the feeding table or displays an existing row read-only. onCreateView opens the database and
 * builds the tabs, then reads a record id from the hosting activity's intent. With an id it loads
 * that row, switches to the matching tab and disables or hides the inputs; without one it wires
 * time pickers, two per-side stopwatches and three save buttons. The two stopwatches share
 * counters and started/paused flags, and starting one side cancels the other; each tick runs on
 * the UI thread. onSaveInstanceState and onActivityCreated carry times, counters, flags, comments
 * and the tab across recreation, and onDestroyView cancels the timers and closes the helper.
 */
package com.vellatix.app.mybaby;

import android.app.Activity;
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
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import data.BabyDbHelper;

import helpers.MyUtils;
import helpers.TimePickerFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A fragment representing a single item detail screen.
 */
public class feedingitemDetailFragment extends Fragment implements TimePickerDialog.OnTimeSetListener {
	/**
	 * The fragment argument representing the item ID that this fragment
	 * represents.
	 */
	public static final String ARG_ITEM_ID = "item_id";

	private SQLiteDatabase mDb;
	private BabyDbHelper mDbHelper;
	private SharedPreferences preferences;
	/**
	 * Read from the "id" default preference in onCreate; when that key is absent it keeps its
	 * field default of 0, and that value is written to babyId on every insert.
	 */
	private long mBabyID;

	/**
	 * Left-side stopwatch: mStartedLeft turns true on its first start and back to false only when
	 * the right side takes over. mPausedLeft marks a started timer that was cancelled but keeps
	 * its counters.
	 */
	private Timer mLeftTimer;
	private boolean mPausedLeft = false;
	private boolean mStartedLeft = false;
	private TextView mTvLeft;

	private Timer mRightTimer;
	private boolean mPausedRight = false;
	private boolean mStartedRight = false;
	private TextView mTvRight;

	/**
	 * Elapsed time per side, advanced once per second by increaseLeftTime/increaseRightTime.
	 * Switching sides never resets them, so a side that is started again continues from its
	 * earlier total.
	 */
	private int mLeftHours = 0;
	private int mLeftMinutes = 0;
	private int mLeftSeconds = 0;

	private int mRightHours = 0;
	private int mRightMinutes = 0;
	private int mRightSeconds = 0;

	/**
	 * Start time per tab. initializeListeners sets all three to the current time, the time pickers
	 * replace them, and the add*Record methods pass them to MyUtils.getTimeStamp.
	 */
	private int mBreastfeedingStartHour;
	private int mBreastfeedingStartMinute;

	private int mBottleStartHour;
	private int mBottleStartMinute;

	private int mOtherStartHour;
	private int mOtherStartMinute;

	/**
	 * "left" or "right", set by whichever side was last started or resumed, or by a restored
	 * paused side; stays null when neither side was touched, and is saved as lastSide.
	 */
	private String mLastBreast;

	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public feedingitemDetailFragment() {
	}

	/**
	 * The toast for a missing baby id does not stop creation; the fragment still builds with
	 * mBabyID at 0.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		preferences = PreferenceManager.
				getDefaultSharedPreferences(getContext());
		if( preferences.contains("id"))
			mBabyID = preferences.getLong("id", 0);
		else{
			Toast.makeText(getContext(), getResources().
					getString(R.string.error_no_data),
					Toast.LENGTH_LONG).show();
		}

		// getArguments() is dereferenced directly, so the fragment must be created with an
		// arguments bundle. The toolbar belongs to the hosting activity, and the title is set only
		// when the layout is found there.
		if (getArguments().containsKey(ARG_ITEM_ID)) {
			CollapsingToolbarLayout appBarLayout = (CollapsingToolbarLayout) getActivity()
					.findViewById(R.id.toolbar_layout);
			if (appBarLayout != null) {
				//TODO: update title
				appBarLayout.setTitle(getString(R.string.feeding_detail));
			}
		}
	}

	/**
	 * onCreate has already loaded mBabyID before this runs. The tabs are always built first,
	 * because both the read-only path and the listener path look up views inside them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView =  inflater.inflate(R.layout.feedingitem_detail,
				container, false);

		mDbHelper = new BabyDbHelper(getActivity());
		// One writable handle serves both the read-only lookup and the inserts; onDestroyView
		// closes it.
		mDb = mDbHelper.getWritableDatabase();

		// Fill the TabHost ...
		fillTabHost(rootView);

		// The record id comes from the activity's intent under the key as spelled. A missing extra
		// yields -1, which means a new entry, and any value of zero or more is treated as an
		// existing record.
		long existingID = getActivity().getIntent().getLongExtra("fedding_record_id", -1);

		if(existingID >= 0){ // we received an existing record
			// hide all positive buttons and left/right Buttons
			fillReadOnlyTabHost(rootView, existingID);
		}else {
			// initialize listeners
			initializeListeners(rootView);
		}

		return rootView;
	}

	// helper methods for fillReadOnlyTabHost
	private void fillReadOnlyTabHost(View rootView, long existingID) {

		// The id is a long, so the query text is a plain number; for example, id 12 gives "SELECT
		// * FROM Feeding WHERE _id = 12".
		String selectQuery = "SELECT * FROM Feeding WHERE _id = " +
				existingID;
		Cursor currentRecord = mDb.rawQuery(selectQuery, null);
		String type;

		// When no row matches, only a toast is shown; listeners are not attached on this path
		// either.
		if( currentRecord != null && currentRecord.getCount() > 0 ) {
			TabHost tabHost=(TabHost) rootView.findViewById(R.id.tabHost);
			// Disabling the tab widget keeps the user on the tab chosen for the record's type.
			tabHost.getTabWidget().setEnabled(false);

			currentRecord.moveToFirst();
			type = currentRecord.getString(currentRecord.
					getColumnIndex("type"));
			// The stored type picks tab index 0, 1 or 2, matching the order in which fillTabHost
			// adds the tabs. Any other type leaves the default tab with its fields unfilled.
			switch (type) {
				case "breastfeeding":
					tabHost.setCurrentTab(0);
					fillBreastFeedingData(currentRecord, rootView);
					break;
				case "bottle":
					tabHost.setCurrentTab(1);
					fillBottleFeedingData(currentRecord, rootView);
					break;
				case "other":
					tabHost.setCurrentTab(2);
					fillOtherFeedingData(currentRecord, rootView);
					break;
				default:
					break;
			}
		}else{
			Toast.makeText(getContext(), R.string.error_no_data, Toast.LENGTH_LONG).show();
		}
		currentRecord.close();
	}

	/**
	 * Copies a breastfeeding row into the first tab and locks it. The start time is cut to hours
	 * and minutes, and each side's duration is rebuilt from three integer columns.
	 */
	private void fillBreastFeedingData(Cursor currentRecord, View v) {
		// put the data from the cursor
		EditText ed = (EditText) v.findViewById(R.id.feedingitem_breastfeeding_editTextFeedingTime);
		String timeStamp = currentRecord.getString(currentRecord.
				getColumnIndex("timestamp"));
		// The stored timestamp must match "yyyy-MM-dd HH:mm:ss". Only hour and minute are shown; a
		// time part of 07:05:30 displays as "07:05", and an unparseable value displays as "00:00".
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(dateFormat.parse(timeStamp));
			timeStamp = String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY),
					c.get(Calendar.MINUTE));
		} catch (ParseException e) {
			timeStamp = "00:00";
		}
		ed.setText(timeStamp);
		// now disable the input box
		ed.setEnabled(false);

		// left breast : always a timer ...
		TextView tv = (TextView) v.findViewById(R.id.feedingitem_breastfeeding_editTextFeedingLeftTime);
		// Each part is zero-padded to two digits: stored values 0, 12 and 5 become "00:12:05".
		timeStamp = String.format("%02d:%02d:%02d",
				currentRecord.getInt(currentRecord.
						getColumnIndex("breastfeedingLeftHours")),
				currentRecord.getInt(currentRecord.
						getColumnIndex("breastfeedingLeftMinutes")),
				currentRecord.getInt(currentRecord.
						getColumnIndex("breastfeedingLeftSeconds"))
				);
		tv.setText(timeStamp);

		// right breast
		tv = (TextView) v.findViewById(R.id.feedingitem_breastfeeding_editTextFeedingRightTime);
		timeStamp = String.format("%02d:%02d:%02d",
				currentRecord.getInt(currentRecord.
						getColumnIndex("breastfeedingRightHours")),
				currentRecord.getInt(currentRecord.
						getColumnIndex("breastfeedingRightMinutes")),
				currentRecord.getInt(currentRecord.
						getColumnIndex("breastfeedingRightSeconds"))
		);
		tv.setText(timeStamp);

		// comments
		ed = (EditText) v.findViewById(R.id.feedingitem_breastfeeding_editTextFeedingComments);
		ed.setText(currentRecord.getString(currentRecord.
				getColumnIndex("comments")));
		ed.setEnabled(false);

		// hide save button
		Button bt = (Button) v.findViewById(R.id.feedingitem_breastfeeding_save);
		// GONE removes the save button from the layout. The two image buttons below use INVISIBLE,
		// which keeps their space in the layout.
		bt.setVisibility(View.GONE);

		// hide both left and right buttons (pause/play images)
		ImageButton ib = (ImageButton) v.findViewById(R.id.feedingitem_breastfeeding_editTextFeedingLeftButton);
		ib.setVisibility(View.INVISIBLE);
		ib = (ImageButton) v.findViewById(R.id.feedingitem_breastfeeding_editTextFeedingRightButton);
		ib.setVisibility(View.INVISIBLE);
	}

	/**
	 * Same time handling as the breastfeeding tab, then the bottle quantity and comments are
	 * filled in and every input is disabled.
	 */
	private void fillBottleFeedingData(Cursor currentRecord, View v) {
		EditText ed = (EditText) v.findViewById(R.id.feedingitem_bottle_editTextFeedingTime);
		String timeStamp = currentRecord.getString(currentRecord.
				getColumnIndex("timestamp"));
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(dateFormat.parse(timeStamp));
			timeStamp = String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY),
					c.get(Calendar.MINUTE));
		} catch (ParseException e) {
			timeStamp = "00:00";
		}
		ed.setText(timeStamp);
		// now disable the input box
		ed.setEnabled(false);
		// fill the spinner with given data
		Spinner spin = (Spinner) v.findViewById(R.id.feedingitem_bottle_spinner);
		// A one-item adapter replaces the ten presets that fillTabHost installed, so the disabled
		// spinner shows exactly the stored quantity string.
		String[] values = new String[]{
				currentRecord.getString(currentRecord.
						getColumnIndex("quantity")),
		};
		ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
				android.R.layout.simple_spinner_item, values);
		adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spin.setAdapter(adapter);
		// disable the spinner after filling the data
		spin.setEnabled(false);
		// filling the comments and disable the input box
		ed = (EditText) v.findViewById(R.id.feedingitem_bottle_editTextFeedingComments);
		ed.setText(currentRecord.getString(currentRecord.
				getColumnIndex("comments")));
		ed.setEnabled(false);

		// hide save button
		Button bt = (Button) v.findViewById(R.id.feedingitem_bottle_save);
		bt.setVisibility(View.GONE);
	}

	/**
	 * The other tab stores quantity as free text, so it goes back into an EditText rather than a
	 * spinner.
	 */
	private void fillOtherFeedingData(Cursor currentRecord, View v) {
		EditText ed = (EditText) v.findViewById(R.id.feedingitem_other_editTextFeedingTime);
		String timeStamp = currentRecord.getString(currentRecord.
				getColumnIndex("timestamp"));
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(dateFormat.parse(timeStamp));
			timeStamp = String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY),
					c.get(Calendar.MINUTE));
		} catch (ParseException e) {
			timeStamp = "00:00";
		}
		ed.setText(timeStamp);
		// now disable the input box
		ed.setEnabled(false);
		// fill the quantity field and disable the input box
		ed = (EditText) v.findViewById(R.id.feedingitem_other_editTextQuantity);
		ed.setText(currentRecord.getString(currentRecord.
				getColumnIndex("quantity")));
		ed.setEnabled(false);
		// filling the comments and disable the input box
		ed = (EditText) v.findViewById(R.id.feedingitem_other_editTextFeedingComments);
		ed.setText(currentRecord.getString(currentRecord.
				getColumnIndex("comments")));
		ed.setEnabled(false);

		// hide save button
		Button bt = (Button) v.findViewById(R.id.feedingitem_other_save);
		bt.setVisibility(View.GONE);

	}
	// end of helper methods for fillReadOnlyTabHost

	private void fillTabHost(View rootView) {

		TabHost tabHost=(TabHost) rootView.findViewById(R.id.tabHost); // The activity TabHost
		TabHost.TabSpec spec; // Resusable TabSpec for each tab
		// setup() must run before addTab when the TabHost is found by id in an inflated layout
		// rather than hosted by a TabActivity.
		tabHost.setup();

		// Create and add Tab1 to the TabHost
		spec=tabHost.newTabSpec("Tab1");
		spec.setContent(R.id.tab1);
		// A null label with a drawable selector gives icon-only tabs. The order Tab1, Tab2, Tab3
		// fixes indices 0, 1 and 2, which fillReadOnlyTabHost and the saved "tab" value rely on.
		spec.setIndicator(null,
				ResourcesCompat.getDrawable(getResources(), R.drawable.breast_tab_selector, null));
		tabHost.addTab(spec);

		// Tab2 to the TabHost
		spec=tabHost.newTabSpec("Tab2");
		spec.setContent(R.id.tab2);
		spec.setIndicator(null,
				ResourcesCompat.getDrawable(getResources(), R.drawable.bottle_tab_selector, null));
		tabHost.addTab(spec);

		// fill spinner with data and add it to the right tab ...
		Spinner spin = (Spinner) rootView.findViewById(R.id.feedingitem_bottle_spinner);

		// Presets run from 30 to 300 ml in 30 ml steps. The selected string is saved verbatim as
		// quantity, e.g. "90 ml", and the first entry is the one selected if the user never
		// touches the spinner.
		String[] values = new String[] {
				"30 ml",
				"60 ml",
				"90 ml",
				"120 ml",
				"150 ml",
				"180 ml",
				"210 ml",
				"240 ml",
				"270 ml",
				"300 ml",
		};
		ArrayAdapter<String> adapter= new ArrayAdapter<>(getActivity(),
				android.R.layout.simple_spinner_item, values);
		adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spin.setAdapter(adapter);

		// Create and add Tab3 to the TabHost
		spec=tabHost.newTabSpec("Tab3");
		spec.setContent(R.id.tab3);
		spec.setIndicator(null,
				ResourcesCompat.getDrawable(getResources(), R.drawable.other_tab_selector, null));
		tabHost.addTab(spec);
	}

	/**
	 * Used only for new entries. It attaches click handlers to the time fields, the two side
	 * buttons and the three save buttons, and pre-fills each time field from a single Calendar
	 * snapshot, so all three tabs start at the same minute.
	 */
	private void initializeListeners(final View rootView) {

		// pass the activity to these handlers
		final Activity activity = getActivity();

		// left/right ImageButtons
		final ImageButton ibLeft = (ImageButton) rootView.findViewById(R.id.feedingitem_breastfeeding_editTextFeedingLeftButton);
		final ImageButton ibRight = (ImageButton) rootView.findViewById(R.id.feedingitem_breastfeeding_editTextFeedingRightButton);

		// automatically select the time ...
		final Calendar c = Calendar.getInstance();
		mBreastfeedingStartHour = c.get(Calendar.HOUR_OF_DAY);
		mBreastfeedingStartMinute = c.get(Calendar.MINUTE);
		// the save activity for this tab
		Button breastfeedingSave = (Button) rootView.findViewById(R.id.feedingitem_breastfeeding_save);
		// Both timers are cancelled before the insert so the counters stop changing while they are
		// read. SQLiteDatabase.insert returns -1 on failure, so only a positive row id leads on to
		// MainActivity; otherwise a toast is shown and the form stays open.
		breastfeedingSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// stop the timers if they are working
				if(mLeftTimer != null)
					mLeftTimer.cancel();
				if(mRightTimer != null)
					mRightTimer.cancel();
				// add the record
				if( addBreastFeedingRecord() > 0){
					Intent intent = new Intent(activity, MainActivity.class);
					intent.setAction(Intent.ACTION_VIEW);
					startActivity(intent);
				}else{
					Toast.makeText(rootView.getContext(), getResources().
							getString(R.string.error_no_data),
							Toast.LENGTH_LONG).show();
				}
			}
		});

		// breastfeeding time feeding
		final EditText ed = (EditText) rootView.findViewById(R.id.feedingitem_breastfeeding_editTextFeedingTime); // to do: update the content ...
		ed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog always opens at 00:00 in 12-hour mode, whatever the field shows; the
				// chosen hour and minute replace both the stored start time and the field text.
				new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						mBreastfeedingStartHour = hourOfDay;
						mBreastfeedingStartMinute = minute;
						Log.w( "TimePicker" , "Hour = " + hourOfDay + ", Minutes = " + minute);
						ed.setText( String.format("%02d:%02d", hourOfDay, minute));

					}

				}, 0, 0, false).show();
			}
		});
		// initialize feeding start with current time
		ed.setText( String.format("%02d:%02d", mBreastfeedingStartHour,
				mBreastfeedingStartMinute));

		// TextView to display breastfeedingTime passed
		mTvLeft = (TextView) rootView.findViewById(R.id.feedingitem_breastfeeding_editTextFeedingLeftTime);
		// setup listener
		ibLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Left and right taps both receive both buttons, because each handler switches the
				// opposite side's icon when it stops that side.
				manageLeftTimer(activity, ibRight, ibLeft);
			}
		});

		// TextView to display breastfeedingTime passed
		mTvRight = (TextView) rootView.findViewById(R.id.feedingitem_breastfeeding_editTextFeedingRightTime);
		// setup listener
		ibRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				manageRightTimer(activity, ibRight, ibLeft);
			}
		});

		// the save activity for the bottle feeding
		// automatically select the time ...
		mBottleStartHour = c.get(Calendar.HOUR_OF_DAY);
		mBottleStartMinute = c.get(Calendar.MINUTE);
		// the save activity for this tab
		Button bottleSave = (Button) rootView.findViewById(R.id.feedingitem_bottle_save);
		// Bottle save inserts via addBottleRecord. Unlike breastfeeding, there are no timers to
		// stop first.
		bottleSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// add the record
				if( addBottleRecord() > 0){
					Intent intent = new Intent(activity, MainActivity.class);
					intent.setAction(Intent.ACTION_VIEW);
					startActivity(intent);
				}else{
					Toast.makeText(rootView.getContext(), getResources().
							getString(R.string.error_no_data),
							Toast.LENGTH_LONG).show();
				}
			}
		});

		// bottle time feeding
		final EditText edB = (EditText) rootView.findViewById(R.id.feedingitem_bottle_editTextFeedingTime); // to do: update the content ...
		edB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						mBottleStartHour = hourOfDay;
						mBottleStartMinute = minute;
						Log.w( "TimePicker" , "Hour = " + hourOfDay + ", Minutes = " + minute);
						edB.setText( String.format("%02d:%02d", hourOfDay, minute));
					}
				}, 0, 0, false).show();
			}
		});
		// initialize feeding start with current time
		edB.setText( String.format("%02d:%02d", mBottleStartHour,
				mBottleStartMinute));


		// the save activity for the other records
		// automatically select the time ...
		mOtherStartHour = c.get(Calendar.HOUR_OF_DAY);
		mOtherStartMinute = c.get(Calendar.MINUTE);
		// the save activity for this tab
		Button otherSave = (Button) rootView.findViewById(R.id.feedingitem_other_save);
		// Other save works like bottle save; addOtherRecord reads the quantity as whatever text is
		// in the box.
		otherSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// add the record
				if( addOtherRecord() > 0){
					Intent intent = new Intent(activity, MainActivity.class);
					intent.setAction(Intent.ACTION_VIEW);
					startActivity(intent);
				}else{
					Toast.makeText(rootView.getContext(), getResources().
							getString(R.string.error_no_data),
							Toast.LENGTH_LONG).show();
				}
			}
		});

		// other time feeding
		final EditText edO = (EditText) rootView.findViewById(R.id.feedingitem_other_editTextFeedingTime);
		edO.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						mOtherStartHour = hourOfDay;
						mOtherStartMinute = minute;
						Log.w( "TimePicker" , "Hour = " + hourOfDay + ", Minutes = " + minute);
						edO.setText( String.format("%02d:%02d", hourOfDay, minute));
					}
				}, 0, 0, false).show();
			}
		});
		// initialize feeding start with current time
		edO.setText( String.format("%02d:%02d", mOtherStartHour,
				mOtherStartMinute));

	}

	/**
	 * Three-state toggle for the right side. Idle (not started, not paused): stop the left side,
	 * reset its flags and icon, then start. Running: cancel and mark paused. Paused: stop the left
	 * side again and resume. Paused is tested before started because a paused timer still has
	 * mStartedRight true. A tap sequence of start, pause, resume takes the right side from
	 * 00:00:00 through a frozen count and then on from that count.
	 */
	private void manageRightTimer(final Activity activity, final ImageButton ibRight, final ImageButton ibLeft) {

		if (!mPausedRight && !mStartedRight) {
			// stop left timer
			if(mLeftTimer != null) {
				mLeftTimer.cancel();
				mStartedLeft = false;
				mPausedLeft = false;
				ibLeft.setImageResource(R.mipmap.ic_play_right);
			}
			// change the timer start state to started
			mRightTimer = new Timer();
			mStartedRight = true;
			mLastBreast = "right";
			ibRight.setImageResource(R.mipmap.ic_pause_full);

			// The first tick comes after 1000 ms and later ticks every 1000 ms. The TimerTask runs
			// on the Timer's background thread, so the counter update and the TextView write are
			// posted to the UI thread.
			mRightTimer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							increaseRightTime();
							mTvRight.setText(String.format("%02d:%02d:%02d",
									mRightHours, mRightMinutes, mRightSeconds));

						}
					});
				}
			}, 1000, 1000);
		}else if (mPausedRight){
			// stop left timer
			if(mLeftTimer != null) {
				mLeftTimer.cancel();
				mStartedLeft = false;
				mPausedLeft = false;
				ibLeft.setImageResource(R.mipmap.ic_play_right);
			}

			// A java.util.Timer cannot be scheduled again after cancel(), so resuming always
			// builds a new Timer.
			mRightTimer = new Timer();
			mLastBreast = "right";
			mRightTimer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							increaseRightTime();
							mTvRight.setText(String.format("%02d:%02d:%02d",
									mRightHours, mRightMinutes, mRightSeconds));

						}
					});
				}
			}, 1000, 1000);
			mPausedRight = false;
			ibRight.setImageResource(R.mipmap.ic_pause_full);

		} else if (mStartedRight) {
			// Only the timer is cancelled; the counters and mStartedRight stay as they are, so the
			// next tap takes the paused branch.
			mRightTimer.cancel();
			mPausedRight= true;
			ibRight.setImageResource(R.mipmap.ic_pause);
		}
	}

	/**
	 * Mirror of manageRightTimer for the left side. Starting or resuming left cancels the right
	 * timer, clears both right flags and resets the right icon.
	 */
	private void manageLeftTimer(final Activity activity, final ImageButton ibRight, final ImageButton ibLeft) {

		if (!mPausedLeft && !mStartedLeft) {
			if(mRightTimer != null) {
				mRightTimer.cancel();
				mStartedRight = false;
				mPausedRight = false;
				ibRight.setImageResource(R.mipmap.ic_play_right);
			}
			// change the timer start state to started
			mLeftTimer = new Timer();
			mStartedLeft = true;
			mLastBreast = "left";
			ibLeft.setImageResource(R.mipmap.ic_pause_full);

			mLeftTimer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							increaseLeftTime();
							mTvLeft.setText(String.format("%02d:%02d:%02d",
									mLeftHours, mLeftMinutes, mLeftSeconds));

						}
					});
				}
			}, 1000, 1000);
		}else if (mPausedLeft){
			mLastBreast = "left";
			if(mRightTimer != null){
				mRightTimer.cancel();
				mStartedRight = false;
				mPausedRight = false;
				ibRight.setImageResource(R.mipmap.ic_play_right);
			}
			mLeftTimer = new Timer();
			mLeftTimer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							increaseLeftTime();
							mTvLeft.setText(String.format("%02d:%02d:%02d",
									mLeftHours, mLeftMinutes, mLeftSeconds));
						}
					});
				}
			}, 1000, 1000);
			mPausedLeft = false;
			ibLeft.setImageResource(R.mipmap.ic_pause_full);

		} else if (mStartedLeft) {
			// The null check covers a restored state in which mStartedLeft is true but no Timer
			// has been created yet.
			if(mLeftTimer != null)
				mLeftTimer.cancel();
			mPausedLeft = true;
			ibLeft.setImageResource(R.mipmap.ic_pause);
		}
	}

	/**
	 * Called from onActivityCreated after the flags and counters are restored. A paused side only
	 * gets its pause icon back and becomes the last side. A side that was running gets a fresh
	 * Timer, because onDestroyView cancelled the old one. A side that was never started is left
	 * untouched.
	 */
	private void restoreRightTimer(final Activity activity, final ImageButton ibRight, final ImageButton ibLeft) {

		if (mPausedRight) {
			ibRight.setImageResource(R.mipmap.ic_pause);
			mLastBreast = "right";
		} else if (mStartedRight && !mPausedRight){ // the timer was running
			mRightTimer = new Timer();
			mRightTimer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							increaseRightTime();
							mTvRight.setText(String.format("%02d:%02d:%02d",
										mRightHours, mRightMinutes, mRightSeconds));

						}
					});
				}
			}, 1000, 1000);
			ibRight.setImageResource(R.mipmap.ic_pause_full);
		}
	}

	/**
	 * Same as restoreRightTimer for the left side. Left is restored before right, so when both
	 * sides were paused, mLastBreast ends as "right".
	 */
	private void restoreLeftTimer(final Activity activity, final ImageButton ibRight, final ImageButton ibLeft) {
		if (mPausedLeft) {
			ibLeft.setImageResource(R.mipmap.ic_pause);
			mLastBreast = "left";
		}else if (mStartedLeft && !mPausedLeft){ // the timer was running
			mLeftTimer = new Timer();
			mLeftTimer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							increaseLeftTime();
							mTvLeft.setText(String.format("%02d:%02d:%02d",
										mLeftHours, mLeftMinutes, mLeftSeconds));

						}
					});
				}
			}, 1000, 1000);
			ibLeft.setImageResource(R.mipmap.ic_pause_full);
		}
	}
	
	// helper methods

	private long addOtherRecord(){
		// edittext for Quantity
		EditText edQ = (EditText) getActivity().findViewById(R.id.feedingitem_other_editTextQuantity);
		// edittext for Comments
		EditText ed = (EditText) getActivity().findViewById(R.id.feedingitem_other_editTextFeedingComments); // to do: update the content ...
		// Views are looked up through the activity, so the fragment's view must be attached when
		// save is pressed.
		String comments = ed.getText().toString();

		// Create a new map of values, where column names are the keys
		ContentValues cv = new ContentValues();
		// Column names are the ContentValues keys. The row is inserted into "feeding", and the
		// method returns the new row id or -1 on failure.
		cv.put("type", "other");
		cv.put("timestamp",
				MyUtils.getTimeStamp(mOtherStartHour, mOtherStartMinute));
		cv.put("quantity", edQ.getText().toString());
		cv.put("comments", comments);
		cv.put("babyId", mBabyID);

		// Insert the new row, returning the primary key value of the new row
		long newRowId;
		newRowId = mDb.insert(
				"feeding",
				null,
				cv);
		return newRowId;
	}

	private long addBottleRecord(){
		// The spinner always holds the ten presets on this path, so getSelectedItem() returns one
		// of them, by default "30 ml".
		Spinner spin = (Spinner) getActivity().findViewById(R.id.feedingitem_bottle_spinner);

		// edittext
		EditText ed = (EditText) getActivity().findViewById(R.id.feedingitem_bottle_editTextFeedingComments); // to do: update the content ...
		String comments = ed.getText().toString();
		// spinner
		String quantity = spin.getSelectedItem().toString();


		// Create a new map of values, where column names are the keys
		ContentValues cv = new ContentValues();
		cv.put("type", "bottle");
		cv.put("timestamp",
				MyUtils.getTimeStamp(mBottleStartHour, mBottleStartMinute));
		cv.put("quantity", quantity);
		cv.put("comments", comments);
		cv.put("babyId", mBabyID);

		// Insert the new row, returning the primary key value of the new row
		long newRowId;
		newRowId = mDb.insert(
				"feeding",
				null,
				cv);
		return newRowId;
	}

	private long addBreastFeedingRecord(){
		EditText ed = (EditText) getActivity().findViewById(R.id.feedingitem_breastfeeding_editTextFeedingComments);
		String comments = ed.getText().toString();

		// Create a new map of values, where column names are the keys
		ContentValues cv = new ContentValues();
		cv.put("type", "breastfeeding");
		// lastSide records which side was last started, resumed or restored paused, and is null
		// when no timer was used. The six counter columns are stored as raw integers and read back
		// by fillBreastFeedingData.
		cv.put("lastSide", mLastBreast);
		cv.put("timestamp",
				MyUtils.getTimeStamp(mBreastfeedingStartHour, mBreastfeedingStartMinute));
		cv.put("breastfeedingLeftHours", mLeftHours);
		cv.put("breastfeedingLeftMinutes", mLeftMinutes);
		cv.put("breastfeedingLeftSeconds", mLeftSeconds);
		cv.put("breastfeedingRightHours", mRightHours);
		cv.put("breastfeedingRightMinutes", mRightMinutes);
		cv.put("breastfeedingRightSeconds", mRightSeconds);
		cv.put("comments", comments);
		cv.put("babyId", mBabyID);

		// Insert the new row, returning the primary key value of the new row
		long newRowId;
		newRowId = mDb.insert(
				"feeding",
				null,
				cv);
		return newRowId;
	}

	private void increaseLeftTime() {
		// left: always set
		mLeftSeconds++;
		// Seconds carry into minutes and minutes carry into hours, and hours have no upper bound.
		// For example, 00:59:59 plus one tick makes seconds 60, which makes minutes 60, which
		// gives hours 1 with minutes and seconds both 0, i.e. 01:00:00.
		if( mLeftSeconds == 60 ){
			mLeftMinutes++;
			if( mLeftMinutes == 60 ){
				mLeftHours++;
				mLeftMinutes = 0;
			}
			mLeftSeconds = 0;
		}
	}

	/**
	 * Same carry rules as increaseLeftTime, applied to the right-side counters.
	 */
	private void increaseRightTime() {
		// right: always set
		mRightSeconds++;
		if( mRightSeconds == 60 ){
			mRightMinutes++;
			if( mRightMinutes == 60 ){
				mRightHours++;
				mRightMinutes = 0;
			}
			mRightSeconds = 0;
		}
	}

	//helper methods

	public void showTimePickerDialog(View v) {
		// Shows a TimePickerFragment under the tag "timePicker" through the activity's support
		// fragment manager.
		DialogFragment newFragment = new TimePickerFragment();
		newFragment.show(getActivity().getSupportFragmentManager(), "timePicker");
	}

	/**
	 * Sets the breastfeeding start time and its text box, in the same way as the inline listener
	 * in initializeListeners; the bottle and other tabs are not affected.
	 */
	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		mBreastfeedingStartHour = hourOfDay;
		mBreastfeedingStartMinute = minute;
		EditText ed = (EditText) getActivity().findViewById(R.id.feedingitem_breastfeeding_editTextFeedingTime);
		ed.setText(String.format("%02d:%02d", mBreastfeedingStartHour,
				mBreastfeedingStartMinute));
	}

	/**
	 * Runs after onCreateView, so the views exist and initializeListeners has already set
	 * defaults; the restored values overwrite them.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (savedInstanceState != null) {
			// retrieve the data for Breastfeeding ...
			mBreastfeedingStartHour = savedInstanceState.getInt("mBreastfeedingStartHour");
			mBreastfeedingStartMinute = savedInstanceState.getInt("mBreastfeedingStartMinute");
			mBottleStartHour = savedInstanceState.getInt("mBottleStartHour");
			mBottleStartMinute = savedInstanceState.getInt("mBottleStartMinute");
			mOtherStartHour = savedInstanceState.getInt("mOtherStartHour");
			mOtherStartMinute = savedInstanceState.getInt("mOtherStartMinute");
			// Only the breastfeeding time box has its text restored from "startTime"; the bottle
			// and other start fields are restored as numbers only.
			EditText ed = (EditText) getActivity().findViewById(R.id.feedingitem_breastfeeding_editTextFeedingTime);
			ed.setText(savedInstanceState.getString("startTime"));

			// left breastFeeding
			mLeftHours = savedInstanceState.getInt("mLeftHours");
			mLeftMinutes = savedInstanceState.getInt("mLeftMinutes");
			mLeftSeconds = savedInstanceState.getInt("mLeftSeconds");
			TextView tv = (TextView) getActivity().findViewById(R.id.feedingitem_breastfeeding_editTextFeedingLeftTime);
			tv.setText(String.format("%02d:%02d:%02d",
					mLeftHours, mLeftMinutes, mLeftSeconds));
			// right breastFeeding
			mRightHours = savedInstanceState.getInt("mRightHours");
			mRightMinutes = savedInstanceState.getInt("mRightMinutes");
			mRightSeconds = savedInstanceState.getInt("mRightSeconds");
			TextView tvR = (TextView) getActivity().findViewById(R.id.feedingitem_breastfeeding_editTextFeedingRightTime);
			tvR.setText(String.format("%02d:%02d:%02d",
					mRightHours, mRightMinutes, mRightSeconds));

			// other data
			mStartedLeft = savedInstanceState.getBoolean("mStartedLeft");
			mPausedLeft = savedInstanceState.getBoolean("mPausedLeft");
			mStartedRight = savedInstanceState.getBoolean("mStartedRight");
			mPausedRight = savedInstanceState.getBoolean("mPausedRight");

			// comments
			ed = (EditText) getActivity().findViewById(R.id.feedingitem_breastfeeding_editTextFeedingComments);
			ed.setText(savedInstanceState.getString("comments"));

			// restore timers if necessary
			// pass the activity to these handlers
			final Activity activity = getActivity();

			// left/right ImageButtons
			final ImageButton ibLeft = (ImageButton) activity.findViewById(R.id.feedingitem_breastfeeding_editTextFeedingLeftButton);
			final ImageButton ibRight = (ImageButton) activity.findViewById(R.id.feedingitem_breastfeeding_editTextFeedingRightButton);
			restoreLeftTimer(activity, ibRight, ibLeft);
			restoreRightTimer(activity, ibRight, ibLeft);


			// finally set the current Tab
			TabHost th = (TabHost) getActivity().findViewById(R.id.tabHost);
			// The saved tab index is used, and 1 (the bottle tab) is the default if the key is
			// missing.
			th.setCurrentTab(savedInstanceState.getInt("tab", 1));
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Each key written here is read back under the same name in onActivityCreated. The Timer
		// objects themselves are not saved, only the flags and counters as of the last tick. The
		// views are reached through the activity, so the form must still be attached.
		outState.putString("startTime",((EditText) getActivity().findViewById(R.id.feedingitem_breastfeeding_editTextFeedingTime)).
				getText().toString());
		outState.putInt("mBreastfeedingStartHour", mBreastfeedingStartHour);
		outState.putInt("mBreastfeedingStartMinute", mBreastfeedingStartMinute);
		outState.putInt("mBottleStartHour", mBottleStartHour);
		outState.putInt("mBottleStartMinute", mBottleStartMinute);
		outState.putInt("mOtherStartHour", mOtherStartHour);
		outState.putInt("mOtherStartMinute", mOtherStartMinute);

		// breastfeeding left and right times
		outState.putInt("mLeftHours", mLeftHours);
		outState.putInt("mLeftMinutes", mLeftMinutes);
		outState.putInt("mLeftSeconds", mLeftSeconds);
		outState.putInt("mRightHours", mRightHours);
		outState.putInt("mRightMinutes", mRightMinutes);
		outState.putInt("mRightSeconds", mRightSeconds);
		outState.putBoolean("mStartedLeft", mStartedLeft);
		outState.putBoolean("mPausedLeft", mPausedLeft);
		outState.putBoolean("mStartedRight", mStartedRight);
		outState.putBoolean("mPausedRight", mPausedRight);

		// comments
		String commentsText = ((EditText) getActivity().findViewById(R.id.feedingitem_breastfeeding_editTextFeedingComments))
				.getText().toString();
		outState.putString("comments", commentsText);

		// current tab page
		outState.putInt("tab", ((TabHost)getActivity().
				findViewById(R.id.tabHost)).getCurrentTab());
	}

	/**
	 * The timers stop with the view they update; a form turned with a running side gets a new
	 * timer from its saved state.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(mLeftTimer != null)
			mLeftTimer.cancel();
		if(mRightTimer != null)
			mRightTimer.cancel();
		// Closing the helper closes mDb as well; onCreateView opens a new handle when the view is
		// rebuilt.
		mDbHelper.close();
	}
}
