/*
 * Gives the app's activities a shared toolbar setup, in which the view with id toolbar becomes the
 * support action bar when the current layout has one.
 */
package br.com.altanix.rmeventosandroid.activity;

import android.support.v7.widget.Toolbar;

import br.com.altanix.rmeventosandroid.R;

public class BaseActivity extends br.lanvevo.activity.BaseActivity {
    protected void setUpToolbar() {
        Toolbar toolbar = getToolbar();
        if(toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    protected Toolbar getToolbar(){
        return findViewById(R.id.toolbar);
    }
}
