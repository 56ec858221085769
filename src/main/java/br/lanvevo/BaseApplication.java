package br.lanvevo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import br.lanvevo.db.DatabaseHelper;
import br.lanvevo.push.PushNotificationVO;
import br.lanvevo.utils.AndroidUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

/**
 * Application base: guarda a instancia, entrega o tick de 1 segundo aos listeners registrados
 * e fornece o Bus e o Tracker do Analytics.
 */
public abstract class BaseApplication extends Application {
	private static final long TICK_INTERVAL_MILLIS = 1000;

	private static BaseApplication instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<TickListener> tickListeners = new ArrayList<TickListener>();
	private Bus bus;
	private Tracker tracker;

	public interface TickListener {
		void tick();
	}

	private final Runnable tickRunnable = new Runnable() {
		@Override
		public void run() {
			List<TickListener> copy;
			synchronized (BaseApplication.this) {
				copy = new ArrayList<TickListener>(tickListeners);
			}
			// A copia deixa um listener se remover (ou adicionar outro) dentro do tick.
			for (TickListener l : copy) {
				l.tick();
			}
			synchronized (BaseApplication.this) {
				handler.removeCallbacks(this);
				if (!tickListeners.isEmpty()) {
					handler.postDelayed(this, TICK_INTERVAL_MILLIS);
				}
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		AndroidUtils.setContext(this);
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	/**
	 * Registra o listener; enquanto houver algum, todos recebem tick() a cada segundo na thread principal.
	 */
	public synchronized void addListener(TickListener listener) {
		if (listener == null || tickListeners.contains(listener)) {
			return;
		}
		tickListeners.add(listener);
		if (tickListeners.size() == 1) {
			handler.removeCallbacks(tickRunnable);
			handler.postDelayed(tickRunnable, TICK_INTERVAL_MILLIS);
		}
	}

	public synchronized void removeListener(TickListener listener) {
		tickListeners.remove(listener);
		if (tickListeners.isEmpty()) {
			handler.removeCallbacks(tickRunnable);
		}
	}

	public synchronized Bus getBus() {
		if (bus == null) {
			bus = new Bus();
		}
		return bus;
	}

	/**
	 * @return o Tracker do id de {@link #getGoogleAnalyticsTrackingId()}, criado uma vez; null sem id
	 */
	public synchronized Tracker getGoogleAnalyticsTracker() {
		String trackingId = getGoogleAnalyticsTrackingId();
		if (trackingId == null) {
			return null;
		}
		if (tracker == null) {
			tracker = GoogleAnalytics.getInstance(this).newTracker(trackingId);
		}
		return tracker;
	}

	public abstract String getTag();

	public abstract void onPushMessage(PushNotificationVO msg);

	public abstract String getCrashlyticsKey();

	public abstract String getGoogleAnalyticsTrackingId();

	public abstract DatabaseHelper getDatabaseHelper();

	public abstract int getLogoAlert();

	public abstract int getProgressId();

	public abstract String getBuildType();

	public abstract String getBuildFlavor();
}
