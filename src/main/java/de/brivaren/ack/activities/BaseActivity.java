package de.brivaren.ack.activities;

import android.os.Bundle;
import android.support.v7.a.g;
import android.util.Log;

public class BaseActivity extends g
{
    private String tag;

    public void onBackPressed() {
        Log.d(tag, "onBackPressed");
        super.onBackPressed();
    }

    public BaseActivity() {
        // Uses the runtime subclass name, so each activity logs under its own tag.
        tag = this.getClass().getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        g().a(true);
        // The title extra is optional and applied only when present.
        if (getIntent().getStringExtra("title") != null) {
            g().a(getIntent().getStringExtra("title"));
        }
    }

}
