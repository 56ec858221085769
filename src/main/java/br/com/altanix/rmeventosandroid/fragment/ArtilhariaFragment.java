/*
 * Shows the top scorers of one category in a vertical list. onCreateView wires the RecyclerView
 * and reads the CategoriaVO from the "categoria_key" argument. Each onResume then starts a task:
 * preExecute hides the no-data text, execute asks RMEventosService for the category's athletes,
 * and updateView either attaches an ArtilhariaAdapter or shows the no-data text again. Arguments
 * must be set before the view is created, because getArguments() is dereferenced without a null
 * check.
 */
package br.com.altanix.rmeventosandroid.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.altanix.rmeventosandroid.R;
import br.com.altanix.rmeventosandroid.adapter.ArtilhariaAdapter;
import br.com.altanix.rmeventosandroid.service.RMEventosService;
import br.com.altanix.rmeventosandroid.vo.AtletaVO;
import br.com.altanix.rmeventosandroid.vo.CategoriaVO;
import br.lanvevo.fragment.BaseFragment;
import br.lanvevo.task.BaseTask;
import br.lanvevo.task.Task;

import java.util.List;

public class ArtilhariaFragment extends BaseFragment {

    /**
     * Held on the fragment rather than inside the task, so the last fetched list stays here
     * between resumes and each new task overwrites it.
     */
    private List<AtletaVO> atletas;
    private RecyclerView recyclerView;
    private CategoriaVO categoria;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_artilharia, container, false);
        recyclerView = view.findViewById(R.id.recyclerViewTimes);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Precondition: the creator must put a CategoriaVO under "categoria_key", as
        // DetalheCategoriaFragment does for page 2.
        categoria = (CategoriaVO) getArguments().getSerializable("categoria_key");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a fresh fetch on every resume, so the list is reloaded each time the fragment
        // resumes, not just the first time.
        startTask(taskGetArtilharia(), R.id.progress);
    }

    private Task taskGetArtilharia() {
        return new BaseTask() {
            @Override
            public void preExecute() throws Exception {
                super.preExecute();
                goneView(R.id.tSemDados);
            }

            @Override
            public void execute() throws Exception {
                atletas = RMEventosService.getArtilhariaByCategoria(categoria);
            }

            @Override
            public void updateView() {
                // A null or empty result keeps whatever adapter was already set and only reveals
                // the no-data text.
                if(atletas != null && atletas.size() > 0){
                    recyclerView.setAdapter(new ArtilhariaAdapter(getContext(), atletas));
                } else{
                    showView(R.id.tSemDados);
                }
            }
        };
    }
}
