/*
 * Shows a category's standings as two side-by-side lists fed from the same ClassificacaoVO list: a
 * RecyclerView of team names, and a RecyclerView of point columns inside a horizontal scroller
 * whose header scroller follows it. Two toggle buttons switch between the group standings
 * (getClassificacao with categoria and grupo) and the overall standings (getClassificacaoGeral).
 * Both tasks write the shared classificacao field and fill the views the same way. Tapping a row
 * in the points list opens JogosTimeActivity for that team, and the group standings load on resume
 * only while no non-empty list is held.
 */
package br.com.altanix.rmeventosandroid.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.altanix.rmeventosandroid.R;
import br.com.altanix.rmeventosandroid.activity.JogosTimeActivity;
import br.com.altanix.rmeventosandroid.adapter.ClassificacaoAdapter;
import br.com.altanix.rmeventosandroid.components.MyHorizontalScrollView;
import br.com.altanix.rmeventosandroid.service.RMEventosService;
import br.com.altanix.rmeventosandroid.vo.CategoriaVO;
import br.com.altanix.rmeventosandroid.vo.ClassificacaoVO;
import br.com.altanix.rmeventosandroid.vo.GrupoVO;
import br.lanvevo.fragment.BaseFragment;
import br.lanvevo.task.BaseTask;
import br.lanvevo.task.Task;
import br.lanvevo.utils.AlertUtils;
import br.lanvevo.utils.AndroidUtils;
import br.lanvevo.utils.ColorUtils;

import java.io.Serializable;
import java.util.List;

public class ClassificacaoFragment extends BaseFragment {

    /**
     * Shared by both loading tasks; whichever task filled it last decides whether onResume
     * reloads.
     */
    private List<ClassificacaoVO> classificacao;
    private RecyclerView recyclerViewTimes;
    private RecyclerView recyclerViewPontos;
    private MyHorizontalScrollView horizontalHeader;
    private MyHorizontalScrollView horizontalPontos;
    /**
     * Last horizontal and vertical offsets of the points scroller, recorded by onScrollChanged and
     * reapplied on ACTION_UP.
     */
    private int lastL;
    private int lastT;
    private CategoriaVO categoria;
    private TextView tGeral;
    private TextView tGrupo;
    /**
     * Stays null unless the arguments carry "grupo_key"; DetalheCategoriaFragment does not pass
     * one.
     */
    private GrupoVO grupo;
    private LinearLayout horizontalScroll;
    private LinearLayout horizontalScrollHeader;

    /**
     * Runs after onCreateView, which is why the two LinearLayout fields are already set here. A
     * spacer 65% of the screen width is inserted as the first child of both the header row and the
     * points row, so both rows start with the same offset and their columns stay aligned. For a
     * screen 1080 pixels wide: 1080 - 1080 * 0.35 = 702 pixels.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        double width = AndroidUtils.getWidthPixels() - (AndroidUtils.getWidthPixels() * 0.35);

        View space = new View(getActivity());
        space.setMinimumWidth((int) width);
        View spaceHeader = new View(getActivity());
        spaceHeader.setMinimumWidth((int) width);

        horizontalScroll.addView(space, 0);
        horizontalScrollHeader.addView(spaceHeader, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classificacao_teste_2, container, false);

        horizontalScroll = view.findViewById(R.id.linearHorizontal);
        horizontalScrollHeader = view.findViewById(R.id.linearHorizontalHeader);

        recyclerViewTimes = view.findViewById(R.id.recyclerViewTimes);
        recyclerViewTimes.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewPontos = view.findViewById(R.id.recyclerViewPontos);
        recyclerViewPontos.setLayoutManager(new LinearLayoutManager(getContext()));

        horizontalHeader = view.findViewById(R.id.horizontalScrollHeader);
        horizontalHeader.setOnTouchListener(onTouchListener());

        horizontalPontos = view.findViewById(R.id.horizontalScrollPontos);
        horizontalPontos.clearAnimation();
        // On finger lift the points scroller is put back at the last offset onScrollChanged
        // recorded; returning false lets the scroller still handle every touch itself.
        horizontalPontos.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_UP){
                    horizontalPontos.scrollTo(lastL, lastT);
                }
                return false;
            }
        });
        // Every scroll of the points area is mirrored onto the header, which cannot be dragged
        // itself because its touch listener consumes all events.
        horizontalPontos.setOnScrollChangedListener(onScrollChanged());

        categoria = (CategoriaVO) getArguments().getSerializable("categoria_key");

        // getSerializable yields null when the key is absent, which leaves grupo null.
        Serializable grupoVO = getArguments().getSerializable("grupo_key");
        if(grupoVO != null){
            grupo = (GrupoVO) grupoVO;
        }

        tGrupo = view.findViewById(R.id.btnClassificacao);
        tGrupo.setOnClickListener(onClickGrupo());

        tGeral = view.findViewById(R.id.btnClassificacaoGeral);
        tGeral.setOnClickListener(onClickGeral());

        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
        return view;
    }

    /**
     * Marks "Geral" as selected (yellow right-hand shape, black text) and "Grupo" as unselected,
     * then loads the overall standings.
     */
    private View.OnClickListener onClickGeral() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tGeral.setBackgroundResource(R.drawable.shape_solid_amarelo_right);
                tGeral.setTextColor(ColorUtils.getColor(getContext(), R.color.preto));

