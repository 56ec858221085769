/*
 * Wraps a GoogleApiClient for the location API. start stores the listener and connects,
 * onConnected then asks the Fused Location Provider for updates, and stop removes them and
 * disconnects. requestingUpdates records whether updates are active, so they are requested once
 * per connection and removed only if they were granted. Fused locations reach the screen's
 * LocationListener through an adapter listener that reads the current listener on each delivery.
 */
package br.lanvevo.utils;

import android.app.Activity;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

/**
 * GoogleApiClient com LocationServices.API. Com useFusedLocation, assim que conecta pede
 * atualizacoes ao Fused Location Provider e as entrega ao LocationListener da tela.
 */
public class GooglePlayServicesHelper {
	/**
	 * High-accuracy updates are requested about every 10 s but accepted as often as every 5 s when
	 * locations are available sooner.
	 */
	private static final long INTERVAL_MILLIS = 10000;
	private static final long FASTEST_INTERVAL_MILLIS = 5000;

	private final GoogleApiClient googleApiClient;
	private final boolean useFusedLocation;
	private LocationListener listener;
	private boolean requestingUpdates;

	/**
	 * Bridges the Play Services listener type to android.location.LocationListener; once stop
	 * clears listener, late locations are dropped.
	 */
	private final com.google.android.gms.location.LocationListener fusedListener = new com.google.android.gms.location.LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			LocationListener l = listener;
			if (l != null) {
				l.onLocationChanged(location);
			}
		}
	};

	public GooglePlayServicesHelper(Activity activity, boolean useFusedLocation) {
		this.useFusedLocation = useFusedLocation;
		this.googleApiClient = new GoogleApiClient.Builder(activity)
				.addApi(LocationServices.API)
				.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
					@Override
					public void onConnected(Bundle bundle) {
						requestLocationUpdates();
					}

					@Override
					public void onConnectionSuspended(int cause) {
						// A suspended connection loses its updates, so the flag is reset to let
						// the next onConnected request them again.
						requestingUpdates = false;
						LogUtil.logError("gps", "GoogleApiClient suspenso: " + cause);
					}
				})
				.addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
					@Override
					public void onConnectionFailed(ConnectionResult result) {
						LogUtil.logError("gps", "GoogleApiClient falhou: " + result);
					}
				})
				.build();
	}

	/**
	 * Conecta o cliente; as localizacoes (modo fused) vao para o listener.
	 */
	public void start(LocationListener listener) {
		this.listener = listener;
		// When the client is already connected, updates are requested here, because onConnected
		// will not fire again; while it is still connecting, onConnected makes the request.
		if (googleApiClient.isConnected()) {
			requestLocationUpdates();
		} else if (!googleApiClient.isConnecting()) {
			googleApiClient.connect();
		}
	}

	/**
	 * Para as atualizacoes e desconecta o cliente.
	 */
	public void stop() {
		if (requestingUpdates && googleApiClient.isConnected()) {
			LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, fusedListener);
		}
		requestingUpdates = false;
		listener = null;
		googleApiClient.disconnect();
	}

	public void onDestroy() {
		stop();
	}

	public GoogleApiClient getGoogleApiClient() {
		return googleApiClient;
	}

	/**
	 * @return a ultima localizacao do Fused Location Provider; null se desconectado ou sem permissao
	 */
	public Location getLastLocation() {
		if (!googleApiClient.isConnected()) {
			return null;
		}
		try {
			return LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
		} catch (SecurityException e) {
			return null;
		}
	}

	private void requestLocationUpdates() {
		// With useFusedLocation false, the client connects but never requests updates, so only
		// getLastLocation is useful.
		if (!useFusedLocation || listener == null || requestingUpdates || !googleApiClient.isConnected()) {
			return;
		}
		LocationRequest request = LocationRequest.create()
				.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
				.setInterval(INTERVAL_MILLIS)
				.setFastestInterval(FASTEST_INTERVAL_MILLIS);
		try {
			LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, request, fusedListener);
			requestingUpdates = true;
		} catch (SecurityException e) {
			LogUtil.logError("gps", "Sem permissao de localizacao: " + e.getMessage());
		}
	}
}
