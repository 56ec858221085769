/*
 * Feeds a RecyclerView with a ranked list of players. Each row is inflated from
 * adapter_artilharia, and binding fills in the player's crest image (loaded by Picasso), name and
 * goal count. The rank comes from the list position, so the order of the list passed in decides
 * the ranks shown.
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

import com.squareup.picasso.Picasso;

import java.util.List;

public class ArtilhariaAdapter extends RecyclerView.Adapter<ArtilhariaAdapter.ViewHolderAtleta>
{

	private final Context context;
	private final List<AtletaVO> atletas;

	public ArtilhariaAdapter(Context context, List<AtletaVO> atletas)
	{
		this.context = context;
		this.atletas = atletas;
	}

	@Override
	public ViewHolderAtleta onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_artilharia, parent, false);
		return new ViewHolderAtleta(view);
	}

	@Override
	public void onBindViewHolder(ViewHolderAtleta holder, int position)
	{
		// The list is read by position on each bind, so the list passed to the constructor must
		// stay in sync with the counts the RecyclerView was told about.
		AtletaVO vo = atletas.get(position);

		Picasso.with(context)
				.load(vo.urlEscudo)
				.into(holder.imgTime);

		// The sum runs before the concatenation because evaluation goes left to right, so index 2
		// shows "3º" rather than "21º".
		holder.tPosicao.setText(position + 1 + "º");
		holder.tNome.setText(vo.nome);
		holder.tGols.setText(String.valueOf(vo.gols));
	}

	@Override
	public int getItemCount()
	{
		return this.atletas.size();
	}

	public class ViewHolderAtleta extends RecyclerView.ViewHolder
	{
		private ImageView imgTime;
		private TextView tPosicao;
		private TextView tNome;
		private TextView tGols;

		public ViewHolderAtleta(View view)
		{
			// The ids looked up here must exist in adapter_artilharia, or the field stays null and
			// binding fails on it.
			super(view);

			this.imgTime 	 = 	view.findViewById(R.id.imgTime);
			this.tPosicao 	 = 	view.findViewById(R.id.tPosicao);
			this.tNome 		 = 	view.findViewById(R.id.tNome);
			this.tGols 		 = 	view.findViewById(R.id.tGols);
		}
	}
}
