/*
 * Lists categories by name only. A tap on a row's button is passed to an optional delegate as the
 * row's index, which the caller maps back to its own list. The delegate is a public field read at
 * click time, so it may be assigned before or after binding.
 */
package br.com.altanix.rmeventosandroid.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.altanix.rmeventosandroid.R;
import br.com.altanix.rmeventosandroid.vo.CategoriaVO;

import java.util.List;

public class CategoriasAdapter extends RecyclerView.Adapter<CategoriasAdapter.ViewHolderCategoria>
{
	private List<CategoriaVO> categorias;
	private Context context;

	public CategoriasAdapter(Context context, List<CategoriaVO> categorias)
	{
		this.categorias = categorias;
		this.context = context;
	}

	@Override
	public ViewHolderCategoria onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_categoria, parent, false);
		return new ViewHolderCategoria(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolderCategoria holder, final int position)
	{
		holder.tNome.setText(categorias.get(position).nome);

		// Set anew on every bind so a recycled holder reports the position of its current item,
		// not of the one it held before.
		holder.button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Taps are ignored while no delegate is assigned.
				if (delegate != null)
				{
					delegate.onItemClick(position);
				}
			}
		});
	}

	@Override
	public int getItemCount()
	{
		return categorias.size();
	}

	public class ViewHolderCategoria extends RecyclerView.ViewHolder
	{
		private TextView tNome;
		private LinearLayout button;

		public ViewHolderCategoria(View view)
		{
			super(view);
			this.tNome = view.findViewById(R.id.tNome);
			this.button = view.findViewById(R.id.button);
		}
	}

	/**
	 * Null by default; assigning it is the only way for the owner to learn of taps.
	 */
	public OnClickItemDelegate delegate;

	public interface OnClickItemDelegate
	{
		void onItemClick(int position);
	}
}
