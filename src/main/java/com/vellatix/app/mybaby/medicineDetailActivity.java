/*
 * Shows one medicine record inside a screen with a toolbar and an Up button. It hosts the medicine
 * detail fragment, created from the intent's item-id extra. The fragment is added without a tag,
 * and only when there is no saved state. Up returns to the medicine list.
 */
package com.vellatix.app.mybaby;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * An activity representing a single medicine record screen, hosting
 * a {link: medicineDetailFragment}.
 *
 */
public class medicineDetailActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_medecine_detail);

        // Show the Up button in the action bar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.detail_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // it, so adding it here would duplicate it.
        if (savedInstanceState == null) {

            Bundle arguments = new Bundle();
            // The key is put even when the extra is missing, in which case its value is null.
            arguments.putString(medicineDetailFragment.ARG_ITEM_ID,
                    getIntent().getStringExtra(medicineDetailFragment.ARG_ITEM_ID));
            medicineDetailFragment fragment = new medicineDetailFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.medecine_detail_container, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean r = true;
        if (item.getItemId() == android.R.id.home) {
                // Names the medicine list as the Up target explicitly, so Up finishes this screen
                // and brings that list forward.
                NavUtils.navigateUpTo(this, new Intent(this, medicineListActivity.class));
        } else {
            r = super.onOptionsItemSelected(item);
        }
        return r;
    }

}
