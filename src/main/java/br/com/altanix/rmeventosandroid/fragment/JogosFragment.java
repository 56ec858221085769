/*
 * Lists the games of a category, or of one team when a positive "timeId" argument is given, with a
 * date header row before each day's games. Each resume starts a task that fetches the games
 * grouped by date, flattens them into one JogoVO list with header rows, and picks the first
 * unplayed game as the scroll target. updateView attaches a JogoAdapter whose row taps come back
 * to onItemClick, which opens DetalheJogoActivity with the chosen game.
 */
package br.com.altanix.rmeventosandroid.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.altanix.rmeventosandroid.R;
import br.com.altanix.rmeventosandroid.activity.DetalheJogoActivity;
import br.com.altanix.rmeventosandroid.adapter.JogoAdapter;
import br.com.altanix.rmeventosandroid.service.RMEventosService;
import br.com.altanix.rmeventosandroid.vo.CategoriaVO;
import br.com.altanix.rmeventosandroid.vo.GrupoVO;
import br.com.altanix.rmeventosandroid.vo.JogoVO;
import br.com.altanix.rmeventosandroid.vo.MapJogoVO;
import br.lanvevo.fragment.BaseFragment;
import br.lanvevo.task.BaseTask;
import br.lanvevo.task.Task;
import br.lanvevo.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JogosFragment extends BaseFragment implements JogoAdapter.OnClickItemDelegate {

    private List<MapJogoVO> jogos;
    private RecyclerView recyclerView;
    private CategoriaVO categoria;
    private GrupoVO grupo;
    /**
     * -1 when the argument is absent, which selects the whole-category query in execute.
     */
    private Long timeId;
    /**
     * getLong gives 0 when "grupoId" is absent; it is only sent with the per-team query.
     */
    private Long grupoId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jogos, container, false);
        recyclerView = view.findViewById(R.id.recyclerViewTimes);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        categoria = (CategoriaVO) getArguments().getSerializable("categoria_key");

        Serializable grupoVO = getArguments().getSerializable("grupo_key");
        if(grupoVO != null){
            grupo = (GrupoVO) grupoVO;
        }

        timeId = getArguments().getLong("timeId", -1);
        grupoId = getArguments().getLong("grupoId");

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        startTask(taskGetJogos(categoria, timeId), R.id.progress);
    }

    private Task taskGetJogos(CategoriaVO categoria, Long timeId) {
        return new BaseTask() {
            // Index in list to show first; stays 0 when no game row has "-" on both sides.
            public int scrollToPosition;
            // Created anew for each task, so each resume rebuilds the rows from scratch instead of
            // appending to an older list.
            List<JogoVO> list = new ArrayList<>();

            @Override
            public void preExecute() throws Exception {
                super.preExecute();
                goneView(R.id.tSemDados);
            }

            @Override
            public void execute() throws Exception {
                // Because timeId defaults to -1, only a real team id takes the per-team query,
                // which also receives grupoId; otherwise the category and the optional grupo are
                // used.
                if(timeId > 0){
                    jogos = RMEventosService.getJogosByCategoriaAndTime(categoria, timeId, grupoId);
                } else{
                    jogos = RMEventosService.getJogosByCategoria(categoria, grupo);
                }
                // Flattens the date groups. For two dates with 2 and 3 games the list becomes
                // [header, game, game, header, game, game, game], 7 rows, and these indices are
                // the adapter positions used for scrolling.
                for (MapJogoVO vo: jogos){
                    String data = vo.getData();
                    JogoVO header = new JogoVO();
                    header.isHeader = true;
                    header.data = data;
                    list.add(header);
                    list.addAll(vo.getJogos());
                }

                scrollToPosition = 0;

                // First game without a result ("-" x "-") becomes the initial scroll position
                for (int i = 0; i < list.size(); i++){
                    JogoVO jogoVO = list.get(i);

                    // Header rows are excluded. E.g. if both games of the first date have scores
                    // and the first game of the second date shows "-" x "-", the loop stops at
                    // index 4.
                    boolean semResultado = StringUtils.equals(jogoVO.resultadoA, "-") && StringUtils.equals(jogoVO.resultadoB, "-") && !jogoVO.isHeader;

                    if(semResultado){
                        scrollToPosition = i;
                        break;
                    }
                }

            }

            @Override
            public void updateView() {
                // Tests the fetched date groups rather than the flattened list; the adapter
                // receives list, with its header rows.
                if(jogos != null && jogos.size() > 0) {
                  JogoAdapter adapter = new JogoAdapter(getContext(), list);
                  // Routes taps on game rows to onItemClick below.
                  adapter.delegate = JogosFragment.this;
                  recyclerView.setAdapter(adapter);

                  Handler handler = new Handler();
                  // The scroll is posted 500 ms later instead of run now, so the RecyclerView has
                  // time to take the new adapter before it moves to scrollToPosition.
                  handler.postDelayed(new Runnable() {
                      @Override
                      public void run() {
                          recyclerView.scrollToPosition(scrollToPosition);
                      }
                  },500);
                } else{
                    showView(R.id.tSemDados);
                }
            }
        };
    }

    /**
     * Passes the tapped JogoVO under "jogo_key" to DetalheJogoActivity.
     */
    @Override
    public void onItemClick(JogoVO jogo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("jogo_key", jogo);
        show(DetalheJogoActivity.class, bundle);
    }
}
