/*
 * Lists championships. Each row shows a logo loaded by Picasso and a name, and a tap on the row's
 * button is reported to an optional delegate with the row's index. The delegate field is public
 * and is read only at click time, so one assigned after the rows were bound still receives taps.
 */
package br.com.altanix.rmeventosandroid.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.altanix.rmeventosandroid.R;
import br.com.altanix.rmeventosandroid.vo.CampeonatoVO;

import com.squareup.picasso.Picasso;

import java.util.List;

public class CampeonatosAdapater extends RecyclerView.Adapter<CampeonatosAdapater.ViewHolderCampeonato>
{
	private List<CampeonatoVO> campeonatos;
	private Context context;

	public CampeonatosAdapater(Context context, List<CampeonatoVO> campeonatos)
	{
		this.campeonatos = campeonatos;
		this.context = context;
	}

	@Override
	public ViewHolderCampeonato onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_campeonato, parent, false);
		return new ViewHolderCampeonato(view);
	}

	@Override
	public void onBindViewHolder(ViewHolderCampeonato holder, final int position)
	{
		CampeonatoVO vo = campeonatos.get(position);

		Picasso.with(context)
				.load(vo.urlLogo)
				.into(holder.imgLogo);

		holder.tNome.setText(vo.nome);

		// The listener is replaced on every bind. A recycled holder therefore reports the index of
		// the item it now shows, captured when it was bound.
		holder.button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// With no delegate assigned, taps do nothing.
				if (delegate != null)
				{
					delegate.onItemClick( position );
				}
			}
		});
	}

	@Override
	public int getItemCount()
	{
		return campeonatos.size();
	}

	public class ViewHolderCampeonato extends RecyclerView.ViewHolder
	{
		private TextView tNome;
		private LinearLayout button;
		private ImageView imgLogo;

		public ViewHolderCampeonato(View view)
		{
			super(view);
			this.tNome = view.findViewById(R.id.tNome);
			this.button = view.findViewById(R.id.button);
			this.imgLogo = view.findViewById(R.id.imgLogo);
		}
	}

	/**
	 * Null until the owner assigns it; it can be swapped at any time because each click reads it
	 * afresh.
	 */
	public CampeonatosAdapater.OnClickDelegate delegate;

	public interface OnClickDelegate
	{
		void onItemClick(int position);
	}
}
