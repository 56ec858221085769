/*
 * Requests location updates from the LocationManager for the provider chosen by GPSMode, delivered
 * on the main looper. Only one listener is held: start stops the previous one first, and stop
 * removes it.
 */
package br.lanvevo.utils;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import br.lanvevo.gps.GPSMode;

/**
 * Atualizacoes de localizacao pelo LocationManager, no provider do {@link GPSMode}
 * (NETWORK_PROVIDER usa a rede; os demais, o GPS).
 */
public class GpsHelper {
	private static final long MIN_TIME_MILLIS = 1000;
	private static final float MIN_DISTANCE_METERS = 0;

	private final LocationManager locationManager;
	private final String provider;
	private LocationListener listener;

	public GpsHelper(Context context, GPSMode mode) {
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// FUSION_LOCATION_PROVIDER also maps to GPS_PROVIDER here.
		this.provider = mode == GPSMode.NETWORK_PROVIDER ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
	}

	public void start(LocationListener listener) {
		stop();
		try {
			// At most one update per second and no minimum distance, so updates keep coming while
			// standing still.
			locationManager.requestLocationUpdates(provider, MIN_TIME_MILLIS, MIN_DISTANCE_METERS, listener, Looper.getMainLooper());
			// Stored only after the request succeeds, so stop never removes a listener that was
			// never registered.
			this.listener = listener;
		} catch (SecurityException e) {
			LogUtil.logError("gps", "Sem permissao de localizacao: " + e.getMessage());
		} catch (IllegalArgumentException e) {
			LogUtil.logError("gps", "Provider indisponivel: " + provider);
		}
	}

	public void stop() {
		if (listener != null) {
			locationManager.removeUpdates(listener);
			listener = null;
		}
	}

	public void onDestroy() {
		stop();
	}
}
