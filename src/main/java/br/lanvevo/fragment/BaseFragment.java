package br.lanvevo.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import br.lanvevo.task.Task;
import br.lanvevo.utils.IntentUtils;
import br.lanvevo.utils.TaskManager;
import br.livroandroid.utils.R;

/**
 * Fragment base: tasks com progresso na view do fragment, canceladas na onPause e na onDestroy,
 * e utilitarios de visibilidade e navegacao.
 */
public class BaseFragment extends Fragment {

	private final TaskManager taskManager = new TaskManager(this);

	/**
	 * Executa a task mostrando a view progressId (procurada em getView()) enquanto ela roda.
	 */
	public void startTask(Task task, int progressId) {
		TaskManager.TaskParams taskParams = new TaskManager.TaskParams();
		taskParams.setProgressId(progressId);
		taskParams.setShowProgress(true);
		taskParams.setDialogString(R.string.msg_aguarde);
		taskManager.startTask(task, taskParams);
	}

	protected void showView(int viewId) {
		showView(findViewById(viewId));
	}

	protected void showView(View view) {
		setVisibility(view, View.VISIBLE);
	}

	protected void goneView(int viewId) {
		goneView(findViewById(viewId));
	}

	protected void goneView(View view) {
		setVisibility(view, View.GONE);
	}

	public void show(Class<? extends Activity> clazz, Bundle args) {
		Activity activity = getActivity();
		if (activity != null) {
			IntentUtils.show(activity, clazz, args);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		taskManager.cancelTasks(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		taskManager.onDestroy();
	}

	private View findViewById(int viewId) {
		View root = getView();
		return root != null ? root.findViewById(viewId) : null;
	}

	/**
	 * Altera a visibilidade na thread principal (na hora, se ja estiver nela).
	 */
	private void setVisibility(final View view, final int visibility) {
		Activity activity = getActivity();
		if (view != null && activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					view.setVisibility(visibility);
				}
			});
		}
	}
}
