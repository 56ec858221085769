package br.lanvevo.utils;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

public class AlertUtils {
	public static void alert(Activity activity, int message) {
		alert(activity, 0, message);
	}

	/**
	 * Mostra um AlertDialog com a mensagem e um botao OK que apenas fecha o alerta.
	 * @param title Resource ID do titulo, ou 0 para nenhum
	 */
	public static void alert(Activity activity, int title, int message) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		if (title != 0) {
			builder.setTitle(title);
		}
		builder.setMessage(message)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
