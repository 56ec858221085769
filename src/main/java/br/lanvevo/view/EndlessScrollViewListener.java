package br.lanvevo.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import br.lanvevo.adapter.BaseRecyclerViewAdapter;

import java.util.List;

/**
 * Scroll infinito: quando o ultimo item visivel chega a visibleThreshold itens do fim, chama
 * {@link Callback#onLoadMore()} uma vez. So chama de novo depois que a lista cresceu alem do tamanho
 * que tinha naquele momento. Com showLoading, o adapter mostra a linha de carregamento enquanto isso.
 */
public class EndlessScrollViewListener extends RecyclerView.OnScrollListener {
	private static final int DEFAULT_VISIBLE_THRESHOLD = 5;

	private final List<?> lista;
	private final int visibleThreshold;
	private final boolean showLoading;
	private final BaseRecyclerViewAdapter adapter;
	private Callback delegate;
	private boolean loading;
	private int sizeWhenLoading;

	public interface Callback {
		void onLoadMore();
	}

	public EndlessScrollViewListener(Context context, List<?> lista, int visibleThreshold, boolean showLoading, BaseRecyclerViewAdapter adapter) {
		this.lista = lista;
		this.visibleThreshold = visibleThreshold;
		this.showLoading = showLoading;
		this.adapter = adapter;
	}

	public EndlessScrollViewListener(Context context, List<?> lista, boolean showLoading, BaseRecyclerViewAdapter adapter) {
		this(context, lista, DEFAULT_VISIBLE_THRESHOLD, showLoading, adapter);
	}

	public EndlessScrollViewListener(Context context, List<?> lista, int visibleThreshold) {
		this(context, lista, visibleThreshold, false, null);
	}

	public EndlessScrollViewListener(Context context, List<?> lista) {
		this(context, lista, DEFAULT_VISIBLE_THRESHOLD);
	}

	public void setDelegate(Callback delegate) {
		this.delegate = delegate;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		if (loading) {
			if (lista.size() <= sizeWhenLoading) {
				return;
			}
			loading = false;
			setAdapterLoading(recyclerView, false);
		}

		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		if (delegate == null || !(layoutManager instanceof LinearLayoutManager)) {
			return;
		}
		int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
		if (lastVisible + visibleThreshold >= layoutManager.getItemCount()) {
			loading = true;
			sizeWhenLoading = lista.size();
			setAdapterLoading(recyclerView, true);
			delegate.onLoadMore();
		}
	}

	/**
	 * O adapter nao pode mudar dentro do callback de scroll: a mudanca e postada.
	 */
	private void setAdapterLoading(RecyclerView recyclerView, final boolean show) {
		if (showLoading && adapter != null) {
			recyclerView.post(new Runnable() {
				@Override
				public void run() {
					adapter.setShowLoading(show);
				}
			});
		}
	}
}
