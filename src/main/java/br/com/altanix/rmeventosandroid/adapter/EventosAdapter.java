/*
 * Lists match events. Each row shows the athlete's team crest and name, an optional minute and
 * half, and one icon picked by the event kind. The switch decides which of four indicator views is
 * shown for each event.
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
import br.com.altanix.rmeventosandroid.vo.EventoVO;

import com.squareup.picasso.Picasso;

import java.util.List;

public class EventosAdapter extends RecyclerView.Adapter<EventosAdapter.ViewHolderEvento>
{

	private final Context context;
	private final List<EventoVO> eventos;

	public EventosAdapter(Context context, List<EventoVO> eventos)
	{
		this.context = context;
		this.eventos = eventos;
	}

	@Override
	public ViewHolderEvento onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_evento, parent, false);
		return new ViewHolderEvento(view);
	}

	@Override
	public void onBindViewHolder(ViewHolderEvento holder, int position)
	{
		EventoVO vo = eventos.get(position);

		// The event must carry a non-null athlete, since both the crest URL and the name are read
		// from it.
		Picasso.with(context)
				.load(vo.atleta.urlEscudo)
				.into(holder.imgTime);

		if (vo.minuto != null && vo.tempo != null)
		{
			holder.tTempo.setVisibility(View.VISIBLE);
			// For example, minute 23 and half 2 gives "23'" on one line and "2T" on the next.
			holder.tTempo.setText(vo.minuto + "'" + "\n" + vo.tempo + "T");
		}
		else
		{
			// INVISIBLE, not GONE, keeps the slot's width, so names stay aligned whether or not a
			// time is known.
			holder.tTempo.setVisibility(View.INVISIBLE);
		}

		holder.tNome.setText(vo.atleta.nome);

		// All icons are hidden first because holders are recycled; without this an earlier event's
		// icon would stay on screen next to the new one.
		holder.gol.setVisibility(View.GONE);
		holder.golContra.setVisibility(View.GONE);
		holder.amarelo.setVisibility(View.GONE);
		holder.vermelho.setVisibility(View.GONE);

		// The kind must be non-null, as a switch on a null String throws NullPointerException. A
		// kind matching no case leaves all four icons hidden.
		switch (vo.tipo)
		{
			case "GOL_CONTRA":
				// gol contra
				holder.golContra.setVisibility(View.VISIBLE);
				break;

			case "GOL":
				// gol
				holder.gol.setVisibility(View.VISIBLE);
				break;

			case "CARTAO_AMARELO":
				// cartão amarelo
				holder.amarelo.setVisibility(View.VISIBLE);
				break;

			case "CARTAO_VERMELHO":
				// cartão vermelho
				holder.vermelho.setVisibility(View.VISIBLE);
				break;
		}
	}

	@Override
	public int getItemCount()
	{
		return this.eventos.size();
	}

	public class ViewHolderEvento extends RecyclerView.ViewHolder
	{
		private ImageView imgTime;
		private TextView tTempo;
		private TextView tNome;
		private View amarelo;
		private View vermelho;
		private View gol;
		private View golContra;

		public ViewHolderEvento(View view)
		{
			super(view);

			this.imgTime 		= 	view.findViewById(R.id.imgTime);
			this.tTempo 		= 	view.findViewById(R.id.tTempo);
			this.tNome 			= 	view.findViewById(R.id.tNome);
			this.amarelo 		= 	view.findViewById(R.id.amarelo);
			this.vermelho 		= 	view.findViewById(R.id.vermelho);
			this.gol 			= 	view.findViewById(R.id.gol);
			this.golContra 		= 	view.findViewById(R.id.gol_contra);
		}
	}
}
