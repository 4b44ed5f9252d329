package com.vellatix.app.mybaby;

import static com.vellatix.app.mybaby.Flow.*;
import static org.junit.Assert.*;

import android.content.ContentValues;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 4: the main screen's panels, and the rules behind their texts. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void emptyPanelsInviteToAddAndEachOpensItsScreens() {
        MainActivity main = registerBaby("Alma", daysAgo(10));
        for (int line : new int[]{R.id.textViewLastFeeding, R.id.textViewLastDiaper,
                R.id.textViewLastsleep, R.id.textViewLastmedicine}) {
            assertEquals(main.getString(R.string.click_to_add_register), text(main, line));
        }
        Object[][] opens = {
                {R.id.textViewFeeding, feedingitemListActivity.class},
                {R.id.textViewLastFeeding, feedingitemListActivity.class},
                {R.id.feedingAddButton, feedingitemDetailActivity.class},
                {R.id.textViewDiaper, diaperListActivity.class},
                {R.id.textViewLastDiaper, diaperListActivity.class},
                {R.id.diaperAddButton, diaperDetailActivity.class},
                {R.id.textViewsleep, sleepListActivity.class},
                {R.id.textViewLastsleep, sleepListActivity.class},
                {R.id.sleepAddButton, sleepDetailActivity.class},
                {R.id.textViewmedicine, medicineListActivity.class},
                {R.id.textViewLastmedicine, medicineListActivity.class},
                {R.id.medicineAddButton, medicineDetailActivity.class},
        };
        for (Object[] open : opens) {
            main.findViewById((Integer) open[0]).performClick();
            assertNotNull(Flow.<android.app.Activity>open(next(main, (Class<?>) open[1])));
        }
    }

    @Test
    public void titlesTellHowLongAgoTheLatestRecordIs() {
        long baby = insertBaby("Alma", daysAgo(10));
        insert("feeding", baby, "timestamp", ago(3 * 3600000L), "type", "bottle", "quantity", "60 ml");
        insert("feeding", baby, "timestamp", ago(10000), "type", "bottle", "quantity", "90 ml");
        insert("diapers", baby, "Timestamp", ago(7530000), "Type", "wet");
        insert("sleeping", baby, "Timestamp", ago(25 * 3600000L), "Duration", "2 H");
        insert("medicines", baby, "Timestamp", "this morning", "Name", "Calpol");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(main.getString(R.string.now), text(main, R.id.textViewFeeding));
        assertEquals("Bottle,90 ml", text(main, R.id.textViewLastFeeding));
        assertEquals(main.getString(R.string.time_ago) + " 2 h, 5 m", text(main, R.id.textViewDiaper));
        assertEquals(main.getString(R.string.too_much_time_elapsed), text(main, R.id.textViewsleep));
        assertEquals(Color.RED, ((TextView) main.findViewById(R.id.textViewsleep)).getCurrentTextColor());
        assertEquals(main.getString(R.string.time_elapsed_unavailable), text(main, R.id.textViewmedicine));
        assertEquals(Color.RED, ((TextView) main.findViewById(R.id.textViewmedicine)).getCurrentTextColor());
        assertNotEquals(Color.RED, ((TextView) main.findViewById(R.id.textViewDiaper)).getCurrentTextColor());

        insert("diapers", baby, "Timestamp", ago(5 * 60000 + 30000), "Type", "dirty");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(main.getString(R.string.time_ago) + " 5 m", text(main, R.id.textViewDiaper));
    }

    @Test
    public void linesSumBothBreastsAndLeaveOutEmptyParts() {
        long baby = insertBaby("Alma", daysAgo(10));
        insert("feeding", baby, "timestamp", ago(0), "type", "breastfeeding", "lastSide", "left",
                "breastfeedingLeftMinutes", 0, "breastfeedingLeftSeconds", 40,
                "breastfeedingRightMinutes", 59, "breastfeedingRightSeconds", 30);
        insert("medicines", baby, "Timestamp", ago(0), "Name", "Calpol", "Quantity", "", "Pattern", "every 8 h");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Breastfeeding,left,1 h, 10 s", text(main, R.id.textViewLastFeeding));
        assertEquals("Calpol, every 8 h", text(main, R.id.textViewLastmedicine));

        insert("feeding", baby, "timestamp", ago(0), "type", "other", "quantity", "soup");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Other,soup", text(main, R.id.textViewLastFeeding));
        assertTrue(shows(main.findViewById(R.id.feedingTypeButton), R.mipmap.ic_otherfeeding_alt));
    }

    @Test
    public void everyDiaperTypeHasItsOwnLabelAndIcon() {
        long baby = insertBaby("Alma", daysAgo(10));
        String[] types = {"wet", "dirty", "mixed", "clean"};
        String[] labels = {"Wet", "Dirty", "Mixed", "Clean"};
        int[] icons = {R.mipmap.ic_diaper_wet, R.mipmap.ic_diaper_dirty, R.mipmap.ic_diaper_mixed,
                R.mipmap.ic_diaper_clean};
        MainActivity main = null;
        for (int i = 0; i < types.length; i++) {
            insert("diapers", baby, "Timestamp", ago((4 - i) * 60000L), "Type", types[i]);
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals(labels[i], text(main, R.id.textViewLastDiaper));
            assertTrue(types[i], shows(main.findViewById(R.id.diaper), icons[i]));
        }

        diaperListActivity list = click(main, R.id.textViewLastDiaper, diaperListActivity.class);
        RecyclerView rows = list(list, R.id.diaper_list);
        for (int i = 0; i < types.length; i++) {
            // newest first
            android.view.View row = rows.findViewHolderForAdapterPosition(types.length - 1 - i).itemView;
            assertEquals(labels[i], ((TextView) row.findViewById(R.id.diaperListItem_typeString)).getText().toString());
            assertTrue(types[i], shows((ImageView) row.findViewById(R.id.diaperListItem_type), icons[i]));
        }
    }

    @Test
    public void ageCountsYearsMonthsAndDays() {
        insertBaby("Today", daysAgo(0));
        assertEquals("", age());
        insertBaby("Yesterday", daysAgo(1));
        assertEquals("1 Day ", age());
        insertBaby("One", daysAgo(400));
        assertTrue(age().startsWith("1 Year 1 Month "));
        insertBaby("Two", daysAgo(800));
        assertTrue(age().startsWith("2 Years 2 Months "));
    }

    @Test
    public void aStoredIdWithNoBabyFallsBackToTheFirstBaby() {
        long first = insertBaby("Alma", daysAgo(10));
        insertBaby("Ben", daysAgo(10));
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putLong("id", 99).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Alma", text(main, R.id.textViewInfo));
        assertEquals(first, PreferenceManager.getDefaultSharedPreferences(main).getLong("id", 0));
    }

    private static String age() {
        return text(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.textViewBabyAge);
    }

    private static void insert(String table, long baby, Object... columns) {
        ContentValues cv = new ContentValues();
        cv.put("babyId", baby);
        for (int i = 0; i < columns.length; i += 2) {
            cv.put((String) columns[i], String.valueOf(columns[i + 1]));
        }
        db().insert(table, null, cv);
    }
}
