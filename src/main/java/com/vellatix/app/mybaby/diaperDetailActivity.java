package com.vellatix.app.mybaby;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Detail screen for one diaper record. It hosts a diaperDetailFragment in
 * R.id.diaper_detail_container.
 */
public class diaperDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diaper_detail);
        Toolbar toolbar = findViewById(R.id.detail_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // After a configuration change the fragment manager restores the existing fragment.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putString(diaperDetailFragment.ARG_ITEM_ID,
                    getIntent().getStringExtra(diaperDetailFragment.ARG_ITEM_ID));
            diaperDetailFragment fragment = new diaperDetailFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.diaper_detail_container, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up always returns to the diaper list.
            NavUtils.navigateUpTo(this, new Intent(this, diaperListActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
