/*
 * Shows one category, optionally narrowed to one grupo, as pages chosen from a bottom navigation
 * bar: JogosFragment, ClassificacaoFragment, ArtilhariaFragment and CartoesFragment. onCreate
 * reads the category and optional group from the extras into fields. Each menu selection packs
 * both into a fresh Bundle and replaces R.id.container with a new fragment. Each resume also
 * subscribes the device to the Firebase Cloud Messaging topic "all" and logs whether that
 * succeeded.
 */
package br.com.altanix.rmeventosandroid.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.MenuItem;

import br.com.altanix.rmeventosandroid.R;
import br.com.altanix.rmeventosandroid.fragment.ArtilhariaFragment;
import br.com.altanix.rmeventosandroid.fragment.CartoesFragment;
import br.com.altanix.rmeventosandroid.fragment.ClassificacaoFragment;
import br.com.altanix.rmeventosandroid.fragment.DetalheCategoriaFragment;
import br.com.altanix.rmeventosandroid.fragment.JogosFragment;
import br.com.altanix.rmeventosandroid.utils.BottomNavigationViewHelper;
import br.com.altanix.rmeventosandroid.vo.CategoriaVO;
import br.com.altanix.rmeventosandroid.vo.GrupoVO;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.Serializable;

public class DetalheCategoriaActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    private DetalheCategoriaFragment pageAdapter;
    private TabLayout tabs;
    private ViewPager viewPager;
    private BottomNavigationView bottomView;

    private CategoriaVO categoria;
    private GrupoVO grupo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalhe_categoria);

        // Toolbar
        setUpToolbar();

        //bottomView
        bottomView = findViewById(R.id.bottom_view);
        bottomView.setOnNavigationItemSelectedListener(this);
        BottomNavigationViewHelper.disableShiftMode(bottomView);

        Bundle params = getIntent().getExtras();
        // categoria is required, because its nome becomes the title; a missing "categoria_key"
        // makes setTitle's argument lookup fail with a NullPointerException.
        categoria = (CategoriaVO) params.getSerializable("categoria_key");
        Serializable grupoSerializable = getIntent().getExtras()
                .getSerializable("grupo_key");
        // grupo_key holds one GrupoVO when coming from GruposActivity. It is absent when coming
        // from CategoriasActivity or CampeonatosActivity, which leaves grupo null.
        if( grupoSerializable != null) grupo = (GrupoVO) grupoSerializable;

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(categoria.nome);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Selecting the jogos item runs onNavigationItemSelected, so the games fragment is the
        // first page shown. This must come after categoria and grupo are read, because the
        // listener copies them into the fragment arguments.
        bottomView.setSelectedItemId( R.id.menu_jogos );
    }

    @Override
    protected void onActionBarHomePressed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The subscription is repeated on each resume. The listener only logs the outcome, so a
        // failure does not change the screen.
        registerOnTopic();
    }

    private void registerOnTopic() {
        FirebaseMessaging.getInstance().subscribeToTopic(
                "all").addOnCompleteListener(
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        String msg = "registro no topic: " + task.isSuccessful();
                        Log.d( "topic", msg  );
                    }
                } );
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        Bundle params = new Bundle();
        params.putSerializable("categoria_key", categoria);
        // A null grupo is stored as a null value, so the fragments find the key but no group.
        params.putSerializable("grupo_key", grupo );

        // A new fragment is built on every selection, so pages keep no state across tab switches.
        // An unknown id replaces nothing but still reports the item as selected.
        switch (item.getItemId()){
            case R.id.menu_jogos:
                JogosFragment jogosFragment= new JogosFragment();
                jogosFragment.setArguments(params);
                replaceFragment(R.id.container, jogosFragment);
                break;

            case R.id.menu_classificacao:
                ClassificacaoFragment classificacaoFragment= new ClassificacaoFragment();
                classificacaoFragment.setArguments(params);
                replaceFragment(R.id.container, classificacaoFragment);
                break;

            case R.id.menu_artilharia:
                ArtilhariaFragment artilhariaFragment= new ArtilhariaFragment();
                artilhariaFragment.setArguments(params);
                replaceFragment(R.id.container, artilhariaFragment);
                break;

            case R.id.menu_cartoes:
                CartoesFragment cartoesFragment= new CartoesFragment();
                cartoesFragment.setArguments(params);
                replaceFragment(R.id.container, cartoesFragment);
                break;
        }

        return true;
    }
}
