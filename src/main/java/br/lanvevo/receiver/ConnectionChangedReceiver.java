/*
 * Broadcast receiver that registers itself for connectivity changes while a delegate is set, and
 * reports whether a network is connected and whether it is Wi-Fi. setDelegate controls
 * registration, and it keeps the context used to register so that the same context unregisters.
 */
package br.lanvevo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Avisa o delegate quando a conexao de rede muda.
 */
public class ConnectionChangedReceiver extends BroadcastReceiver {

	public interface ConnectionChangedReceiverDelegate {
		void onConnectionChanged(boolean state, boolean isWifi);
	}

	private ConnectionChangedReceiverDelegate delegate;
	private Context registeredContext;

	/**
	 * Com um delegate, registra este receiver no context (uma vez) para CONNECTIVITY_ACTION;
	 * com null, cancela o registro.
	 */
	public void setDelegate(Context context, ConnectionChangedReceiverDelegate delegate) {
		this.delegate = delegate;
		// registeredContext prevents a second registration when a new delegate replaces an old
		// one.
		if (delegate != null && registeredContext == null) {
			context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			registeredContext = context;
		} else if (delegate == null && registeredContext != null) {
			try {
				registeredContext.unregisterReceiver(this);
			} catch (IllegalArgumentException e) {
				// Ja nao estava registrado.
			}
			registeredContext = null;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Copied to a local so that the null check and the call use the same delegate.
		ConnectionChangedReceiverDelegate d = delegate;
		if (d == null) {
			return;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
		boolean connected = info != null && info.isConnected();
		// isWifi can be true only when connected; with no active network, both flags are false.
		d.onConnectionChanged(connected, connected && info.getType() == ConnectivityManager.TYPE_WIFI);
	}
}
