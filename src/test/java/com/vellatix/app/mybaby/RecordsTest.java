package com.vellatix.app.mybaby;

import static com.vellatix.app.mybaby.Flow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 5 to 9: add, list, open, delete the records; forms that survive turning. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AttachedTabHostShadow.class)
public class RecordsTest {

    @Test
    public void feedingsAreAddedListedNewestFirstOpenedAndDeleted() throws Exception {
        MainActivity main = registerBaby("Alma", daysAgo(10));
        feedingitemDetailActivity form = click(main, R.id.feedingAddButton, feedingitemDetailActivity.class);
        ((TabHost) form.findViewById(R.id.tabHost)).setCurrentTab(2);
        form.findViewById(R.id.feedingitem_other_editTextFeedingTime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(0, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("00:00", text(form, R.id.feedingitem_other_editTextFeedingTime));
        type(form, R.id.feedingitem_other_editTextQuantity, "soup");
        main = click(form, R.id.feedingitem_other_save, MainActivity.class);

        form = click(main, R.id.feedingAddButton, feedingitemDetailActivity.class);
        ((TabHost) form.findViewById(R.id.tabHost)).setCurrentTab(1);
        ((Spinner) form.findViewById(R.id.feedingitem_bottle_spinner)).setSelection(3);
        main = click(form, R.id.feedingitem_bottle_save, MainActivity.class);
        assertEquals(main.getString(R.string.now), text(main, R.id.textViewFeeding));
        assertEquals("Bottle,120 ml", text(main, R.id.textViewLastFeeding));
        assertTrue(shows(main.findViewById(R.id.feedingTypeButton), R.mipmap.ic_bottle_alt));

        feedingitemListActivity list = click(main, R.id.textViewLastFeeding, feedingitemListActivity.class);
        RecyclerView rows = list(list, R.id.feedingitem_list);
        assertEquals("Bottle 120 ml", rowText(rows, 0, R.id.feedingListItem_quantity));
        assertEquals("Other soup", rowText(rows, 1, R.id.feedingListItem_quantity));
        assertTrue(shows(rows.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.feedingListItem_type), R.mipmap.ic_otherfeeding_alt));

        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        feedingitemDetailActivity record = open(next(list, feedingitemDetailActivity.class));
        assertEquals(1, ((TabHost) record.findViewById(R.id.tabHost)).getCurrentTab());
        Spinner quantity = record.findViewById(R.id.feedingitem_bottle_spinner);
        assertEquals("120 ml", quantity.getSelectedItem());
        assertFalse(quantity.isEnabled());
        assertEquals(View.GONE, record.findViewById(R.id.feedingitem_bottle_save).getVisibility());

        swipe(rows, 0, false);
        assertEquals(2, rows.getAdapter().getItemCount());
        swipe(rows, 0, true);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Other soup", rowText(rows, 0, R.id.feedingListItem_quantity));
        form = click(list, R.id.fab, feedingitemDetailActivity.class);
        form.onBackPressed();
        assertTrue(form.isFinishing());
        form = click(list, R.id.fab, feedingitemDetailActivity.class);
        saveAndReturn(form, list, rows, R.id.feedingitem_breastfeeding_save, 2);
    }

    @Test
    public void breastfeedingTimersRunOneSideAtATime() throws Exception {
        MainActivity main = registerBaby("Alma", daysAgo(10));
        feedingitemDetailActivity form = click(main, R.id.feedingAddButton, feedingitemDetailActivity.class);
        ImageButton left = form.findViewById(R.id.feedingitem_breastfeeding_editTextFeedingLeftButton);
        ImageButton right = form.findViewById(R.id.feedingitem_breastfeeding_editTextFeedingRightButton);

        left.performClick();
        assertTrue(shows(left, R.mipmap.ic_pause_full));
        tick();
        assertEquals("00:00:01", text(form, R.id.feedingitem_breastfeeding_editTextFeedingLeftTime));

        right.performClick();
        assertTrue(shows(left, R.mipmap.ic_play_right));
        assertTrue(shows(right, R.mipmap.ic_pause_full));
        tick();
        assertEquals("00:00:01", text(form, R.id.feedingitem_breastfeeding_editTextFeedingLeftTime));
        assertEquals("00:00:01", text(form, R.id.feedingitem_breastfeeding_editTextFeedingRightTime));

        right.performClick();
        assertTrue(shows(right, R.mipmap.ic_pause));
        tick();
        assertEquals("00:00:01", text(form, R.id.feedingitem_breastfeeding_editTextFeedingRightTime));

        right.performClick();
        assertTrue(shows(right, R.mipmap.ic_pause_full));
        tick();
        assertEquals("00:00:02", text(form, R.id.feedingitem_breastfeeding_editTextFeedingRightTime));

        main = click(form, R.id.feedingitem_breastfeeding_save, MainActivity.class);
        assertEquals("Breastfeeding,right,3 s", text(main, R.id.textViewLastFeeding));
        assertTrue(shows(main.findViewById(R.id.feedingTypeButton), R.mipmap.ic_breastfeeding_alt));
    }

    @Test
    public void diapersAreAddedListedOpenedAndDeleted() throws Exception {
        MainActivity main = registerBaby("Alma", daysAgo(10));
        diaperDetailActivity form = click(main, R.id.diaperAddButton, diaperDetailActivity.class);
        ((RadioButton) form.findViewById(R.id.diapertype_mixed)).setChecked(true);
        type(form, R.id.diaper_editTextComments, "cream");
        main = click(form, R.id.diaper_save, MainActivity.class);
        assertEquals(main.getString(R.string.now), text(main, R.id.textViewDiaper));
        assertEquals("Mixed", text(main, R.id.textViewLastDiaper));
        assertTrue(shows(main.findViewById(R.id.diaper), R.mipmap.ic_diaper_mixed));

        diaperListActivity list = click(main, R.id.textViewDiaper, diaperListActivity.class);
        RecyclerView rows = list(list, R.id.diaper_list);
        assertEquals("Mixed", rowText(rows, 0, R.id.diaperListItem_typeString));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        diaperDetailActivity record = open(next(list, diaperDetailActivity.class));
        RadioButton mixed = record.findViewById(R.id.diapertype_mixed);
        assertTrue(mixed.isChecked());
        assertFalse(mixed.isEnabled());
        assertEquals("cream", text(record, R.id.diaper_editTextComments));
        assertEquals(View.GONE, record.findViewById(R.id.diaper_save).getVisibility());
        assertUp(record);

        deleteAddAndUp(list, rows, diaperDetailActivity.class, R.id.diaper_save);
    }

    @Test
    public void sleepsAreAddedListedOpenedAndDeleted() throws Exception {
        MainActivity main = registerBaby("Alma", daysAgo(10));
        sleepDetailActivity form = click(main, R.id.sleepAddButton, sleepDetailActivity.class);
        ((Spinner) form.findViewById(R.id.sleeping_spinner)).setSelection(5);
        main = click(form, R.id.sleeping_save, MainActivity.class);
        assertEquals(main.getString(R.string.now), text(main, R.id.textViewsleep));
        assertEquals("1:30 H", text(main, R.id.textViewLastsleep));

        sleepListActivity list = click(main, R.id.textViewLastsleep, sleepListActivity.class);
        RecyclerView rows = list(list, R.id.sleep_list);
        assertEquals("1:30 H", rowText(rows, 0, R.id.sleepingListItem_duration));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        sleepDetailActivity record = open(next(list, sleepDetailActivity.class));
        Spinner duration = record.findViewById(R.id.sleeping_spinner);
        assertEquals("1:30 H", duration.getSelectedItem());
        assertFalse(duration.isEnabled());
        assertEquals(View.GONE, record.findViewById(R.id.sleeping_save).getVisibility());
        assertUp(record);

        deleteAddAndUp(list, rows, sleepDetailActivity.class, R.id.sleeping_save);
        ((sleepListAdapter) rows.getAdapter()).swapCursor(null);
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void medicinesAreAddedListedOpenedAndDeleted() throws Exception {
        MainActivity main = registerBaby("Alma", daysAgo(10));
        medicineDetailActivity form = click(main, R.id.medicineAddButton, medicineDetailActivity.class);
        type(form, R.id.medicines_editTextName, "Calpol");
        type(form, R.id.medicines_editTextDose, "2 ml");
        type(form, R.id.medicines_editTextPattern, "every 8 h");
        main = click(form, R.id.medicines_save, MainActivity.class);
        assertEquals(main.getString(R.string.now), text(main, R.id.textViewmedicine));
        assertEquals("Calpol, 2 ml, every 8 h", text(main, R.id.textViewLastmedicine));

        medicineListActivity list = click(main, R.id.textViewmedicine, medicineListActivity.class);
        RecyclerView rows = list(list, R.id.medecine_list);
        assertEquals("Calpol", rowText(rows, 0, R.id.medicinesListItem_medicineName));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        medicineDetailActivity record = open(next(list, medicineDetailActivity.class));
        assertEquals("2 ml", text(record, R.id.medicines_editTextDose));
        assertFalse(record.findViewById(R.id.medicines_editTextName).isEnabled());
        assertEquals(View.GONE, record.findViewById(R.id.medicines_save).getVisibility());
        assertUp(record);

        deleteAddAndUp(list, rows, medicineDetailActivity.class, R.id.medicines_save);
    }

    @Test
    public void halfFilledFormsSurviveTurningTheDevice() throws Exception {
        MainActivity main = registerBaby("Alma", daysAgo(10));

        ActivityController<diaperDetailActivity> diaper = controller(main, R.id.diaperAddButton, diaperDetailActivity.class);
        ((RadioButton) diaper.get().findViewById(R.id.diapertype_dirty)).setChecked(true);
        type(diaper.get(), R.id.diaper_editTextComments, "leak");
        diaper.recreate();
        idle();
        assertTrue(((RadioButton) diaper.get().findViewById(R.id.diapertype_dirty)).isChecked());
        assertEquals("leak", text(diaper.get(), R.id.diaper_editTextComments));

        ActivityController<sleepDetailActivity> sleep = controller(main, R.id.sleepAddButton, sleepDetailActivity.class);
        ((Spinner) sleep.get().findViewById(R.id.sleeping_spinner)).setSelection(4);
        type(sleep.get(), R.id.sleeping_editTextComments, "car");
        sleep.recreate();
        idle();
        assertEquals(4, ((Spinner) sleep.get().findViewById(R.id.sleeping_spinner)).getSelectedItemPosition());
        assertEquals("car", text(sleep.get(), R.id.sleeping_editTextComments));

        ActivityController<medicineDetailActivity> medicine = controller(main, R.id.medicineAddButton, medicineDetailActivity.class);
        type(medicine.get(), R.id.medicines_editTextName, "Calpol");
        type(medicine.get(), R.id.medicines_editTextPattern, "every 8 h");
        medicine.recreate();
        idle();
        assertEquals("Calpol", text(medicine.get(), R.id.medicines_editTextName));
        assertEquals("every 8 h", text(medicine.get(), R.id.medicines_editTextPattern));

        ActivityController<feedingitemDetailActivity> feeding = controller(main, R.id.feedingAddButton, feedingitemDetailActivity.class);
        feeding.get().findViewById(R.id.feedingitem_breastfeeding_editTextFeedingLeftButton).performClick();
        type(feeding.get(), R.id.feedingitem_breastfeeding_editTextFeedingComments, "sleepy");
        feeding.get().findViewById(R.id.feedingitem_bottle_editTextFeedingTime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tick();
        TextView before = feeding.get().findViewById(R.id.feedingitem_breastfeeding_editTextFeedingLeftTime);
        feeding.recreate();
        idle();
        Activity turned = feeding.get();
        assertEquals("00:00:01", text(turned, R.id.feedingitem_breastfeeding_editTextFeedingLeftTime));
        assertEquals("sleepy", text(turned, R.id.feedingitem_breastfeeding_editTextFeedingComments));
        assertTrue(shows(turned.findViewById(R.id.feedingitem_breastfeeding_editTextFeedingLeftButton), R.mipmap.ic_pause_full));
        tick();
        assertEquals("00:00:02", text(turned, R.id.feedingitem_breastfeeding_editTextFeedingLeftTime));
        assertEquals("the turned-away form's timer stopped", "00:00:01", before.getText().toString());
        turned.findViewById(R.id.feedingitem_breastfeeding_save).performClick();
        turned.findViewById(R.id.feedingitem_bottle_save).performClick();
        Cursor bottle = db().query("feeding", new String[]{"timestamp"}, "type = ?", new String[]{"bottle"}, null, null, null);
        assertTrue(bottle.moveToFirst());
        assertTrue(bottle.getString(0), bottle.getString(0).contains(" 07:30:"));
    }

    /** Lets a running breastfeeding timer tick once. */
    private static void tick() throws InterruptedException {
        Thread.sleep(1500);
        idle();
    }

    private static String rowText(RecyclerView rows, int position, int id) {
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> ActivityController<T> controller(MainActivity main, int id, Class<T> type) {
        main.findViewById(id).performClick();
        ActivityController<T> controller = Robolectric.buildActivity(type, next(main, type)).setup();
        idle();
        return controller;
    }

    /** Saves a new record from the form the list opened; back on the list, it shows. */
    private static void saveAndReturn(Activity form, Activity list, RecyclerView rows, int save, int count) {
        click(form, save, MainActivity.class);
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(list);
        assertEquals(count, rows.getAdapter().getItemCount());
    }

    /** Robolectric records no navigateUpTo: this checks that Up is taken. */
    private static void assertUp(Activity activity) {
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
    }

    /** A swipe answered No keeps the row, Yes deletes it; the button adds one; Up goes home. */
    private static void deleteAddAndUp(Activity list, RecyclerView rows, Class<? extends Activity> form, int save) throws Exception {
        swipe(rows, 0, false);
        assertEquals(1, rows.getAdapter().getItemCount());
        swipe(rows, 0, true);
        assertEquals(0, rows.getAdapter().getItemCount());
        saveAndReturn(click(list, R.id.fab, form), list, rows, save, 1);
        assertEquals(MainActivity.class.getName(),
                NavUtils.getParentActivityIntent(list).getComponent().getClassName());
        assertUp(list);
    }
}
