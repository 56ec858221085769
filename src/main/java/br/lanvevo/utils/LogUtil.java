package br.lanvevo.utils;

import android.util.Log;

import br.lanvevo.BaseApplication;

/**
 * Log com a tag da aplicacao ({@link BaseApplication#getTag()}).
 */
public class LogUtil {
	/** Chave geral do log de debug; os erros sao sempre registrados. */
	private static final boolean LOG_ON = true;

	public static boolean isLogOn() {
		return LOG_ON;
	}

	public static void log(String msg) {
		log(getTag(), msg);
	}

	public static void log(String tag, String msg) {
		if (isLogOn()) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void logError(String msg, Throwable e) {
		Log.e(getTag(), String.valueOf(msg), e);
	}

	public static void logError(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	private static String getTag() {
		BaseApplication app = BaseApplication.getInstance();
		String tag = app != null ? app.getTag() : null;
		return tag != null ? tag : "lanvevo";
	}
}
