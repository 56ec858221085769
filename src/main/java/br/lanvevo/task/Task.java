package br.lanvevo.task;

/**
 * Tarefa executada pelo {@link br.lanvevo.utils.TaskManager}: preExecute e updateView rodam na
 * thread principal, execute em uma thread de fundo.
 */
public interface Task {
	void preExecute() throws Exception;

	void execute() throws Exception;

	void updateView();
}
