/*
 * Lists the grupos that CategoriasActivity fetched and passed under "grupo_key", together with
 * their category under "categoria_key"; no service call is made here. Tapping a group opens
 * DetalheCategoriaActivity with that single group and the category.
 */
package br.com.altanix.rmeventosandroid.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import br.com.altanix.rmeventosandroid.R;
import br.com.altanix.rmeventosandroid.adapter.GruposAdapter;
import br.com.altanix.rmeventosandroid.vo.CategoriaVO;
import br.com.altanix.rmeventosandroid.vo.GrupoVO;

import java.util.List;

public class GruposActivity extends BaseActivity implements GruposAdapter.GrupoDelegate {

    private ActionBar actionBar;
    private RecyclerView recyclerView;
    private GruposAdapter adapter;

    private List<GrupoVO> grupos;
    private CategoriaVO categoriaVO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_grupos);

        setUpToolbar();

        actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.grupos);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);

        Bundle extras = getIntent().getExtras();
        // This is an unchecked cast, because the extra is the List put by CategoriasActivity. A
        // missing key leaves grupos null, and onResume reports that with a toast.
        grupos = (List<GrupoVO>) extras.getSerializable("grupo_key");
        categoriaVO = (CategoriaVO) extras.getSerializable("categoria_key");
    }

    @Override
    protected void onActionBarHomePressed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(grupos != null) {
            // The adapter is rebuilt from the same list on every resume, with this activity as
            // delegate so that taps reach onClick.
            adapter = new GruposAdapter(getContext(), grupos);

            adapter.delegate = this;

            recyclerView.setAdapter(adapter);
        } else {
            toast(R.string.categoria_nao_encontrada);
        }
    }

    @Override
    public void onClick(GrupoVO vo) {
        Bundle b = new Bundle();
        b.putSerializable("categoria_key", categoriaVO);
        // Under the same key, DetalheCategoriaActivity expects one GrupoVO rather than the list
        // this screen received.
        b.putSerializable("grupo_key", vo);
        show(DetalheCategoriaActivity.class, b);
    }
}
