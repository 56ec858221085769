/*
 * Shows the categorias of the campeonato passed under "campeonato_key" and, on a tap, fetches that
 * category's grupos to choose the next screen. A non-empty grupo list leads to GruposActivity with
 * the whole list and the category; an empty or null result leads straight to
 * DetalheCategoriaActivity with only the category. Both fetches run as BaseTasks with progress in
 * R.id.progress. The categorias list lives in an activity field shared by its task and
 * onItemClick, while each grupos list stays inside its own task.
 */
package br.com.altanix.rmeventosandroid.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import br.com.altanix.rmeventosandroid.R;
import br.com.altanix.rmeventosandroid.adapter.CategoriasAdapter;
import br.com.altanix.rmeventosandroid.service.RMEventosService;
import br.com.altanix.rmeventosandroid.vo.CampeonatoVO;
import br.com.altanix.rmeventosandroid.vo.CategoriaVO;
import br.com.altanix.rmeventosandroid.vo.GrupoVO;
import br.lanvevo.task.BaseTask;
import br.lanvevo.task.Task;

import java.io.Serializable;
import java.util.List;

public class CategoriasActivity extends BaseActivity implements CategoriasAdapter.OnClickItemDelegate {

    private ActionBar actionBar;
    private RecyclerView recyclerView;
    private CategoriasAdapter adapter;

    private CampeonatoVO campeonato;
    private List<CategoriaVO> categorias;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categorias);

        // Toolbar
        setUpToolbar();

        actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.categorias);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.recyclerViewTimes);
        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);

        // Campeonato selecionado
        Bundle params = getIntent().getExtras();
        // getExtras is dereferenced directly, so the caller must pass extras. A missing key leaves
        // campeonato null, and onResume then shows a toast instead of fetching.
        campeonato = (CampeonatoVO) params.getSerializable("campeonato_key");
    }

    @Override
    protected void onActionBarHomePressed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (campeonato != null) {
            // Fetches again on every resume and replaces the adapter when the result is non-empty.
            startTask(taskGetCategorias(), R.id.progress);
        } else {
            toast(R.string.campeonato_not_found);
        }
    }

    private Task taskGetCategorias() {
        return new BaseTask() {
            @Override
            public void execute() throws Exception {
                categorias = RMEventosService.getCategoriasByCampeonato(campeonato);
            }

            @Override
            public void updateView() {
                if (categorias != null && categorias.size() > 0) {
                    adapter = new CategoriasAdapter(getContext(), categorias);

                    adapter.delegate = CategoriasActivity.this;

                    recyclerView.setAdapter(adapter);
                }
            }
        };
    }

    @Override
    public void onItemClick(int position) {
        if (categorias != null && categorias.size() > position) {
            // Each tap starts a new task for the category at that position, and out-of-range
            // positions are ignored.
            startTask(taskGetGrupos(categorias.get(position)), R.id.progress);
        }
    }

    private Task taskGetGrupos(final CategoriaVO categoria) {
        return new BaseTask() {
            // Kept inside the task rather than the activity, so each tap's result stays paired
            // with the category it was fetched for.
            private List<GrupoVO> grupos;

            @Override
            public void execute() throws Exception {
                this.grupos = RMEventosService.getGruposByCategoria(categoria);
            }

            @Override
            public void updateView() {
                if (grupos != null && grupos.size() > 0) {
                    Bundle params = new Bundle();
                    // GruposActivity reads this back under the same key as a List of GrupoVO,
                    // while DetalheCategoriaActivity uses "grupo_key" for a single GrupoVO.
                    params.putSerializable("grupo_key", (Serializable) grupos);
                    params.putSerializable("categoria_key", categoria);
                    show(GruposActivity.class, params);
                } else {
                    Bundle params = new Bundle();
                    params.putSerializable("categoria_key", categoria);
                    show(DetalheCategoriaActivity.class, params);
                }
            }
        };
    }
}
