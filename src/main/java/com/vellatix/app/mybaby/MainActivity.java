/*
 * The main screen: it opens the database, loads every baby row, and either sends the user to the
 * baby form when none exist or shows one baby's name, age, picture and latest feeding, diaper,
 * sleep and medicine records. The baby shown is the one whose id is stored under "id" in the
 * default shared preferences; if no row has that id, the first row's id is stored and the display
 * runs again. Each panel queries its table by babyId, takes the last row and turns its "yyyy-MM-dd
 * HH:mm:ss" timestamp into an elapsed-time title. The database handle and the babies cursor are
 * fields used by all methods: opened in onCreate, requeried in onRestart and closed in onDestroy.
 */
package com.vellatix.app.mybaby;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import data.BabyDbHelper;

import helpers.DbBitmapUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MainActivity extends AppCompatActivity {

    private SQLiteDatabase mDb;
    /**
     * Cursor over every row of the babies table; displayBabyData walks it to find the selected
     * baby, so it must be open and hold at least one row when that method runs.
     */
    private Cursor mCursor;
    /**
     * Assigned in displayBabyData; holds the selected baby's id as a long under the key "id".
     */
    private SharedPreferences preferences;
    private TextView mBabyName, mBabyAge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must follow setContentView, since every view it looks up comes from that layout.
        initializeListeners();

        // get database and cursor all babies
        BabyDbHelper dbHelper = new BabyDbHelper(this);
        // This writable handle is kept for the life of the activity, is reused by every query
        // below and is closed in onDestroy.
        mDb = dbHelper.getWritableDatabase();
        mCursor = getAllBabies();

        // no baby register, we start babyDetailActivity to register the baby
        if(mCursor.getCount()<1){
            Intent intent=new Intent(this,babyDetailActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            // From this screen the form is opened with "action" set to "first_run" here or
            // "edit_baby" from the edit button.
            intent.putExtra("action", "first_run");
            startActivity(intent);
        }else{
            // Only reached with at least one row, which displayBabyData needs because its fallback
            // reads the first row without checking.
            displayBabyData();
        }
    }

    @Override
    public void onRestart()
    {
        super.onRestart();
        // Query the babies again, so a baby saved or chosen since onCreate is found. Back from
        // the first-run form without saving still leaves no baby to show.
        mCursor.close();
        mCursor = getAllBabies();
        // Same rule as in onCreate: displayBabyData is only called when the requeried cursor has
        // rows.
        if (mCursor.getCount() > 0) {
            displayBabyData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cursor is closed before the database it was read from.
        mCursor.close();
        mDb.close();
    }

    /**
     * Walks mCursor for the row whose _id equals the stored id and fills name, age, picture and
     * panels from it. If no row matches, the first row's id is stored and the method calls itself
     * once, and that second call matches. Example: stored id 7 while only babies 3 and 5 exist:
     * the loop ends without a match, 3 is stored, and the second pass shows baby 3.
     */
    private void displayBabyData() {
        mBabyName=(TextView) findViewById(R.id.textViewInfo);
        mBabyAge=(TextView) findViewById(R.id.textViewBabyAge);
        ImageView pictureHeader = (ImageView) findViewById(R.id.mainActivityPictureHeader);

        // we get the id from preferences, if there are not babyID, it's due we display the first here
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // With nothing stored the id is 0, so a row matches only if its _id is 0; otherwise the
        // fallback picks the first row.
        Long babyId;
        if(preferences.contains("id")){
            babyId=preferences.getLong("id", 0);
        }else{
            babyId = 0L;
        }

        // to avoid baby deleted but persist in preferences, we check that here and fill the info
        boolean found= false;
        // A new cursor starts before its first row, and a previous pass leaves the cursor on its
        // match, so it is reset before the search.
        mCursor.moveToFirst();
        while(!found && !mCursor.isAfterLast()){
            // The _id is read as an int and compared with the stored long narrowed to int.
            if (mCursor.getInt(mCursor.getColumnIndex("_id"))==babyId.intValue()){
                found=true;
                mBabyName.setText(mCursor.getString(mCursor.getColumnIndex("babyName")));
                mBabyAge.setText(getBabyAge(mCursor.getString(mCursor.getColumnIndex("babyBirthDate"))));
                byte[] bytePic = mCursor.getBlob(mCursor.getColumnIndex("babyPicture"));
                // A null blob leaves the header image and the noBabyPicture view as they are; only
                // a stored picture hides that view.
                if (bytePic!=null){
                    pictureHeader.setImageBitmap(DbBitmapUtility.getImage(bytePic));
                    ImageView noPictureImg = (ImageView) findViewById(R.id.noBabyPicture);
                    noPictureImg.setVisibility(View.GONE);
                }
                // Feeding, diaper, sleep and medicine panels are filled for the matched row.
                fillBabyData(babyId);
            }else{
                // The cursor advances only on a miss, so after a match it stays on the matched row
                // and the loop ends through found.
                mCursor.moveToNext();
            }
        }

        // the id baby saved in preferences not exist, we get the first on the table
        if(!found){
            // take the first
            mCursor.moveToFirst();
            mBabyName.setText(mCursor.getString(mCursor.getColumnIndex("babyName")));
            mBabyAge.setText(getBabyAge(mCursor.getString(mCursor.getColumnIndex("babyBirthDate"))));

            SharedPreferences.Editor editor = preferences.edit();
            // The first row's _id becomes the selected baby from now on, also for later runs of
            // this method.
            editor.putLong("id", mCursor.getLong(mCursor.getColumnIndex("_id")));
            // commit() writes synchronously, so the stored id is in place before this method
            // returns, and the second pass finds it and fills the picture and the panels.
            editor.commit();
            // The id just stored comes from a row of this same cursor, so this call finds a match
            // and does not recurse again.
            displayBabyData();
        }
    }

    /**
     * Fills the four panels the same way: query the table by babyId, go to the last row, set the
     * title from calculateTime and the line from that row's columns, then close the cursor. The
     * queries set no ORDER BY, so the last row is simply the last one SQLite returns.
     */
    private void fillBabyData(long babyId){
        // Get feeding information if exist
        Cursor babyCursor = getFeedingData(babyId);

        TextView lastFeeding= (TextView)findViewById(R.id.textViewLastFeeding);
        TextView feedingTitle= (TextView)findViewById(R.id.textViewFeeding);
        // The title takes the line's colour again, so the red of an older record does not stay.
        feedingTitle.setTextColor(lastFeeding.getTextColors());

        // With no rows only the line text changes, to a prompt to add a record; the title text is
        // not set in that case.
        if (babyCursor!=null && babyCursor.getCount()>0) {
            babyCursor.moveToLast();
            String timeStamp = babyCursor.getString(babyCursor.getColumnIndex("timestamp"));
            String timeElapsed = calculateTime(timeStamp);

            // calculateTime gives "unavailable" when parsing fails, "now" under one minute,
            // "too_much_time_elapsed" from 24 hours on, or a duration such as "3 h, 20 m"; the
            // first and third turn the title red and any duration follows the time-ago text.
            switch (timeElapsed) {
                case "unavailable":
                    feedingTitle.setText(getResources().getString(R.string.time_elapsed_unavailable));
                    feedingTitle.setTextColor(Color.RED);
                    break;
                case "now":
                    feedingTitle.setText(getResources().getString(R.string.now));
                    break;
                case "too_much_time_elapsed":
                    feedingTitle.setText(getResources().getString(R.string.too_much_time_elapsed));
                    feedingTitle.setTextColor(Color.RED);
                    break;
                default:
                    feedingTitle.setText(getResources().getString(R.string.time_ago) + " " + timeElapsed);
                    break;
            }
            // we set the title, show the elapsed time, and the information of this feeding
            ImageView ibFeedingType = (ImageView) findViewById(R.id.feedingTypeButton);
            // Values other than these three leave the line and the icon as they were.
            switch (babyCursor.getString(babyCursor.getColumnIndex("type"))) {
                case "breastfeeding":
                    StringBuilder sb = new StringBuilder();
                    sb.append(getResources().getString(R.string.feeding_type_breast));
                    String lastSide = babyCursor.getString(babyCursor.getColumnIndex("lastSide"));
                    if (lastSide != null) {
                        // Any non-null side other than "left" shows the right-side label.
                        if (lastSide.equals("left")) {
                            sb.append("," + getResources().getString(R.string.left));
                        } else {
                            sb.append("," + getResources().getString(R.string.right));
                        }
                    }

                    // add total time and finish string
                    sb.append(totalBreastFeedingTimeToString(babyCursor, babyCursor.getPosition()));
                    lastFeeding.setText(sb.toString());
                    ibFeedingType.setImageResource(R.mipmap.ic_breastfeeding_alt);
                    break;
                case "bottle":
                    sb = new StringBuilder();
                    sb.append(getResources().getString(R.string.feeding_type_bottle));
                    sb.append("," + babyCursor.getString(babyCursor.getColumnIndex("quantity")));
                    lastFeeding.setText(sb.toString());
                    ibFeedingType.setImageResource(R.mipmap.ic_bottle_alt);
                    break;
                case "other":
                    sb = new StringBuilder();
                    lastFeeding.setText(R.string.feeding_type_other);
                    sb.append(getResources().getString(R.string.feeding_type_other));
                    sb.append("," + babyCursor.getString(babyCursor.getColumnIndex("quantity")));
                    lastFeeding.setText(sb.toString());
                    ibFeedingType.setImageResource(R.mipmap.ic_otherfeeding_alt);
                    break;
            }
        }else{
            lastFeeding.setText(R.string.click_to_add_register);
        }
        babyCursor.close();

        // Get Diaper information if exist
        babyCursor = getDiaperData(babyId);

        TextView lastDiaper= (TextView)findViewById(R.id.textViewLastDiaper);
        TextView diaperTitle= (TextView)findViewById(R.id.textViewDiaper);
        // The title takes the line's colour again, so the red of an older record does not stay.
        diaperTitle.setTextColor(lastDiaper.getTextColors());

        if (babyCursor!=null && babyCursor.getCount()>0) {
            babyCursor.moveToLast();
            String timeStamp = babyCursor.getString(babyCursor.getColumnIndex("Timestamp"));
            String timeElapsed = calculateTime(timeStamp);

            switch (timeElapsed) {
                case "unavailable":
                    diaperTitle.setText(getResources().getString(R.string.time_elapsed_unavailable));
                    diaperTitle.setTextColor(Color.RED);
                    break;
                case "now":
                    diaperTitle.setText(getResources().getString(R.string.now));
                    break;
                case "too_much_time_elapsed":
                    diaperTitle.setText(getResources().getString(R.string.too_much_time_elapsed));
                    diaperTitle.setTextColor(Color.RED);
                    break;
                default:
                    diaperTitle.setText(getResources().getString(R.string.time_ago) + " " + timeElapsed);
                    break;
            }

            // we set the title, show the elapsed time, and put the correct icon following the diaper
            ImageView ibDiaperType = (ImageView) findViewById(R.id.diaper);
            // Only these four values change the line and icon; any other value leaves them as they
            // were.
            switch (babyCursor.getString(babyCursor.getColumnIndex("Type"))){
                case "wet":
                    lastDiaper.setText(getResources().getString(R.string.wet));
                    ibDiaperType.setImageResource(R.mipmap.ic_diaper_wet);
                    break;
                case "dirty":
                    lastDiaper.setText(getResources().getString(R.string.dirty));
                    ibDiaperType.setImageResource(R.mipmap.ic_diaper_dirty);
                    break;
                case "mixed":
                    lastDiaper.setText(getResources().getString(R.string.mixed));
                    ibDiaperType.setImageResource(R.mipmap.ic_diaper_mixed);
                    break;
                case "clean":
                    lastDiaper.setText(getResources().getString(R.string.clean));
                    ibDiaperType.setImageResource(R.mipmap.ic_diaper_clean);
                    break;
            }
        }else{
            lastDiaper.setText(R.string.click_to_add_register);
        }
        babyCursor.close();

        // Get Sleeping information if exist
        babyCursor = getSleepingData(babyId);

        TextView lastSleeping= (TextView)findViewById(R.id.textViewLastsleep);
        TextView sleepingTitle= (TextView)findViewById(R.id.textViewsleep);
        // The title takes the line's colour again, so the red of an older record does not stay.
        sleepingTitle.setTextColor(lastSleeping.getTextColors());

        if (babyCursor!=null && babyCursor.getCount()>0) {
            babyCursor.moveToLast();
            String timeStamp = babyCursor.getString(babyCursor.getColumnIndex("Timestamp"));
            String timeElapsed = calculateTime(timeStamp);

            switch (timeElapsed) {
                case "unavailable":
                    sleepingTitle.setText(getResources().getString(R.string.time_elapsed_unavailable));
                    sleepingTitle.setTextColor(Color.RED);
                    break;
                case "now":
                    sleepingTitle.setText(getResources().getString(R.string.now));
                    break;
                case "too_much_time_elapsed":
                    sleepingTitle.setText(getResources().getString(R.string.too_much_time_elapsed));
                    sleepingTitle.setTextColor(Color.RED);
                    break;
                default:
                    sleepingTitle.setText(getResources().getString(R.string.time_ago) + " " + timeElapsed);
                    break;
            }

            // The duration is shown exactly as stored, with no formatting.
            lastSleeping.setText(babyCursor.getString(babyCursor.getColumnIndex("Duration")));
        }else{
            lastSleeping.setText(R.string.click_to_add_register);
        }
        babyCursor.close();

        // Get Medicines information if exist
        babyCursor = getMedicinesData(babyId);

        TextView lastMedicines= (TextView)findViewById(R.id.textViewLastmedicine);
        TextView medicineTitle= (TextView)findViewById(R.id.textViewmedicine);
        // The title takes the line's colour again, so the red of an older record does not stay.
        medicineTitle.setTextColor(lastMedicines.getTextColors());

        if (babyCursor!=null && babyCursor.getCount()>0) {
            babyCursor.moveToLast();
            String timeStamp = babyCursor.getString(babyCursor.getColumnIndex("Timestamp"));
            String timeElapsed = calculateTime(timeStamp);

            switch (timeElapsed) {
                case "unavailable":
                    medicineTitle.setText(getResources().getString(R.string.time_elapsed_unavailable));
                    medicineTitle.setTextColor(Color.RED);
                    break;
                case "now":
                    medicineTitle.setText(getResources().getString(R.string.now));
                    break;
                case "too_much_time_elapsed":
                    medicineTitle.setText(getResources().getString(R.string.too_much_time_elapsed));
                    medicineTitle.setTextColor(Color.RED);
                    break;
                default:
                    medicineTitle.setText(getResources().getString(R.string.time_ago) + " " + timeElapsed);
                    break;
            }

            StringBuilder sb = new StringBuilder();

            String name = babyCursor.getString(babyCursor.getColumnIndex("Name"));
            String dose = babyCursor.getString(babyCursor.getColumnIndex("Quantity"));
            String pattern = babyCursor.getString(babyCursor.getColumnIndex("Pattern"));

            // The name always comes first; dose and pattern follow only when non-empty, e.g. name
            // "Syrup", dose "5 ml", empty pattern gives "Syrup, 5 ml".
            sb.append(name);
            if (dose!=null &&!dose.equals("")){
                sb.append(", "+dose);
            }
            if (pattern!=null &&!pattern.equals("")){
                sb.append(", "+pattern);
            }
            lastMedicines.setText(sb.toString());
        }else{
            lastMedicines.setText(R.string.click_to_add_register);
        }
        babyCursor.close();
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" timestamp in the default time zone and measures it against
     * the current time. Example: a record 3 h 20 m 40 s old gives a diff of 12,040,000 ms, so
     * diffHours is 3 and diffMinutes is 20, and the result is "3 h, 20 m".
     */
    private String calculateTime(String string) {
        String elapsedTime = "unavailable";
        SimpleDateFormat formatter_from = new SimpleDateFormat ( "yyyy-MM-dd HH:mm:ss" );
        Date d = null;
        try {
            // A parse failure jumps to the catch and the result stays "unavailable".
            d = formatter_from.parse ( string );
            Date current = new Date();

            long diff = current.getTime() - d.getTime();
            // A timestamp in the future gives a negative diff and is also reported as "now".
            if(diff < 60 * 1000){
                elapsedTime = "now";
            }else{
                long diffSeconds = diff / 1000 % 60;
                long diffMinutes = diff / (60 * 1000) % 60;
                long diffHours = diff / (60 * 60 * 1000);

                // Exactly 24 hours or more gives the sentinel. Below that the result is never
                // empty: hours of 0 mean the diff is at least 60,000 ms, so minutes are at least
                // 1.
                if (diffHours < 24){
                    elapsedTime = getElapsedTime(diffHours, diffMinutes);
                }else{
                    elapsedTime = "too_much_time_elapsed";
                }
            }
        } catch ( ParseException e) { }
        return elapsedTime;
    }

    /**
     * Adds the right and left hours, minutes and seconds columns of the row at position, carrying
     * at most once from seconds to minutes and from minutes to hours. Example: right 40 m 50 s,
     * left 30 m 20 s: seconds 70 become 1 minute and 10 s, minutes 1 + 70 = 71 become 1 hour and
     * 11 m, giving ",1 h, 11 m, 10 s". One carry is enough only while each column stays within 0
     * to 59.
     */
    private String totalBreastFeedingTimeToString(Cursor feedingCursor, int position) {
        long totalhours = 0;
        long totalminutes = 0;
        long totalseconds = 0;

        // The caller passes the cursor's own position, so this leaves it on the same row.
        feedingCursor.moveToPosition(position);
        totalseconds += feedingCursor.getLong(feedingCursor.getColumnIndex("breastfeedingRightSeconds"))+feedingCursor.getLong(feedingCursor.getColumnIndex("breastfeedingLeftSeconds"));
        if (totalseconds > 59){
            totalminutes += 1;
            totalseconds -= 60;
        }

        totalminutes +=  feedingCursor.getLong(feedingCursor.getColumnIndex("breastfeedingRightMinutes"))+feedingCursor.getLong(feedingCursor.getColumnIndex("breastfeedingLeftMinutes"));
        if (totalminutes > 59){
            totalhours += 1;
            totalminutes -= 60;
        }

        totalhours +=  feedingCursor.getLong(feedingCursor.getColumnIndex("breastfeedingRightHours"))+feedingCursor.getLong(feedingCursor.getColumnIndex("breastfeedingLeftHours"));

        // The leading comma separates the total from the feeding-type text; when all totals are
        // zero the result is an empty string and the line ends after the side.
        if (totalseconds>0 ||totalminutes>0 ||totalhours>0){
            return ","+getElapsedTime(totalhours, totalminutes, totalseconds);
        }else{
            return getElapsedTime(totalhours, totalminutes, totalseconds);
        }
    }

    /**
     * Joins only the non-zero parts with ", ", e.g. 0 h, 5 m, 3 s gives "5 m, 3 s"; all zeros give
     * "".
     */
    private String getElapsedTime(long totalhours, long totalminutes, long totalseconds) {
        StringBuilder totalTime = new StringBuilder();

        if (totalhours>0){
            totalTime.append(totalhours+" h");
        }

        if (totalminutes>0){
            if (totalhours>0){
                totalTime.append(", "+ totalminutes+" m");
            }else{
                totalTime.append(totalminutes+" m");
            }
        }

        if (totalseconds>0){
            if (totalminutes>0 || totalhours>0){
                totalTime.append(", "+ totalseconds+" s");
            }else{
                totalTime.append(totalseconds+" s");
            }
        }
        return totalTime.toString();
    }

    /**
     * Same joining without seconds, used for elapsed time in calculateTime; 2 h and 0 m give "2
     * h".
     */
    private String getElapsedTime(long totalhours, long totalminutes) {
        StringBuilder totalTime = new StringBuilder();

        if (totalhours>0){
            totalTime.append(totalhours+" h");
        }

        if (totalminutes>0){
            if (totalhours>0){
                totalTime.append(", "+ totalminutes+" m");
            }else{
                totalTime.append(totalminutes+" m");
            }
        }

        return totalTime.toString();
    }

    /**
     * Returns every column of the feeding rows for this baby, with the id bound as a selection
     * argument and no ordering; the caller must close the cursor.
     */
    private Cursor getFeedingData(long babyId) {
        Cursor result=null;
        String where= "babyId = ?";

        String[] selectionArgs = { String.valueOf(babyId)};

        result= mDb.query(
                "feeding",
                null,
                where,
                selectionArgs,
                null,
                null,
                null);
        return result;
    }

    /**
     * Same query for the diapers table; closed by fillBabyData after use.
     */
    private Cursor getDiaperData(long babyId) {
        Cursor result=null;
        String where= "babyId = ?";

        String[] selectionArgs = { String.valueOf(babyId)};

        result= mDb.query(
                "diapers",
                null,
                where,
                selectionArgs,
                null,
                null,
                null);
        return result;
    }

    /**
     * Same query for the sleeping table; closed by fillBabyData after use.
     */
    private Cursor getSleepingData(long babyId) {
        Cursor result=null;
        String where= "babyId = ?";

        String[] selectionArgs = { String.valueOf(babyId)};

        result= mDb.query(
                "sleeping",
                null,
                where,
                selectionArgs,
                null,
                null,
                null);
        return result;
    }

    /**
     * Same query for the medicines table; closed by fillBabyData after use.
     */
    private Cursor getMedicinesData(long babyId) {
        Cursor result=null;
        String where= "babyId = ?";

        String[] selectionArgs = { String.valueOf(babyId)};

        result= mDb.query(
                "medicines",
                null,
                where,
                selectionArgs,
                null,
                null,
                null);
        return result;
    }


    /**
     * Links each view to the activity it opens: the header opens the babies list, the edit button
     * opens the baby form, each add button opens a detail form and each panel's title and line
     * open that panel's list.
     */
    private void initializeListeners() {
        // Inside the anonymous listeners this refers to the listener, so the activity is kept here
        // for the Intent constructors.
        final MainActivity activity = this;

        // header listener for change baby
        ImageView iv = (ImageView) findViewById(R.id.mainActivityPictureHeader);
        // Returning to this screen runs onRestart, which shows whichever baby id is then stored in
        // preferences.
        iv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Intent intent=new Intent(activity, babiesListActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent);
                return false;
            }
        });

        // Baby edit listener
        ImageButton ib = (ImageButton) findViewById(R.id.ib_edit_baby);
        ib.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent=new Intent(activity,babyDetailActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                intent.putExtra("action", "edit_baby");
                startActivity(intent);
            }
        });

        // Feeding add listener
        ImageButton ibFeeding = (ImageButton) findViewById(R.id.feedingAddButton);
        ibFeeding.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent=new Intent(activity,feedingitemDetailActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent);
            }
        });

        // Feeding fields listener
        TextView tb = (TextView) findViewById(R.id.textViewFeeding);
        // Both the title and the line of a panel open the same list, here and in the three panels
        // below.
        tb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent=new Intent(activity,feedingitemListActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent);
            }
        });

        tb = (TextView) findViewById(R.id.textViewLastFeeding);
        tb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent=new Intent(activity,feedingitemListActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent);
            }
        });

        // Diaper add listener
        ImageButton ibDiaper = (ImageButton) findViewById(R.id.diaperAddButton);
        ibDiaper.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent=new Intent(activity,diaperDetailActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent);
            }
        });
        // Diaper fields listener
        tb = (TextView) findViewById(R.id.textViewDiaper);
        tb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent=new Intent(activity,diaperListActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent);
            }
        });
        tb = (TextView) findViewById(R.id.textViewLastDiaper);
        tb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent=new Intent(activity,diaperListActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent);
            }
        });

        // Sleeping add listener
        ImageButton ibSleep = (ImageButton) findViewById(R.id.sleepAddButton);
        ibSleep.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent=new Intent(activity,sleepDetailActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent);
            }
        });
        // Sleeping fields listener
        tb = (TextView) findViewById(R.id.textViewsleep);
        tb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent=new Intent(activity,sleepListActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent);
            }
        });
        tb = (TextView) findViewById(R.id.textViewLastsleep);
        tb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent=new Intent(activity,sleepListActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent);
            }
        });

        // Medicines add listener
        ImageButton ibMedicine = (ImageButton) findViewById(R.id.medicineAddButton);
        ibMedicine.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent=new Intent(activity,medicineDetailActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent);
            }
        });

        // Medicines fields listener
        tb = (TextView) findViewById(R.id.textViewmedicine);
        tb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent=new Intent(activity,medicineListActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent);
            }
        });

        tb = (TextView) findViewById(R.id.textViewLastmedicine);
        tb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent=new Intent(activity,medicineListActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent);
            }
        });
    }

    /**
     * Every row and column of the babies table with no ordering; the fallback in displayBabyData
     * takes whatever row comes first.
     */
    private Cursor getAllBabies() {
        return mDb.query(
                "babies",
                null,
                null,
                null,
                null,
                null,
                null
        );
    }

    /**
     * Parses a "dd/MM/yyyy" birthdate and splits the seconds since then into whole years, months
     * and days. Example: 400 days is 34,560,000 s, giving 1 year, 3,024,000 s left, then 1 month,
     * 396,000 s left, then 4 days, so the text reads "1 Year 1 Month 4 Days " with the localized
     * words and a trailing space.
     */
    private String getBabyAge(String birthdate){
        Calendar currentDate = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        try {
            Date date=format.parse(birthdate);

            Long time=currentDate.getTime().getTime()/1000-date.getTime()/1000;
            // a month is taken as a twelfth of a 365-day year
            int years=Math.round(time)/31536000;
            int months=Math.round(time-years*31536000)/2628000;
            int days=Math.round(time-years*31536000-months*2628000)/86400;
            StringBuilder returnDate = new StringBuilder();
            // Each part appears only when positive, with the singular word for exactly 1; a birth
            // on the same day gives an empty string.
            if (years>0){
                if (years==1){
                    returnDate.append("1");
                    returnDate.append(" ");
                    returnDate.append(getString(R.string.Year));
                    returnDate.append(" ");
                }else{
                    returnDate.append(Integer.toString(years));
                    returnDate.append(" ");
                    returnDate.append(getString(R.string.Years));
                    returnDate.append(" ");
                }
            }
            if (months>0){
                if (months==1){
                    returnDate.append("1");
                    returnDate.append(" ");
                    returnDate.append(getString(R.string.Month));
                    returnDate.append(" ");
                }else{
                    returnDate.append(Integer.toString(months));
                    returnDate.append(" ");
                    returnDate.append(getString(R.string.Months));
                    returnDate.append(" ");
                }
            }
            if (days>0){
                if (days==1){
                    returnDate.append("1");
                    returnDate.append(" ");
                    returnDate.append(getString(R.string.Day));
                    returnDate.append(" ");
                }else{
                    returnDate.append(Integer.toString(days));
                    returnDate.append(" ");
                    returnDate.append(getString(R.string.Days));
                    returnDate.append(" ");
                }
            }
            return returnDate.toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a parse failure, whose stack trace is printed first.
        return "Error: No Age Parsed";
    }
}
