/*
 * Hosts a sleepDetailFragment under a toolbar with an Up button. On first creation it copies the
 * ARG_ITEM_ID string extra from its intent into the fragment's arguments and adds the fragment to
 * the detail container. After recreation the fragment manager restores the fragment itself, so it
 * is not added twice. Up navigates to sleepListActivity.
 */
package com.vellatix.app.mybaby;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

public class sleepDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_detail);
        Toolbar toolbar = findViewById(R.id.detail_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            // getStringExtra gives null when the extra is absent, but the key is still put, so the
            // fragment's containsKey check passes either way.
            arguments.putString(sleepDetailFragment.ARG_ITEM_ID,
                    getIntent().getStringExtra(sleepDetailFragment.ARG_ITEM_ID));
            sleepDetailFragment fragment = new sleepDetailFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.sleep_detail_container, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            NavUtils.navigateUpTo(this, new Intent(this, sleepListActivity.class));
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
