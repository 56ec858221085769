/*
 * Tests two system feeds that the base activity turns into hooks. Connectivity broadcasts are
 * reported to onConnectionChanged while the activity lives. For location, TelaGps chooses the
 * provider mode: with GPS off a settings dialog must appear, in GPS mode fixes arrive through
 * LocationManager until pause, and in fused mode a Google API client is used instead.
 */
package br.lanvevo;

import android.Manifest;
import android.app.Application;
import android.content.*;
import android.location.*;
import android.net.*;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import br.lanvevo.TelasTest.Tela;
import br.lanvevo.gps.GPSMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;

import static android.location.LocationManager.GPS_PROVIDER;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RedeLocalizacaoTest {

	public static class TelaGps extends Tela {
		/**
		 * Static so it can be chosen before Robolectric builds the activity; each case below sets
		 * it first.
		 */
		static GPSMode modo;

		/**
		 * Forced to true so the location code runs regardless of the activity's own setting.
		 */
		public boolean isGpsOn() { return true; }
		public GPSMode getGpsMode() { return modo; }
		public void onLocationChanged(Location l) { ev.add("local " + l.getLatitude()); }
	}

	@Test
	public void mudancaDeRede() {
		ActivityController<Tela> c = Robolectric.buildActivity(Tela.class).setup();
		Application app = RuntimeEnvironment.getApplication();
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		// Wi-Fi and connected: the hook must get true for both flags; with no active network, as
		// set below, it must get false for both.
		cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(getMainLooper()).idle();
		cm.setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(getMainLooper()).idle();
		c.pause().stop().destroy();
		// After destroy the receiver must be gone, so this broadcast adds nothing to ev.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(getMainLooper()).idle();
		assertEquals("[rede true true, rede false false]", c.get().ev.toString());
	}

	@Test
	public void localizacao() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		lm.setProviderEnabled(GPS_PROVIDER, false);
		TelaGps.modo = GPSMode.GPS_PROVIDER;
		ActivityController<TelaGps> c = Robolectric.buildActivity(TelaGps.class).setup();
		TelaGps a = c.get();
		// The GPS provider is disabled above, so the check fails.
		assertFalse(a.checkGPSOn());
		// The resume after pause must show the enable-GPS dialog exactly once.
		c.pause().resume();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, r.intent.getAction());
		// Its positive button must open the location settings screen for a result, with request
		// code 212.
		assertEquals(212, r.requestCode);

		// Com permissao e GPS ligado: LocationManager ate a pausa
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		lm.setProviderEnabled(GPS_PROVIDER, true);
		c = Robolectric.buildActivity(TelaGps.class).setup();
		a = c.get();
		// In GPS mode no Google API client is built.
		assertNull(a.getGoogleApiClient());
		lm.simulateLocation(local(-23));
		shadowOf(getMainLooper()).idle();
		// The simulated fix must arrive and must also be what getLastLocation returns.
		assertEquals(-23, a.getLastLocation().getLatitude(), 0);
		c.pause();
		// passa o intervalo minimo de 1 s pedido pelo GpsHelper
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		lm.simulateLocation(local(-22));
		shadowOf(getMainLooper()).idle();
		// The -22 fix came after pause, so only the first fix reached onLocationChanged.
		assertEquals("[local -23.0]", a.ev.toString());

		// Modo fused: Play Services (desconectado aqui), que tambem responde getLastLocation
		TelaGps.modo = GPSMode.FUSION_LOCATION_PROVIDER;
		a = Robolectric.buildActivity(TelaGps.class).setup().get();
		// Fused mode builds the client on setup, connecting or connected; with no fix it has no
		// last location.
		assertNotNull(a.getGoogleApiClient());
		assertTrue(a.getGoogleApiClient().isConnecting() || a.getGoogleApiClient().isConnected());
		assertNull(a.getLastLocation());
	}

	static Location local(double lat) {
		Location l = new Location(GPS_PROVIDER);
		l.setLatitude(lat);
		// Stamps the fix with the current elapsed-realtime time instead of leaving it at zero.
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return l;
	}
}
