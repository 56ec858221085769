package br.lanvevo.task;

/**
 * Task com preExecute e updateView vazios; basta implementar execute.
 */
public abstract class BaseTask implements Task {
	@Override
	public void preExecute() throws Exception {
	}

	@Override
	public void updateView() {
	}
}
