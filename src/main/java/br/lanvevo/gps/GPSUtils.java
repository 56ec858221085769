package br.lanvevo.gps;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import br.lanvevo.utils.AndroidUtils;
import br.lanvevo.utils.PermissionUtils;

public class GPSUtils {
	/** requestCode da tela de configuracoes de localizacao, tratado na onActivityResult da BaseActivity. */
	public static final int REQUEST_LOCATION_SETTINGS = 212;

	/**
	 * @return true se o provider GPS do aparelho esta ligado
	 */
	public static boolean testGPS(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * Alerta pedindo para ligar o GPS; o botao ok abre as configuracoes de localizacao.
	 */
	public static void showLigarGPSAlert(final Activity activity, int title, int msg, int ok) {
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton(ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						activity.startActivityForResult(intent, REQUEST_LOCATION_SETTINGS);
					}
				})
				.show();
	}

	/**
	 * @return a localizacao mais recente entre os providers ativos do LocationManager, ou null
	 * sem permissao de localizacao ou sem nenhuma localizacao conhecida
	 */
	public static Location getLastLocation() {
		Context context = AndroidUtils.getContext();
		if (context == null || !PermissionUtils.isGpsPermissionOk(context)) {
			return null;
		}
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return null;
		}
		Location best = null;
		try {
			for (String provider : lm.getProviders(true)) {
				Location location = lm.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			}
		} catch (SecurityException e) {
			return null;
		}
		return best;
	}
}
