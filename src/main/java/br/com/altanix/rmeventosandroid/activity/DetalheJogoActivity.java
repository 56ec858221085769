/*
 * Shows one jogo passed under "jogo_key". onCreate fills the header views with its local, data,
 * both shields and both results, and each resume fetches the jogo's eventos through
 * RMEventosService into a RecyclerView. The task stores the list in the eventos field, and
 * updateView builds a fresh EventosAdapter from it when it is non-empty.
 */
package br.com.altanix.rmeventosandroid.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.altanix.rmeventosandroid.R;
import br.com.altanix.rmeventosandroid.adapter.EventosAdapter;
import br.com.altanix.rmeventosandroid.service.RMEventosService;
import br.com.altanix.rmeventosandroid.vo.EventoVO;
import br.com.altanix.rmeventosandroid.vo.JogoVO;
import br.lanvevo.task.BaseTask;
import br.lanvevo.task.Task;

import com.squareup.picasso.Picasso;

import java.util.List;

public class DetalheJogoActivity extends BaseActivity {

    private JogoVO jogo;
    private List<EventoVO> eventos;
    private RecyclerView recyclerView;

    private ImageView imgTime1;
    private ImageView imgTime2;
    private TextView tLocal;
    private TextView tHorario;
    private TextView tResult1;
    private TextView tResult2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalhe_jogo);

        setUpToolbar();
        ActionBar actionBar = getSupportActionBar() ;
        if(actionBar != null) {
            actionBar.setTitle(R.string.detalhe_partida);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            // jogo stays null without extras or this key, and the header setup below dereferences
            // it, so callers must pass it.
            jogo = (JogoVO) extras.getSerializable("jogo_key");
        }

        tLocal = findViewById(R.id.tLocal);
        tLocal.setText(jogo.local);
        tHorario = findViewById(R.id.tHorario);
        tHorario.setText(jogo.data);

        imgTime1 = findViewById(R.id.imgTime1);
        // Picasso loads the image named by jogo.escudoA into imgTime1 in the background, so the
        // text fields can appear before the shields.
        Picasso.with(this)
                .load(jogo.escudoA)
                .into(imgTime1);

        imgTime2 = findViewById(R.id.imgTime2);
        Picasso.with(this).load(jogo.escudoB)
                .into(imgTime2);

        tResult1 = findViewById(R.id.tResult1);
        tResult1.setText(jogo.resultadoA);

        tResult2 = findViewById(R.id.tResult2);
        tResult2.setText(jogo.resultadoB);

        recyclerView = findViewById(R.id.recyclerViewTimes);
        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so eventos is fetched again and the adapter is replaced each time
        // the screen returns.
        startTask(taskgetEventosFromJogo(), R.id.progress);
    }

    private Task taskgetEventosFromJogo() {
        return new BaseTask() {
            @Override
            public void execute() throws Exception {
                eventos = RMEventosService.getEventosByJogo(jogo);
            }

            @Override
            public void updateView() {
                // A null or empty result leaves the RecyclerView with the adapter it already had,
                // or with none on first load.
                if(eventos != null && eventos.size() > 0) {
                    EventosAdapter eventosAdapter = new EventosAdapter(getContext(), eventos);
                    recyclerView.setAdapter(eventosAdapter);
                }
            }
        };
    }

    @Override
    protected void onActionBarHomePressed() {
        finish();
    }
}
