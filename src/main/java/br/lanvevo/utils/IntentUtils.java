/*
 * Builds explicit intents for an activity class, copying the optional Bundle as extras, and starts
 * them normally, for a result, or with CLEAR_TOP. Every variant goes through newIntent.
 */
package br.lanvevo.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class IntentUtils {
	public static void show(Activity activity, Class<? extends Activity> clazz) {
		show(activity, clazz, null);
	}

	public static void show(Activity activity, Class<? extends Activity> clazz, Bundle args) {
		activity.startActivity(newIntent(activity, clazz, args));
	}

	public static void showForResult(Activity activity, Class<? extends Activity> clazz, Bundle args, int requestCode) {
		// The result comes back to this activity's onActivityResult with the same requestCode.
		activity.startActivityForResult(newIntent(activity, clazz, args), requestCode);
	}

	/**
	 * Abre a activity com FLAG_ACTIVITY_CLEAR_TOP: se ela ja estiver na pilha, as de cima sao fechadas.
	 */
	public static void showTop(Activity activity, Class<? extends Activity> clazz) {
		showTop(activity, clazz, null);
	}

	public static void showTop(Activity activity, Class<? extends Activity> clazz, Bundle args) {
		Intent intent = newIntent(activity, clazz, args);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	private static Intent newIntent(Activity activity, Class<? extends Activity> clazz, Bundle args) {
		Intent intent = new Intent(activity, clazz);
		// A null Bundle adds no extras.
		if (args != null) {
			intent.putExtras(args);
		}
		return intent;
	}
}