                tGrupo.setBackgroundResource(R.drawable.shape_solid_cinza_left);
                tGrupo.setTextColor(ColorUtils.getColor(getContext(), R.color.cinza_linha_divisoria));

                startTask(taskGetClassificacaoGeral(), R.id.progress);
            }
        };
    }

    /**
     * Loads standings for the whole category, ignoring grupo, into the shared classificacao field.
     */
    private Task taskGetClassificacaoGeral() {
        return new BaseTask() {

            @Override
            public void execute() throws Exception {
                classificacao = RMEventosService.getClassificacaoGeral(categoria);
            }

            @Override
            public void updateView() {
                // Non-empty hides the empty message and shows both lists; null or empty hides both
                // lists and shows the message instead.
                if(classificacao != null && classificacao.size() > 0) {
                    goneView(R.id.tNenhumaClassificacao);
                    showView(recyclerViewTimes);
                    showView(recyclerViewPontos);
                    // Both adapters get the same list, so row i of the names column and row i of
                    // the points column describe the same team; only the points adapter gets the
                    // click delegate.
                    recyclerViewTimes.setAdapter(new ClassificacaoAdapter(classificacao, ClassificacaoAdapter.TIMES));
                    recyclerViewPontos.setAdapter(new ClassificacaoAdapter(classificacao, 2, new ClassificacaoAdapter.OnClickTimeDelegate() {
                        @Override
                        public void onClick(ClassificacaoVO vo) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("categoria_key", categoria);
                            bundle.putSerializable("grupo_key", grupo);
                            bundle.putLong("timeId", vo.timeId);
                            // grupoId is boxed and may be null, so it is only put when present; a
                            // reader using getLong then gets that method's default.
                            if(vo.grupoId != null){
                                bundle.putLong("grupoId", vo.grupoId);
                            }
                            bundle.putString("time", vo.time);
                            show(JogosTimeActivity.class, bundle);
                        }
                    }));
                } else{
                    goneView(recyclerViewTimes);
                    goneView(recyclerViewPontos);
                    showView(R.id.tNenhumaClassificacao);
                }
            }
        };
    }

    /**
     * Mirror of onClickGeral: marks "Grupo" as selected with the left-hand shapes and reloads the
     * standings restricted to grupo.
     */
    private View.OnClickListener onClickGrupo() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tGrupo.setBackgroundResource(R.drawable.shape_solid_amarelo_left);
                tGrupo.setTextColor(ColorUtils.getColor(getContext(), R.color.preto));

                tGeral.setBackgroundResource(R.drawable.shape_solid_cinza_right);
                tGeral.setTextColor(ColorUtils.getColor(getContext(), R.color.cinza_linha_divisoria));

                startTask(taskGetClassificacao(), R.id.progress);
            }
        };
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_info, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the info item is handled here; any other item goes to the superclass.
        if (item.getItemId() == R.id.menu_info) {
            AlertUtils.alert(getActivity(), R.string.info, R.string.info_jogos);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Consumes every touch on the header scroller, so the user cannot drag it and it moves only
     * through onScrollChanged.
     */
    private View.OnTouchListener onTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        };
    }

    /**
     * Copies the new x and y of the points scroller onto the header and stores them for the
     * ACTION_UP snap-back.
     */
    private MyHorizontalScrollView.OnScrollChangedListener onScrollChanged() {
        return new MyHorizontalScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int updX, int updY, int oldX, int oldY) {
                horizontalHeader.scrollTo(updX, updY);
                lastL = updX;
                lastT = updY;
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the fetch while a non-empty list is held, so resuming keeps the standings last
        // loaded, group or overall, instead of refetching.
        if(classificacao == null || classificacao.size() == 0){
            startTask(taskGetClassificacao(), R.id.progress);
        }
    }

    /**
     * Loads standings for categoria restricted to grupo, which may be null when no group argument
     * was given.
     */
    private Task taskGetClassificacao() {
        return new BaseTask() {

            @Override
            public void execute() throws Exception {
                classificacao = RMEventosService.getClassificacao(categoria, grupo);
            }

            @Override
            public void updateView() {
                if(classificacao != null && classificacao.size() > 0) {
                    goneView(R.id.tNenhumaClassificacao);
                    showView(recyclerViewTimes);
                    showView(recyclerViewPontos);
                    recyclerViewTimes.setAdapter(new ClassificacaoAdapter(classificacao, ClassificacaoAdapter.TIMES));
                    recyclerViewPontos.setAdapter(new ClassificacaoAdapter(classificacao, 2, new ClassificacaoAdapter.OnClickTimeDelegate() {
                        @Override
                        public void onClick(ClassificacaoVO vo) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("categoria_key", categoria);
                            bundle.putSerializable("grupo_key", grupo);
                            if(vo.grupoId != null){
                                bundle.putLong("grupoId", vo.grupoId);
                            }
                            bundle.putLong("timeId", vo.timeId);
                            bundle.putString("time", vo.time);
                            show(JogosTimeActivity.class, bundle);
                        }
                    }));
                } else{
                    goneView(recyclerViewTimes);
                    goneView(recyclerViewPontos);
                    showView(R.id.tNenhumaClassificacao);
                }
            }
        };
    }

}
