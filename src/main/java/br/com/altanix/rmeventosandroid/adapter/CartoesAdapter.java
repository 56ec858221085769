/*
 * Shows each player's card totals. Each row has a team crest loaded by Picasso, the player's name,
 * an optional comment, and the yellow and red card counts. Rows come from adapter_cartao and are
 * filled from the list passed to the constructor.
 */
package br.com.altanix.rmeventosandroid.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.altanix.rmeventosandroid.R;
import br.com.altanix.rmeventosandroid.vo.AtletaVO;
import br.lanvevo.utils.StringUtils;

import com.squareup.picasso.Picasso;

import java.util.List;

public class CartoesAdapter extends RecyclerView.Adapter<CartoesAdapter.ViewHolderCartao>
{

	private final Context context;
	private final List<AtletaVO> atletas;

	public CartoesAdapter(Context context, List<AtletaVO> atletas)
	{
		this.context = context;
		this.atletas = atletas;
	}

	@Override
	public ViewHolderCartao onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_cartao, parent, false);
		return new ViewHolderCartao(view);
	}

	@Override
	public void onBindViewHolder(ViewHolderCartao holder, int position)
	{
		AtletaVO vo = atletas.get(position);

		Picasso.with(context)
				.load(vo.urlEscudo)
				.into(holder.imgTime);

		holder.tNome.setText(vo.nome);

		// Both branches set visibility because holders are recycled; a row without a comment could
		// otherwise keep the VISIBLE state and the old text of an earlier player. GONE also
		// removes the space the comment would take.
		if (StringUtils.isNotEmpty(vo.comentario))
		{
			holder.tComentario.setVisibility(View.VISIBLE);
			holder.tComentario.setText(vo.comentario);
		}
		else
		{
			holder.tComentario.setVisibility(View.GONE);
		}

		// The counts are shown as plain numbers; the layout ids use the plural names tAmarelos and
		// tVermelhos.
		holder.tAmarelo.setText(String.valueOf(vo.amarelos));
		holder.tVermelho.setText(String.valueOf(vo.vermelhos));
	}

	@Override
	public int getItemCount()
	{
		return this.atletas.size();
	}

	public class ViewHolderCartao extends RecyclerView.ViewHolder
	{
		private ImageView imgTime;
		private TextView tNome;
		private TextView tComentario;
		private TextView tAmarelo;
		private TextView tVermelho;

		public ViewHolderCartao(View view)
		{
			super(view);

			this.imgTime 	 	= 	view.findViewById(R.id.imgTime);
			this.tNome 		 	= 	view.findViewById(R.id.tNome);
			this.tComentario 	= 	view.findViewById(R.id.tComentario);
			this.tAmarelo 	 	= 	view.findViewById(R.id.tAmarelos);
			this.tVermelho 		= 	view.findViewById(R.id.tVermelhos);
		}
	}
}
