package com.vellatix.app.mybaby;

import static com.vellatix.app.mybaby.Flow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import data.BabyDbHelper;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 to 3: register, edit and change the baby. */
@RunWith(RobolectricTestRunner.class)
public class BabyTest {

    @Test
    public void firstRunRegistersTheBabyWithAPicture() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent formIntent = next(first, babyDetailActivity.class);
        assertEquals("first_run", formIntent.getStringExtra("action"));
        babyDetailActivity form = open(formIntent);

        form.findViewById(R.id.baby_picture).performClick();
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        type(form, R.id.baby_name, "Alma");
        ((RadioButton) form.findViewById(R.id.baby_girl)).setChecked(true);
        // the birth day that makes the age 2 months (of 2628000 s) and 3 days at this time of day
        Calendar now = Calendar.getInstance();
        double dayPart = (now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60
                + now.get(Calendar.SECOND)) / 86400.0;
        type(form, R.id.baby_birth_date, daysAgo(dayPart < 5.0 / 6 ? 64 : 63));
        MainActivity main = click(form, R.id.baby_save, MainActivity.class);

        assertEquals("Alma", text(main, R.id.textViewInfo));
        assertEquals("2 Months 3 Days ", text(main, R.id.textViewBabyAge));
        Bitmap shown = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.mainActivityPictureHeader))
                .getDrawable()).getBitmap();
        assertEquals(64, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(10, 10));
        assertEquals(View.GONE, main.findViewById(R.id.noBabyPicture).getVisibility());
    }

    @Test
    public void aRefusedBirthDateSavesNothing() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        babyDetailActivity form = open(next(first, babyDetailActivity.class));
        type(form, R.id.baby_name, "Alma");
        type(form, R.id.baby_birth_date, "30/02/2024");
        form.findViewById(R.id.baby_save).performClick();

        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals(form.getString(R.string.invalid_date), ShadowToast.getTextOfLatestToast());
        assertEquals(0, db().query("babies", null, null, null, null, null, null).getCount());
    }

    @Test
    public void editingTheBabyUpdatesTheMainScreen() {
        MainActivity main = registerBaby("Alma", daysAgo(10));
        babyDetailActivity form = click(main, R.id.ib_edit_baby, babyDetailActivity.class);
        assertEquals("Alma", text(form, R.id.baby_name));
        assertEquals(daysAgo(10), text(form, R.id.baby_birth_date));

        type(form, R.id.baby_name, "Alma Rose");
        main = click(form, R.id.baby_save, MainActivity.class);

        assertEquals("Alma Rose", text(main, R.id.textViewInfo));
        assertEquals(1, db().query("babies", null, null, null, null, null, null).getCount());
    }

    @Test
    public void changingBabyShowsThatBabysOwnRecords() {
        MainActivity main = registerBaby("Alma", daysAgo(10));
        diaperDetailActivity diaper = click(main, R.id.diaperAddButton, diaperDetailActivity.class);
        ((RadioButton) diaper.findViewById(R.id.diapertype_dirty)).setChecked(true);
        main = click(diaper, R.id.diaper_save, MainActivity.class);

        babyDetailActivity form = click(babies(main), R.id.babies_add, babyDetailActivity.class);
        type(form, R.id.baby_name, "Ben");
        type(form, R.id.baby_birth_date, daysAgo(20));
        main = click(form, R.id.baby_save, MainActivity.class);
        assertEquals("Ben", text(main, R.id.textViewInfo));
        sleepDetailActivity sleep = click(main, R.id.sleepAddButton, sleepDetailActivity.class);
        main = click(sleep, R.id.sleeping_save, MainActivity.class);

        main = choose(babies(main), 0);
        assertEquals("Alma", text(main, R.id.textViewInfo));
        assertEquals("Dirty", text(main, R.id.textViewLastDiaper));
        assertEquals(main.getString(R.string.click_to_add_register), text(main, R.id.textViewLastsleep));

        main = choose(babies(main), 1);
        assertEquals("Ben", text(main, R.id.textViewInfo));
        assertEquals(main.getString(R.string.sleeping_still_sleeping), text(main, R.id.textViewLastsleep));
        assertEquals(main.getString(R.string.click_to_add_register), text(main, R.id.textViewLastDiaper));
    }

    @Test
    public void backToTheFirstMainScreenShowsTheNewBaby() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        babyDetailActivity form = open(next(first.get(), babyDetailActivity.class));
        first.pause().stop();
        // Back from the form without saving: still no baby, and no crash
        first.restart().resume();
        assertEquals("", text(first.get(), R.id.textViewInfo));
        first.pause().stop();
        type(form, R.id.baby_name, "Alma");
        type(form, R.id.baby_birth_date, daysAgo(10));
        click(form, R.id.baby_save, MainActivity.class);

        first.restart().resume();
        assertEquals("Alma", text(first.get(), R.id.textViewInfo));
    }

    @Test
    public void upgradingTheDatabaseRecreatesEveryTable() {
        BabyDbHelper helper = new BabyDbHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        insertBaby("Alma", daysAgo(10));
        helper.onUpgrade(db, 1, 2);
        assertEquals(0, db.query("babies", null, null, null, null, null, null).getCount());
        assertEquals(0, db.query("feeding", null, null, null, null, null, null).getCount());
    }

    private static babiesListActivity babies(MainActivity main) {
        main.findViewById(R.id.mainActivityPictureHeader)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle();
        return open(next(main, babiesListActivity.class));
    }

    private static MainActivity choose(babiesListActivity babies, int position) {
        ListView list = babies.findViewById(R.id.babies_list);
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        return open(next(babies, MainActivity.class));
    }
}
