package com.vellatix.app.mybaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.ImageView;
import android.widget.TextView;

import data.BabyDbHelper;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Drives the screens the way a user moves through them. */
final class Flow {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T click(Activity from, int id, Class<T> expected) {
        from.findViewById(id).performClick();
        idle();
        return open(next(from, expected));
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shows(ImageView view, int resId) {
        return view.getDrawable() != null && view.getDrawable().getConstantState()
                == view.getContext().getDrawable(resId).getConstantState();
    }

    /** First run: the empty main screen opens the form, Save opens the main screen again. */
    static MainActivity registerBaby(String name, String birthDate) {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        babyDetailActivity form = open(next(first, babyDetailActivity.class));
        type(form, R.id.baby_name, name);
        type(form, R.id.baby_birth_date, birthDate);
        return click(form, R.id.baby_save, MainActivity.class);
    }

    static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Swipes a row away and answers the dialog that asks. */
    static void swipe(RecyclerView list, int position, boolean yes) throws Exception {
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) field.get(list.getItemDecorationAt(0));
        callback.onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(yes ? DialogInterface.BUTTON_POSITIVE
                : DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }

    /** Adds a baby straight into babies.db and makes it the current one. */
    static long insertBaby(String name, String birthDate) {
        ContentValues cv = new ContentValues();
        cv.put("babyName", name);
        cv.put("babyGender", "boy");
        cv.put("babyBirthDate", birthDate);
        long id = db().insert("babies", null, cv);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putLong("id", id).commit();
        return id;
    }

    static SQLiteDatabase db() {
        return new BabyDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /** The local "yyyy-MM-dd HH:mm:ss" text the forms store, this many ms ago. */
    static String ago(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - millis));
    }

    static String daysAgo(int days) {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() - days * 86400000L));
    }
}
