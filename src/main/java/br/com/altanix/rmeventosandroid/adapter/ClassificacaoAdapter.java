/*
 * Shows a standings table in one of two forms chosen by the type given at construction. TIMES
 * inflates a team layout with crest, 1-based position and team name. Any other value inflates a
 * points layout with points, goal balance, games, goals for and against, wins, losses and draws.
 * In the points form an optional delegate receives the tapped row's item. The context comes from
 * AndroidUtils instead of being passed in.
 */
package br.com.altanix.rmeventosandroid.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.altanix.rmeventosandroid.R;
import br.com.altanix.rmeventosandroid.vo.ClassificacaoVO;
import br.lanvevo.utils.AndroidUtils;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ClassificacaoAdapter extends RecyclerView.Adapter<ClassificacaoAdapter.ViewHolderCategoria>
{

	/**
	 * Classificação por times
	 */
	public static final int TIMES = 1;
	/**
	 * Read by position on each bind; its order decides the positions shown in the team form.
	 */
	private List<ClassificacaoVO> classificacao;
	/**
	 * Fixed for the adapter's life, so every row uses the same layout and getItemViewType is not
	 * needed.
	 */
	private int type;

	public ClassificacaoAdapter(List<ClassificacaoVO> classificacao, int type)
	{
		// Without a delegate, rows in the points form are not clickable.
		this(classificacao, type, null);
	}

	public ClassificacaoAdapter(List<ClassificacaoVO> classificacao, int type, ClassificacaoAdapter.OnClickTimeDelegate delegate)
	{
		this.classificacao = classificacao;
		this.type = type;
		this.delegate = delegate;
	}

	@Override
	public ViewHolderCategoria onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// Both layouts go through the same holder. Only the views of the chosen layout are bound,
		// so the other form's fields may stay null.
		Context context = AndroidUtils.getContext();
		View view = LayoutInflater.from(context).inflate(
				(type == TIMES) ? R.layout.adapter_classificacao_times : R.layout.adapter_classificacao_pontos,
			parent,
			false);
		return new ViewHolderCategoria(view);
	}

	@Override
	public void onBindViewHolder(ViewHolderCategoria holder, int position)
	{
		final ClassificacaoVO classificacaoVO = classificacao.get(position);

		// All three default to 0 and are set only when goals for and against are both non-null. For
		// example, 7 for and 3 against gives a balance of 4, while a row with only one known value
		// shows 0 for all three.
		int saldoGols = 0;
		int golsPro = 0;
		int golsContra = 0;

		if( classificacaoVO.golsPro != null && classificacaoVO.golsContra != null )
		{
			saldoGols = classificacaoVO.golsPro - classificacaoVO.golsContra;
			golsPro = classificacaoVO.golsPro;
			golsContra = classificacaoVO.golsContra;
		}


		// The goal figures computed above are used only in the points form. The team form shows
		// just the crest, position and name.
		if (type == TIMES)
		{
			// The placeholder shows while the crest loads, so a recycled row does not keep showing
			// the previous team's crest during the load.
			Picasso.with(AndroidUtils.getContext())
					.load(classificacaoVO.escudo)
					.placeholder(R.drawable.placeholder_escudo)
					.into(holder.imgEscudo);
			holder.tPosicao.setText(position + 1 + "º");
			holder.tNome.setText(classificacaoVO.time);
		}
		else
		{
			// The listener is attached only when a delegate exists at bind time; one assigned
			// later reaches only rows bound after that.
			if (this.delegate != null)
			{
				holder.button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// The final local lets the listener pass the item of the row as it was
						// bound.
						delegate.onClick(classificacaoVO);
					}
				});
			}

			holder.tPts.setText(String.valueOf(classificacaoVO.pontos));
			holder.tSaldo.setText(String.valueOf(saldoGols));
			// A null game count shows "0", matching the zero defaults of the goal figures.
			holder.tNumJogos.setText(classificacaoVO.jogos != null ? String.valueOf(classificacaoVO.jogos) : "0");
			holder.tGolsPro.setText(String.valueOf(golsPro));
			holder.tGolsContra.setText(String.valueOf(golsContra));
			holder.tVitorias.setText(String.valueOf(classificacaoVO.vitorias));
			holder.tDerrotas.setText(String.valueOf(classificacaoVO.derrotas));
			holder.tEmpates.setText(String.valueOf(classificacaoVO.empates));
		}
	}

	@Override
	public int getItemCount()
	{
		return classificacao.size();
	}

	public class ViewHolderCategoria extends RecyclerView.ViewHolder
	{
		/**
		 * Each field is filled by findViewById from whichever layout was inflated; ids absent from
		 * that layout leave the field null.
		 */
		private FrameLayout button;
		private ImageView imgEscudo;
		private TextView tPosicao;
		private TextView tNome;
		private TextView tPts;
		private TextView tSaldo;
		private TextView tNumJogos;
		private TextView tGolsPro;
		private TextView tGolsContra;
		private TextView tVitorias;
		private TextView tDerrotas;
		private TextView tEmpates;

		public ViewHolderCategoria(View view)
		{
			super(view);

			this.button = view.findViewById(R.id.button);
			this.imgEscudo = view.findViewById(R.id.imgEscudo);
			this.tPosicao = view.findViewById(R.id.tPosicao);
			this.tNome = view.findViewById(R.id.tNome);
			this.tPts = view.findViewById(R.id.tPts);
			this.tSaldo = view.findViewById(R.id.tSaldo);
			this.tNumJogos = view.findViewById(R.id.tNumJogos);
			this.tGolsPro = view.findViewById(R.id.tGolsPro);
			this.tGolsContra = view.findViewById(R.id.tGolsContra);
			this.tVitorias = view.findViewById(R.id.tVitorias);
			this.tDerrotas = view.findViewById(R.id.tDerrotas);
			this.tEmpates = view.findViewById(R.id.tEmpates);
		}
	}

	public ClassificacaoAdapter.OnClickTimeDelegate delegate;

	public interface OnClickTimeDelegate
	{
		void onClick(ClassificacaoVO item);
	}
}
