/*
 * Shows a match schedule in which the list mixes date header rows and game rows. Each item's
 * isHeader flag picks the view type, and that type drives both the inflated layout and which views
 * the holder looks up. Binding checks the same type again, so a holder only touches the views it
 * found. A game row shows teams, scores, venue, an optional note, crests with placeholders and a
 * second-phase marker. A tap on the row's button is passed to an optional delegate.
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
import android.widget.Toast;

import br.com.altanix.rmeventosandroid.R;
import br.com.altanix.rmeventosandroid.vo.JogoVO;
import br.lanvevo.utils.StringUtils;

import com.squareup.picasso.Picasso;

import java.util.List;

public class JogoAdapter extends RecyclerView.Adapter<JogoAdapter.ViewHolderJogo>
{
	/**
	 * View type codes returned by getItemViewType and handed to the holder constructor; HEADER is
	 * 0 and ROW is 1.
	 */
	public static final int HEADER = 0;
	public static final int ROW = 1;
	private Context context;
	private List<JogoVO> jogos;

	public JogoAdapter(Context context, List<JogoVO> jogos)
	{
		this.jogos = jogos;
		this.context = context;
	}

	@Override
	public ViewHolderJogo onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// Any view type other than HEADER gets the game layout.
		int layoutId = (viewType == HEADER) ? R.layout.adapter_jogo_header : R.layout.adapter_jogo;

		View view = LayoutInflater.from(context).inflate( layoutId, parent, false);

		return new ViewHolderJogo(view, viewType);
	}

	@Override
	public void onBindViewHolder(ViewHolderJogo holder, int position)
	{
		final JogoVO jogoVO = jogos.get(position);

		// The type is taken again from the item so binding uses the same views the holder looked
		// up; a header holder leaves all game fields null.
		int viewType = getItemViewType(position);
		if( viewType == HEADER )
		{
			holder.tDataHeader.setText( jogoVO.data);
		}
		else if( viewType == ROW )
		{
			holder.tData.setText(jogoVO.data);
			// The same date text goes to a second view as well as the visible one.
			holder.tDataInvisible.setText(jogoVO.data);
			holder.tTime1.setText(jogoVO.timeA);
			holder.tTime2.setText(jogoVO.timeB);
			holder.tResult1.setText(jogoVO.resultadoA);
			holder.tResult2.setText(jogoVO.resultadoB);

			// A venue of exactly "-" is shown as "local não informado"; any other value, empty
			// included, is shown as given.
			holder.tLocal.setText(StringUtils.equals(jogoVO.local, "-") ? "local não informado" : jogoVO.local);
			// INVISIBLE, not GONE, keeps the marker's space so rows with and without it line up.
			holder.imgSegundaFase.setVisibility(jogoVO.segundaFase ? View.VISIBLE : View.INVISIBLE );
			// Tapping the marker shows a long toast from the segunda_fase string resource, even
			// while the marker is invisible is not relevant since invisible views take no taps.
			holder.imgSegundaFase.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Toast.makeText(context, R.string.segunda_fase, Toast.LENGTH_LONG).show();
				}
			});

			if (StringUtils.isNotEmpty(jogoVO.observacao))
			{
				holder.tObservacao.setVisibility(View.VISIBLE);
				holder.tObservacao.setText(jogoVO.observacao);
			}
			else
			{
				holder.tObservacao.setVisibility(View.GONE);
			}

			// When a crest is empty no image is requested: the pending load of the game bound before
			// is cancelled and the placeholder is shown.
			if (StringUtils.isNotEmpty(jogoVO.escudoA))
			{
				Picasso.with(context)
						.load(jogoVO.escudoA)
						.placeholder(R.drawable.placeholder_escudo)
					.into(holder.imgTime1);
			}
			else
			{
				Picasso.with(context).cancelRequest(holder.imgTime1);
				holder.imgTime1.setImageResource(R.drawable.placeholder_escudo);
			}
			if (StringUtils.isNotEmpty(jogoVO.escudoB))
			{
				Picasso.with(context)
					.load(jogoVO.escudoB)
						.placeholder(R.drawable.placeholder_escudo)
					.into(holder.imgTime2);
			}
			else
			{
				Picasso.with(context).cancelRequest(holder.imgTime2);
				holder.imgTime2.setImageResource(R.drawable.placeholder_escudo);
			}

			// The listener is attached only if a delegate exists when the row is bound, so one
			// assigned later affects only rows bound after that.
			if (this.delegate != null)
			{
				holder.button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// The final local passes the game the row was bound with, not the one at
						// its position at click time.
						delegate.onItemClick(jogoVO);
					}
				});
			}
		}
	}

	@Override
	public int getItemViewType(int position)
	{
		// Each item's own flag decides the type, so headers may sit anywhere in the list.
		return (jogos.get(position).isHeader) ? HEADER : ROW;
	}

	@Override
	public int getItemCount()
	{
		return this.jogos.size();
	}

	public class ViewHolderJogo extends RecyclerView.ViewHolder
	{
		private LinearLayout button;
		private TextView tData;
		private TextView tDataInvisible;
		private TextView tTime1;
		private TextView tTime2;
		private ImageView imgTime1;
		private ImageView imgTime2;
		private TextView tResult1;
		private TextView tResult2;
		private TextView tLocal;
		private TextView tObservacao;
		private ImageView imgSegundaFase;
		private TextView tDataHeader;

		public ViewHolderJogo(View view, int viewtype)
		{
			super(view);

			// Only the views of the given type are looked up, because the other layout lacks those
			// ids.
			if( viewtype == ROW )
			{
				this.button = view.findViewById(R.id.button);
				this.tData = view.findViewById(R.id.tData);
				this.tDataInvisible = view.findViewById(R.id.tDataInvisible);
				this.tTime1 = view.findViewById(R.id.tTime1);
				this.tTime2 = view.findViewById(R.id.tTime2);
				this.imgTime1 = view.findViewById(R.id.imgTime1);
				this.imgTime2 = view.findViewById(R.id.imgTime2);
				this.tResult1 = view.findViewById(R.id.tResult1);
				this.tResult2 = view.findViewById(R.id.tResult2);
				this.tLocal = view.findViewById(R.id.tLocal);
				this.tObservacao = view.findViewById(R.id.tObservacao);
				this.imgSegundaFase = view.findViewById(R.id.imgSegundaFase);
			}
			else if( viewtype == HEADER )
			{
				this.tDataHeader = view.findViewById(R.id.tDataHeader);
			}
		}
	}

	/**
	 * Null by default; the owner assigns it to receive the tapped game.
	 */
	public OnClickItemDelegate delegate;

	public interface OnClickItemDelegate
	{
		void onItemClick(JogoVO item);
	}
}
