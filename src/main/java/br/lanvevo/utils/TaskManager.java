package br.lanvevo.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import br.lanvevo.task.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * Executa as {@link Task}s de uma tela: preExecute e updateView na thread principal, execute em uma
 * thread de fundo. Mostra o progresso (view ou ProgressDialog) enquanto a task roda. Uma task cancelada
 * (cancelTasks, onDestroy ou dialog cancelado) nao chega a updateView.
 */
public class TaskManager {
	private static final String TAG = "TaskManager";
	private static final String MSG_SEM_CONEXAO = "Sem conexão com a internet.";

	private final Activity activity;
	private final Fragment fragment;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Execucao> execucoes = new ArrayList<Execucao>();

	/**
	 * Pode ser criado antes da onCreate da activity: ela so e usada quando uma task inicia.
	 */
	public TaskManager(Activity activity) {
		this.activity = activity;
		this.fragment = null;
	}

	/**
	 * As views de progresso sao procuradas em fragment.getView().
	 */
	public TaskManager(Fragment fragment) {
		this.activity = null;
		this.fragment = fragment;
	}

	public static class TaskParams {
		private int progressId;
		private boolean showProgress;
		private int dialogString;
		private boolean forceShowDialog;
		private boolean offline;
		private boolean dialogCancellable;

		/** Resource ID da view de progresso, mostrada enquanto a task roda e escondida (GONE) ao fim. */
		public void setProgressId(int progressId) {
			this.progressId = progressId;
		}

		/** Mostra o progresso: a view de progressId ou, sem ela, um ProgressDialog. */
		public void setShowProgress(boolean showProgress) {
			this.showProgress = showProgress;
		}

		/** Resource ID da mensagem do ProgressDialog. */
		public void setDialogString(int dialogString) {
			this.dialogString = dialogString;
		}

		/** Mostra o ProgressDialog mesmo que exista a view de progresso. */
		public void setForceShowDialog(boolean forceShowDialog) {
			this.forceShowDialog = forceShowDialog;
		}

		/** Task que nao precisa de conexao; as demais so rodam com a rede conectada. */
		public void setOffline(boolean offline) {
			this.offline = offline;
		}

		/** O ProgressDialog pode ser cancelado pelo usuario, o que cancela a task. */
		public void setDialogCancellable(boolean dialogCancellable) {
			this.dialogCancellable = dialogCancellable;
		}
	}

	private static class Execucao {
		final Task task;
		final TaskParams params;
		volatile boolean cancelada;
		Thread thread;
		View progress;
		ProgressDialog dialog;

		Execucao(Task task, TaskParams params) {
			this.task = task;
			this.params = params;
		}
	}

	public void startTask(Task task, TaskParams params) {
		final Execucao execucao = new Execucao(task, params != null ? params : new TaskParams());
		synchronized (execucoes) {
			execucoes.add(execucao);
		}
		Runnable iniciar = new Runnable() {
			@Override
			public void run() {
				iniciar(execucao);
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			iniciar.run();
		} else {
			handler.post(iniciar);
		}
	}

	/**
	 * Cancela as tasks pendentes: nenhuma chega mais a updateView, e o progresso e escondido.
	 * @param mayInterruptIfRunning interrompe tambem as threads de fundo
	 */
	public void cancelTasks(boolean mayInterruptIfRunning) {
		List<Execucao> pendentes;
		synchronized (execucoes) {
			pendentes = new ArrayList<Execucao>(execucoes);
			execucoes.clear();
		}
		for (Execucao execucao : pendentes) {
			execucao.cancelada = true;
			esconderProgresso(execucao);
			if (mayInterruptIfRunning && execucao.thread != null) {
				execucao.thread.interrupt();
			}
		}
	}

	public void onDestroy() {
		cancelTasks(true);
	}

	private void iniciar(final Execucao execucao) {
		Activity a = getActivity();
		if (execucao.cancelada || a == null) {
			remover(execucao);
			return;
		}
		if (!execucao.params.offline && !isConectado(a)) {
			remover(execucao);
			LogUtil.log(TAG, MSG_SEM_CONEXAO);
			ToastUtils.toast(a, MSG_SEM_CONEXAO);
			return;
		}

		mostrarProgresso(a, execucao);
		try {
			execucao.task.preExecute();
		} catch (Exception e) {
			finalizar(execucao, e);
			return;
		}

		execucao.thread = new Thread(new Runnable() {
			@Override
			public void run() {
				Throwable erro = null;
				try {
					execucao.task.execute();
				} catch (Throwable e) {
					erro = e;
				}
				final Throwable erroFinal = erro;
				handler.post(new Runnable() {
					@Override
					public void run() {
						finalizar(execucao, erroFinal);
					}
				});
			}
		}, TAG);
		execucao.thread.start();
	}

	private void finalizar(Execucao execucao, Throwable erro) {
		remover(execucao);
		esconderProgresso(execucao);
		Activity a = getActivity();
		if (execucao.cancelada || a == null) {
			return;
		}
		if (erro != null) {
			LogUtil.logError(TAG + ": " + erro.getMessage(), erro);
			ToastUtils.toast(a, erro.getMessage() != null ? erro.getMessage() : erro.toString());
			return;
		}
		execucao.task.updateView();
	}

	private void mostrarProgresso(Activity a, final Execucao execucao) {
		TaskParams params = execucao.params;
		View progress = params.progressId != 0 ? findViewById(params.progressId) : null;

		if (params.forceShowDialog || (params.showProgress && progress == null)) {
			if (a.isFinishing()) {
				return;
			}
			ProgressDialog dialog = new ProgressDialog(a);
			if (params.dialogString != 0) {
				dialog.setMessage(a.getString(params.dialogString));
			}
			dialog.setCancelable(params.dialogCancellable);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface d) {
					execucao.cancelada = true;
					remover(execucao);
				}
			});
			dialog.show();
			execucao.dialog = dialog;
		} else if (params.showProgress) {
			progress.setVisibility(View.VISIBLE);
			execucao.progress = progress;
		}
	}

	private void esconderProgresso(Execucao execucao) {
		if (execucao.dialog != null) {
			try {
				execucao.dialog.dismiss();
			} catch (RuntimeException e) {
				// A janela da activity ja foi fechada.
			}
			execucao.dialog = null;
		}
		if (execucao.progress != null) {
			execucao.progress.setVisibility(View.GONE);
			execucao.progress = null;
		}
	}

	private void remover(Execucao execucao) {
		synchronized (execucoes) {
			execucoes.remove(execucao);
		}
	}

	private Activity getActivity() {
		return fragment != null ? fragment.getActivity() : activity;
	}

	private View findViewById(int id) {
		if (fragment != null) {
			View root = fragment.getView();
			return root != null ? root.findViewById(id) : null;
		}
		return activity.findViewById(id);
	}

	private static boolean isConectado(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
			return info != null && info.isConnected();
		} catch (SecurityException e) {
			// Sem ACCESS_NETWORK_STATE nao da para saber: deixa a task tentar.
			return true;
		}
	}
}
