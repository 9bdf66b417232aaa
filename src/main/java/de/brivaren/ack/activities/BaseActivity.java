/*
 * Base activity for the detail screens. It turns on the action bar's up arrow, lets an optional
 * "title" intent extra replace the action bar title, and logs each back press under the subclass's
 * name.
 */
package de.brivaren.ack.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;

public class BaseActivity extends ActionBarActivity
{
    private String tag;

    public void onBackPressed() {
        Log.d(tag, "onBackPressed");
        super.onBackPressed();
    }

    public BaseActivity() {
        // getClass() yields the runtime subclass, so the log tag reads e.g. NewsDetailsActivity
        // rather than BaseActivity.
        tag = this.getClass().getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getIntent().getStringExtra("title") != null) {
            getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        }
    }

}
