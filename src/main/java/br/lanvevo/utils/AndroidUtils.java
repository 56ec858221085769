package br.lanvevo.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

public class AndroidUtils {
	private static Context context;

	/**
	 * Chamado por {@link br.lanvevo.BaseApplication#onCreate()} com o contexto da aplicacao.
	 */
	public static void setContext(Context c) {
		context = c;
	}

	public static Context getContext() {
		return context;
	}

	public static int getWidthPixels() {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	/**
	 * @return true se o processo desta aplicacao esta em primeiro plano (uma tela dela esta na frente).
	 * Ao sair pelo botao Home, quando a onStop chega o processo ja nao esta mais em primeiro plano.
	 */
	public static boolean isMyApplicationTaskOnTop() {
		if (context == null) {
			return false;
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
		if (processes == null) {
			return false;
		}
		String packageName = context.getPackageName();
		for (ActivityManager.RunningAppProcessInfo p : processes) {
			if (p.pid == Process.myPid() || packageName.equals(p.processName)) {
				return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}
}
