package com.vellatix.app.mybaby;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import data.BabyDbHelper;

import helpers.DbBitmapUtility;
import helpers.MyValidators;

/**
 * Registers a baby (extra action=first_run, or none from the babies list) or edits the current
 * one (action=edit_baby). Save shows the main screen, as the record detail screens do.
 */
public class babyDetailActivity extends AppCompatActivity {
    private static final int REQUEST_PICTURE = 1;
    private SQLiteDatabase mDb;
    private SharedPreferences preferences;
    private boolean mEditBaby;
    private long mBabyID;
    private Bitmap mPicture;
    private EditText mName, mBirthDate;
    private RadioButton mBoy, mGirl;
    private ImageView mPictureView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_detail);
        mDb = new BabyDbHelper(this).getWritableDatabase();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        mName = findViewById(R.id.baby_name);
        mBirthDate = findViewById(R.id.baby_birth_date);
        mBoy = findViewById(R.id.baby_boy);
        mGirl = findViewById(R.id.baby_girl);
        mPictureView = findViewById(R.id.baby_picture);
        // the picture comes from the camera app, as a thumbnail small enough for a cursor
        mPictureView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PICTURE);
            }
        });
        Button save = findViewById(R.id.baby_save);
        save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                saveBaby();
            }
        });

        mEditBaby = "edit_baby".equals(getIntent().getStringExtra("action"));
        if (mEditBaby) {
            fillBabyData();
        }
    }

    // fills the form with the current baby, the one MainActivity shows
    private void fillBabyData() {
        mBabyID = preferences.getLong("id", 0);
        Cursor c = mDb.query("babies", null, "_id = ?",
                new String[]{String.valueOf(mBabyID)}, null, null, null);
        if (c.moveToFirst()) {
            mName.setText(c.getString(c.getColumnIndex("babyName")));
            mBirthDate.setText(c.getString(c.getColumnIndex("babyBirthDate")));
            String gender = c.getString(c.getColumnIndex("babyGender"));
            mBoy.setChecked(gender.equals("boy"));
            mGirl.setChecked(gender.equals("girl"));
            byte[] bytePic = c.getBlob(c.getColumnIndex("babyPicture"));
            if (bytePic != null) {
                mPicture = DbBitmapUtility.getImage(bytePic);
                mPictureView.setImageBitmap(mPicture);
            }
        }
        c.close();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK && data != null) {
            mPicture = (Bitmap) data.getExtras().get("data");
            mPictureView.setImageBitmap(mPicture);
        }
    }

    // a birth date that MyValidators refuses keeps the form open with a message
    private void saveBaby() {
        String birthDate = mBirthDate.getText().toString();
        if (!new MyValidators().validDate(birthDate)) {
            Toast.makeText(this, R.string.invalid_date, Toast.LENGTH_LONG).show();
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("babyName", mName.getText().toString());
        cv.put("babyGender", mBoy.isChecked() ? "boy" : mGirl.isChecked() ? "girl" : "");
        cv.put("babyBirthDate", birthDate);
        if (mPicture != null) {
            cv.put("babyPicture", DbBitmapUtility.getBytes(mPicture));
        }
        if (mEditBaby) {
            mDb.update("babies", cv, "_id = ?", new String[]{String.valueOf(mBabyID)});
        } else {
            // the new baby becomes the current one
            mBabyID = mDb.insert("babies", null, cv);
            preferences.edit().putLong("id", mBabyID).commit();
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        startActivity(intent);
    }
}
