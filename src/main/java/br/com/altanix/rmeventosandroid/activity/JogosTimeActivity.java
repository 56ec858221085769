/*
 * Shows JogosFragment for one time, with a title made by formatting the "time" extra into the
 * jogos_disputados string.
 */
package br.com.altanix.rmeventosandroid.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;

import br.com.altanix.rmeventosandroid.R;
import br.com.altanix.rmeventosandroid.fragment.JogosFragment;
import br.com.altanix.rmeventosandroid.vo.CategoriaVO;

public class JogosTimeActivity extends BaseActivity {

    private Long timeId;
    private String time;
    private CategoriaVO categoriaVO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jogos_time);

        // extras is dereferenced directly, so this activity must be started with extras.
        Bundle extras = getIntent().getExtras();
        time = extras.getString("time");

        setUpToolbar();
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setTitle(getString(R.string.jogos_disputados, time));
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        JogosFragment fragment = new JogosFragment();
        // The whole extras Bundle becomes the fragment's arguments, so JogosFragment reads
        // whatever keys the caller supplied, unchanged.
        fragment.setArguments(extras);

        replaceFragment(R.id.container, fragment);
    }

    @Override
    protected void onActionBarHomePressed() {
        finish();
    }
}
