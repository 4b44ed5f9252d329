/*
 * Shows one feeding record in a screen with a toolbar and an Up button. On first creation it
 * builds the detail fragment from the intent's item-id extra and adds it under a fixed tag. On
 * recreation it finds that existing fragment by the same tag instead of adding another one. Up
 * returns to the feeding list.
 */
package com.vellatix.app.mybaby;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

public class feedingitemDetailActivity extends AppCompatActivity {
    /**
     * Holds the fragment found by tag after recreation; on first creation the new fragment is not
     * stored here, so this stays null.
     */
    private feedingitemDetailFragment mContent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedingitem_detail);
        Toolbar toolbar = findViewById(R.id.detail_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // A null bundle means first creation. On recreation the fragment manager restores the
        // fragment itself, and adding again would put a second copy in the container.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            // The id travels as a string argument; if the intent lacks the extra, the key is still
            // stored with a null value.
            arguments.putString(feedingitemDetailFragment.ARG_ITEM_ID,
                    getIntent().getStringExtra(feedingitemDetailFragment.ARG_ITEM_ID));
            feedingitemDetailFragment fragment = new feedingitemDetailFragment();
            fragment.setArguments(arguments);
            // The add is tagged with this name, so the fragment is found again after recreation;
            // it is kept off the back stack, so Back leaves the activity at once.
            getSupportFragmentManager().beginTransaction().
                    add(R.id.feedingitem_detail_container, fragment, "feedingitemDetailFragment_TAG").commit();
        } else {
            mContent = (feedingitemDetailFragment) getSupportFragmentManager().findFragmentByTag("feedingitemDetailFragment_TAG");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts true so that Home is reported as handled; every other item goes to the base
        // class.
        boolean r = true;
        if (item.getItemId() == android.R.id.home) {
            NavUtils.navigateUpTo(this, new Intent(this, feedingitemListActivity.class));
        } else {
            r = super.onOptionsItemSelected(item);
        }
        return r;
    }

}
