package br.lanvevo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Adapter que pode mostrar uma linha de carregamento (um ProgressBar) depois dos itens, usada pelo
 * {@link br.lanvevo.view.EndlessScrollViewListener}. As subclasses informam os itens por
 * getListItemCount, onCreateItemViewHolder e onBindItemViewHolder.
 */
public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/** viewType da linha de carregamento; os tipos das subclasses devem ser outros. */
	protected static final int VIEW_TYPE_LOADING = -1;

	private boolean showLoading;

	/** @return quantidade de itens, sem a linha de carregamento */
	public abstract int getListItemCount();

	public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

	public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

	/** viewType do item em position; por padrao 0. */
	public int getListItemViewType(int position) {
		return 0;
	}

	/**
	 * Mostra ou esconde a linha de carregamento no fim da lista.
	 */
	public void setShowLoading(boolean showLoading) {
		if (this.showLoading == showLoading) {
			return;
		}
		this.showLoading = showLoading;
		if (showLoading) {
			notifyItemInserted(getListItemCount());
		} else {
			notifyItemRemoved(getListItemCount());
		}
	}

	@Override
	public int getItemCount() {
		return getListItemCount() + (showLoading ? 1 : 0);
	}

	@Override
	public int getItemViewType(int position) {
		return showLoading && position == getListItemCount() ? VIEW_TYPE_LOADING : getListItemViewType(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType != VIEW_TYPE_LOADING) {
			return onCreateItemViewHolder(parent, viewType);
		}
		FrameLayout frame = new FrameLayout(parent.getContext());
		frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		ProgressBar progress = new ProgressBar(parent.getContext());
		progress.setIndeterminate(true);
		frame.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		return new RecyclerView.ViewHolder(frame) {
		};
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder.getItemViewType() != VIEW_TYPE_LOADING) {
			onBindItemViewHolder(holder, position);
		}
	}
}
