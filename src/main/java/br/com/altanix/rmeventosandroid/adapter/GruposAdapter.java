/*
 * Lists groups by name, and a tap anywhere on a row hands that row's item to an optional delegate.
 * The delegate is a public field read when the click happens. A null list is treated as empty.
 */
package br.com.altanix.rmeventosandroid.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.altanix.rmeventosandroid.R;
import br.com.altanix.rmeventosandroid.vo.GrupoVO;

import java.util.List;

public class GruposAdapter extends RecyclerView.Adapter<GruposAdapter.GrupoViewHolder>
{
	private Context context;
	private List<GrupoVO> grupos;

	public GruposAdapter(Context context, List<GrupoVO> grupos)
	{
		this.context = context;
		this.grupos = grupos;
	}

	@NonNull
	@Override
	public GrupoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_grupo, parent, false);
		return new GrupoViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull GruposAdapter.GrupoViewHolder holder, int position)
	{
		// Final so the click listener below can capture the item as it was bound.
		final GrupoVO grupoVO = this.grupos.get(position);

		holder.tNome.setText(grupoVO.nome);

		// The listener goes on the whole row view, not a child button, and is reset on each bind
		// so recycled rows report their current group.
		holder.itemView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (delegate != null)
				{
					delegate.onClick(grupoVO);
				}
			}
		});
	}

	@Override
	public int getItemCount()
	{
		// A null list counts as zero items, so binding, which reads the list, is never reached for
		// it.
		return this.grupos != null ? this.grupos.size() : 0;
	}

	/**
	 * Null until assigned; taps are dropped while it is null.
	 */
	public GruposAdapter.GrupoDelegate delegate;

	public interface GrupoDelegate
	{
		void onClick(GrupoVO item);
	}

	public class GrupoViewHolder extends RecyclerView.ViewHolder
	{
		private TextView tNome;

		public GrupoViewHolder(View view)
		{
			super(view);
			this.tNome = view.findViewById(R.id.tNome);
		}
	}
}
