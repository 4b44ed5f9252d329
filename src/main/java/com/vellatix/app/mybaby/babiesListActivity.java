package com.vellatix.app.mybaby;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import data.BabyDbHelper;

/**
 * Lists every baby by name. Tapping one makes it the current baby and shows the main screen;
 * the button adds another baby.
 */
public class babiesListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_babies_list);
        final babiesListActivity activity = this;

        ListView list = findViewById(R.id.babies_list);
        list.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1,
                new BabyDbHelper(this).getReadableDatabase().query("babies",
                        new String[]{"_id", "babyName"}, null, null, null, null, null),
                new String[]{"babyName"}, new int[]{android.R.id.text1}, 0));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong("id", id).commit();
                Intent intent = new Intent(activity, MainActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent);
            }
        });

        findViewById(R.id.babies_add).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(activity, babyDetailActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent);
            }
        });
    }
}
