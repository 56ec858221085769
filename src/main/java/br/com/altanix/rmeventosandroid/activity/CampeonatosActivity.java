/*
 * Lists the campeonatos returned by RMEventosService and opens CategoriasActivity for the tapped
 * one. When started with a categoriaId extra, it instead goes straight to DetalheCategoriaActivity
 * for that category and closes itself. The service call runs in a BaseTask whose updateView builds
 * the adapter from the campeonatos field, and onItemClick later reads that same field by position.
 */
package br.com.altanix.rmeventosandroid.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import br.com.altanix.rmeventosandroid.R;
import br.com.altanix.rmeventosandroid.adapter.CampeonatosAdapater;
import br.com.altanix.rmeventosandroid.service.RMEventosService;
import br.com.altanix.rmeventosandroid.vo.CampeonatoVO;
import br.com.altanix.rmeventosandroid.vo.CategoriaVO;
import br.lanvevo.task.BaseTask;
import br.lanvevo.task.Task;
import br.lanvevo.utils.StringUtils;

import java.util.List;

public class CampeonatosActivity extends BaseActivity implements CampeonatosAdapater.OnClickDelegate {

    private ActionBar actionBar;
    private RecyclerView recyclerView;
    private CampeonatosAdapater adapter;

    private List<CampeonatoVO> campeonatos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campeonatos);

        // Toolbar
        setUpToolbar();

        actionBar = getSupportActionBar();
        // getSupportActionBar is used without a null check, so the layout must contain the toolbar
        // view that setUpToolbar installs.
        actionBar.setTitle(R.string.campeonatos);

        recyclerView = findViewById(R.id.recyclerViewTimes);
        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
    }

    @Override
    protected void onResume() {
        super.onResume();

        String catId = getIntent().getStringExtra("categoriaId");
        String catNome = getIntent().getStringExtra("categoriaNome");

        // A non-numeric id makes Long.valueOf throw NumberFormatException. finish removes this
        // screen, so Back from the detail screen skips the list.
        if (StringUtils.isNotEmpty(catId)) {
            CategoriaVO cat = new CategoriaVO();
            cat.id = Long.valueOf(catId);
            cat.nome = catNome;
            Bundle b = new Bundle();
            b.putSerializable("categoria_key", cat);
            show(DetalheCategoriaActivity.class, b);
            finish();
        } else {
            // Runs on every resume, so the list is fetched again and the adapter rebuilt whenever
            // the user returns here.
            startTask(taskGetCampeonatos(), R.id.progress);
        }
    }

    private Task taskGetCampeonatos() {
        return new BaseTask() {
            @Override
            public void execute() throws Exception {
                campeonatos = RMEventosService.getCampeonatos();
            }

            @Override
            public void updateView() {
                // A null or empty result leaves any earlier adapter in place.
                if(campeonatos != null && campeonatos.size() > 0) {
                    adapter = new CampeonatosAdapater(getContext(), campeonatos);

                    adapter.delegate = CampeonatosActivity.this;

                    recyclerView.setAdapter(adapter);
                }
            }
        };
    }

    @Override
    public void onItemClick(int position) {
        // The size check ignores positions past the end; for example, position 3 with 3 items does
        // nothing.
        if(campeonatos != null && campeonatos.size() > position) {
            CampeonatoVO campeonato = campeonatos.get(position);
            Bundle params = new Bundle();
            params.putSerializable("campeonato_key", campeonato);

            show(CategoriasActivity.class, params);
        }
    }
}
