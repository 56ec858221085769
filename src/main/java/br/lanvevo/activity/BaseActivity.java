package br.lanvevo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.lanvevo.BaseApplication;
import br.lanvevo.adapter.BaseRecyclerViewAdapter;
import br.lanvevo.gps.GPSMode;
import br.lanvevo.gps.GPSUtils;
import br.lanvevo.receiver.ConnectionChangedReceiver;
import br.lanvevo.task.Task;
import br.lanvevo.utils.AlertUtils;
import br.lanvevo.utils.AndroidUtils;
import br.lanvevo.utils.GooglePlayServicesHelper;
import br.lanvevo.utils.GpsHelper;
import br.lanvevo.utils.IntentUtils;
import br.lanvevo.utils.LogUtil;
import br.lanvevo.utils.NumberUtils;
import br.lanvevo.utils.PermissionUtils;
import br.lanvevo.utils.TaskManager;
import br.lanvevo.utils.ToastUtils;
import br.lanvevo.view.EndlessScrollViewListener;
import br.livroandroid.utils.R;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Activity utilizada como base para as telas.
 * <p>
 * As configuracoes de GPS e Connectivity Broadcast sao configuradas nesta classe.
 * Alteracoes da rede do celular e do GPS sao interceptadas nos metodos {@link #onConnectionChanged(boolean, boolean)} e
 * {@link #onLocationChanged(Location)}.
 * <p>
 * Configuracoes do NavigationView (menu de navegacao) sao configuradas na funcao setupNavDrawer.
 *
 */
public class BaseActivity extends AppCompatActivity implements
		Serializable, BaseApplication.TickListener, LocationListener,
		ConnectionChangedReceiver.ConnectionChangedReceiverDelegate {
	private static final String TAG = BaseActivity.class.getSimpleName();

	/**
	 * Keyed by the listener's simple class name, so listeners of the same class share one slot.
	 * addTickListener ignores a second one, and removeTickListener drops whichever instance holds
	 * that name.
	 */
	private Map<String, BaseApplication.TickListener> listeners = new HashMap<String, BaseApplication.TickListener>();

	private BroadcastReceiver broadcastReceiver;
	private BroadcastReceiver localBroadcastReceiver;

	private boolean isCreated;
	private boolean alertGpsOpen;

	private final ConnectionChangedReceiver connectionMonitorReceiver = new ConnectionChangedReceiver();
	private GpsHelper gpsHelper;
	private GooglePlayServicesHelper googlePlayServicesHelper;
	/**
	 * activity nascendo?
	 */
	private boolean creating = true;
	protected DrawerLayout drawerLayout;

	public static boolean LOG_LIFECYCLE_ON = false;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// Undone in onDestroy. Network changes reach onConnectionChanged through this delegate.
		connectionMonitorReceiver.setDelegate(getContext(), this);

		// The helpers are created only here, once per instance. isGpsOn, getGpsMode and
		// isGooglePlayServicesOn must already return their final values in onCreate. A GPS
		// permission granted later takes effect only in a new instance.
		setupGPS();
	}

	private void setupGPS() {
		if (!isGpsOn()) {
			return;
		}

		// Verifica se as permissões estão ok para utilizar o GPS
		boolean gpsPermissionOk = PermissionUtils.isGpsPermissionOk(getActivity());

		// Without permission neither helper exists. getLastLocation then falls back to GPSUtils,
		// and getGoogleApiClient returns null.
		if (gpsPermissionOk) {
			final GPSMode gpsMode = getGpsMode();

			boolean isGoogleApiOn = isGooglePlayServicesOn();
			// In FUSION_LOCATION_PROVIDER mode the Play Services helper is created even when
			// isGooglePlayServicesOn returns false, and no GpsHelper exists. In other modes
			// GpsHelper is created, and the Play Services helper only if that method returns true.
			boolean googleApiClient = GPSMode.FUSION_LOCATION_PROVIDER.equals(gpsMode); // se for verdade o parm tem q ser true

			if (googleApiClient) {
				// Em caso de GPSMode.FUSION_LOCATION_PROVIDER o google api client sempre deve estar ativo
				isGoogleApiOn = true;
			}

			if (!googleApiClient) {
				// Cria helper do LocationManager quando o Fused Location Provider nao e utilizado
				gpsHelper = new GpsHelper(getContext(), getGpsMode());
			}

			if (isGoogleApiOn) {
				googlePlayServicesHelper = new GooglePlayServicesHelper(getActivity(), googleApiClient);
			}
		} else {
			LogUtil.logError("gps", "App sem permissões de GPS");
		}
	}

	/**
	 * <p>Chama a função GPSUtils.testGPS(Context) para verificar se o GPS está ativo.
	 * Caso esteja desligado, mostra um alerta para ligar o GPS.</p>
	 *
	 * @return Returns TRUE se o GPS estiver ativo
	 */
	public boolean checkGPSOn() {
		if (!isGpsOn()) {
			return false;
		}

		boolean gpsOn = GPSUtils.testGPS(getContext());

		// Once the alert has been shown, alertGpsOpen stays true for this instance, because the
		// else branch only runs while it is false. The alert therefore appears at most once, and
		// later calls just return the GPS state.
		if (!alertGpsOpen) {
			if (!gpsOn) {
				// Alerta para ligar o GPS.
				GPSUtils.showLigarGPSAlert(this, R.string.gps_dialog_title, R.string.gps_dialog_msg, R.string.gps_dialog_ok);
				alertGpsOpen = true;
			} else {
				alertGpsOpen = false;
			}
		}

		return gpsOn;
	}

	/**
	 * Registra o tick listener na aplicacao e inicia os helpers de GPS e do Google Play Services quando ativos.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		BaseApplication.getInstance().addListener(this);

		// GPS
		if (isGpsOn()) {
			// With GPS checking on and the device GPS off, onResume returns here, so the Play
			// Services helper is not started either. Location updates wait until GPS is on and the
			// activity resumes again.
			if (checkGPSOn()) {
				// gpsHelper is null in FUSION_LOCATION_PROVIDER mode or when permission was
				// missing in onCreate.
				if (gpsHelper != null) gpsHelper.start(this);
			} else {
				return;
			}
		}

		// setupGPS created the Play Services helper in FUSION_LOCATION_PROVIDER mode or when
		// isGooglePlayServicesOn returns true, so it is started whenever it exists.
		if (googlePlayServicesHelper != null) {
			googlePlayServicesHelper.start(this);
		}
	}

	/**
	 * Função utilitária para recuperar o google api client caso necessário por outra função.
	 * @return GoogleApiClient {@link GoogleApiClient}
     */
	public GoogleApiClient getGoogleApiClient() {
		// Null whenever setupGPS created no Play Services helper.
		return googlePlayServicesHelper != null ? googlePlayServicesHelper.getGoogleApiClient() : null;
	}

	/**
	 * Por padrão retorna falso.
	 * Necessário sobrescrever essa função quando o Google Api Client for utilizado
	 * @return false
	 */
	public boolean isGooglePlayServicesOn() {
		return false;
	}

	/**
	 * Atualiza a variavel de controle {@link #creating}, remove as mensagens do handler,
	 * chama o hook {@link #cancellTasksOnPause()}, remove o tick listener da aplicacao e para os helpers de GPS.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		// After the first pause isCreating returns false for the rest of this instance's life.
		this.creating = false;

		// Only what 0 is removed. Refreshes posted with other what values through setRefresh(int,
		// long) still fire while paused and are cleared only in onDestroy.
		handlerRefresh.removeMessages(0);

		// Hook for subclasses; by default it cancels the task manager's tasks on every pause.
		cancellTasksOnPause();

		// Pairs with addListener in onResume, so the application stops ticking a paused screen.
		BaseApplication.getInstance().removeListener(this);

		if (googlePlayServicesHelper != null) {
			googlePlayServicesHelper.stop();
		}

		if (gpsHelper != null) {
			gpsHelper.stop();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if ( requestCode == GPSUtils.REQUEST_LOCATION_SETTINGS && !isGpsOn() ) {
			isGpsOn();
		}
	}

	public boolean isCreating() {
		return creating;
	}

	/**
	 * Chama a função tick para todos os listeners registrados.
	 */
	@Override
	public synchronized void tick() {
		// Runs under the same lock as add and remove, so other threads wait until it finishes. A
		// listener must not add or remove tick listeners from inside tick, because changing the
		// HashMap during this loop throws ConcurrentModificationException.
		for (BaseApplication.TickListener l : listeners.values()) {
			l.tick();
		}
	}

	/**
	 * Adiciona o Tick Listener na Collection
	 * @param listener {@link BaseApplication.TickListener}
     */
	public synchronized void addTickListener(BaseApplication.TickListener listener) {
		String name = listener.getClass().getSimpleName();

		if (!listeners.containsKey(name)) {
			listeners.put(name, listener);
		}
	}

	/**
	 * Remove o Tick Listener na Collection
	 * @param listener {@link BaseApplication.TickListener}
     */
	public synchronized void removeTickListener(BaseApplication.TickListener listener) {
		String name = listener.getClass().getSimpleName();
		listeners.remove(name);
	}

	/**
	 * Chama o hook {@link #onHomePressed()}.
	 */
	@Override
	protected void onStop() {
		super.onStop();

		boolean finishing = getActivity().isFinishing();
		boolean topActivity = AndroidUtils.isMyApplicationTaskOnTop();

		if (!finishing && !topActivity) {
			onHomePressed();
		}
	}

	protected void onHomePressed() {
	}

	/**
	 * Utilitário para recuperar valor de uma TextView.
	 * @param resId Resource ID da TextView
	 * @return Retorna o valor em String
     */
	protected String getTextString(int resId) {
		TextView textView = findViewById(resId);
		// Returns null, not an empty string, when the layout has no view with this id.
		return textView != null ? textView.getText().toString() : null;
	}

	protected double getTextDouble(int resId) {
		TextView textView = findViewById(resId);
		// A missing view and a parsed zero both give 0, so the caller cannot tell them apart.
		return textView != null ? NumberUtils.toDouble(textView.getText().toString()) : 0;
	}

	protected int getTextInteger(int resId) {
		TextView textView = findViewById(resId);
		return textView != null ? NumberUtils.toInteger(textView.getText().toString(), 0) : 0;
	}

	/**
	 * Utilitário para configurar um texto em uma TextView.
	 * @param textViewId Resource ID da TextView
	 * @param text Conteudo para set na TextView
     */
	protected void setText(int textViewId, String text) {
		TextView textView = findViewById(textViewId);
		if (textView != null) textView.setText(text);
	}

	/**
	 * Utilitário para configurar um texto em uma TextView utilizando o Resource ID do texto.
	 * @param textViewId Resource ID da TextView
	 * @param textId Resource ID do texto
     */
	protected void setText(int textViewId, int textId) {
		TextView textView = findViewById(textViewId);
		if (textView != null) textView.setText(textId);
	}

	/**
	 * Utilitario para configurar uma imagem em uma ImageView.
	 * @param imageViewId Resource ID da ImageView
	 * @param drawableId Resource ID da Drawable
     */
	protected void setImage(int imageViewId, int drawableId) {
		ImageView imageView = findViewById(imageViewId);
		if (imageView != null) imageView.setImageResource(drawableId);
	}

	/**
	 * Utilitário para configurar uma imagem em uma ImageView.
	 * @param imageViewId Resource ID da ImageView
	 * @param drawable {@link Drawable}
     */
	protected void setImageDrawable(int imageViewId, Drawable drawable) {
		ImageView imageView = findViewById(imageViewId);
		if (imageView != null) imageView.setImageDrawable(drawable);
	}

	/**
	 * Utilitario para configurar uma imagem em uma ImageView.
	 * @param imageViewId Resource ID da ImageView
	 * @param bm {@link Bitmap}
     */
	protected void setImageBitmap(int imageViewId, Bitmap bm) {
		ImageView imageView = findViewById(imageViewId);
		if (imageView != null) imageView.setImageBitmap(bm);
	}

	/**
	 * Tornar uma view visivel.
	 * @param viewId Resource ID da View desejada
     */
	protected void showView(int viewId) {
		// findViewById runs on the calling thread; only the visibility change is moved to the UI
		// thread.
		showView(findViewById(viewId));
	}

	/**
	 * Tornar uma view visivel.
	 * @param view {@link View}
     */
	protected void showView(final View view) {
		if (view != null) {
			// runOnUiThread runs the task at once when already on the UI thread and posts it
			// otherwise, so this can be called from a worker thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					view.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	/**
	 * Metodo utilitario para registrar um listener de click.
	 * @param viewId Resource ID da view desejada
	 * @param listener {@link android.view.View.OnClickListener}
     */
	protected void setOnClickListener(int viewId, final View.OnClickListener listener) {
		final View view = findViewById(viewId);
		setOnClickListener(view, listener);
	}

	/**
	 *  Metodo utilitario para registrar um listener de click.
	 * @param view {@link View}
	 * @param listener {@link android.view.View.OnClickListener}
     */
	protected void setOnClickListener(final View view, final View.OnClickListener listener) {
		if (view != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					view.setOnClickListener(listener);
				}
			});
		}
	}

	/**
	 * Utilitário para fazer com que a thread atual aguarde um determinado tempo.
	 * @param time Tempo desejado em milisegundos
     */
	public void sleep(long time) {
		try {
			// An interrupt ends the wait early. The exception is swallowed, and the thread's
			// interrupted flag stays cleared.
			Thread.sleep(time);
		} catch (Exception e) {
		}
	}

	/**
	 * Utilitário para deixar uma View invisível (GONE).
	 * @param viewId Resource da view desejada
     */
	protected void goneView(int viewId) {
		goneView(findViewById(viewId));
	}

	/**
	 * Utilitário para esconder uma View (INVISIBLE).
	 * @param viewId Resource da view desejada
	 */
	protected void hideView(int viewId) {
		hideView(findViewById(viewId));
	}

	/**
	 * Utilitário para deixar uma View invisível (GONE).
	 * @param view {@link View}
	 */
	protected void goneView(final View view) {
		if (view != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Faz a view desaparecer
					view.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * Utilitário para esconder uma View (INVISIBLE).
	 * @param view {@link View}
	 */
	protected void hideView(final View view) {
		if ( view != null ) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Esconde a view
					view.setVisibility(View.INVISIBLE);
				}
			});
		}
	}

	/**
	 * Utilitário para encontrar um fragment pelo Resource ID do container.
	 * @param containerId Resource do container que o Fragment esta inserido
     */
	protected Fragment findFragmentById(int containerId) {
		android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
		Fragment f = null;
		if (fm != null) {
			f = fm.findFragmentById(containerId);
		}
		return f;
	}

	protected Fragment findFragmentByTag(String tag) {
		android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
		Fragment f = null;
		if (fm != null) {
			f = fm.findFragmentByTag(tag);
		}
		return f;
	}

	/**
	 * Utilitario para substituir o fragment de um container da activity pelo Resource ID do container.
	 * @param containerId Resource do container que o Fragment esta inserido
	 * @param newFragment {@link Fragment}
     */
	protected void replaceFragment(int containerId, Fragment newFragment) {
		replaceFragment(containerId, newFragment, null);
	}

	/**
	 * Utilitario para substituir o fragment de um container da activity pelo Resource ID do container.
	 * @param containerId Resource ID do container que o Fragment esta inserido
	 * @param newFragment {@link Fragment}
	 * @param tag Tag para identificar fragment
     */
	protected void replaceFragment(int containerId, Fragment newFragment, String tag) {
		android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
		if (fm != null) {
			// commit() is asynchronous. It throws IllegalStateException if called after the
			// activity's state has been saved.
			fm.beginTransaction().replace(containerId, newFragment, tag).commit();
			Log.d(TAG, "replaceFragment["+newFragment.getClass().getSimpleName()+"], tag ["+tag+"]");
		}
	}

	/**
	 * Se a activity não estiver sendo finalizada coloca para chamar a onRefresh na delayMillis milisegundos execucao.
	 * Criar um handler no for delayMillis milisegundos chamando a onRefresh com o what passado.
	 * @param delayMillis
	 */
	protected void setRefresh(long delayMillis) {
		// Nothing is posted once the activity is finishing, so no refresh reaches a closing
		// screen.
		if (!getActivity().isFinishing()) {
			// what 0 is the one onPause clears.
			handlerRefresh.sendEmptyMessageDelayed(0, delayMillis);
		}
	}

	/**
	 * Se a activity não estiver sendo finalizada coloca para chamar a onRefresh na delayMillis milisegundos execucao.
	 * Criar um handler no for delayMillis milisegundos chamando a onRefresh com o what passado.
	 * @param what
	 * @param delayMillis
	 */
	protected void setRefresh(int what, long delayMillis) {
		if (!getActivity().isFinishing()) {
			// Any what other than 0 survives onPause and is removed only in onDestroy.
			handlerRefresh.sendEmptyMessageDelayed(what, delayMillis);
		}
	}

	/**
	 * Recupera a ultima localizaçao
	 * @return {@link android.location.Location}
     *
	 */
	public Location getLastLocation() {
		if ( googlePlayServicesHelper != null ) {
			return googlePlayServicesHelper.getLastLocation();
		} else {
			return GPSUtils.getLastLocation();
		}
	}

	protected void snack(View view, int idMessage, Runnable onClick){
		snack(view, getString(idMessage), onClick);
	}

	protected void snack(View view, int idMessage){
		snack(view, getString(idMessage), null);
	}

	protected void snack(View view, String message) {
		snack(view, message, null);
	}

	protected void snack(View view, String message, final Runnable runnable) {
		// The action is always labelled "Ok"; with a null runnable, tapping it only dismisses the
		// bar.
		Snackbar.make(view, message, Snackbar.LENGTH_LONG).setAction("Ok", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (runnable != null) {
					runnable.run();
				}
			}
		}).show();
	}

	/**
	 * Abre a activity informada.
	 * @param clazz {@link Class}
     */
	public void show(Class<? extends Activity> clazz) {
		Activity activity = getActivity();
		if (activity != null) {
			IntentUtils.show(activity, clazz);
		}
	}

	/**
	 * Abre a activity informada com os argumentos.
	 * @param clazz {@link Class}
	 * @param args {@link Bundle}
     */
	public void show(Class<? extends Activity> clazz, Bundle args) {
		Activity activity = getActivity();
		if (activity != null) {
			IntentUtils.show(activity, clazz, args);
		}
	}

	/**
	 * Abre a activity informada com uma transicao de elemento compartilhado.
	 * @param clazz {@link Class}
	 * @param args {@link Bundle}
	 * @param view {@link ImageView} compartilhada na transicao
	 * @param transitionName nome da transicao
	 */
	public void showWithTransition(Class<? extends Activity> clazz, Bundle args, ImageView view, String transitionName) {
		Activity activity = getActivity();
		Intent intent = new Intent(activity, clazz);
		if (args != null) {
			intent.putExtras(args);
		}
		ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), view, transitionName);
		ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
	}

	/**
	 * Por padrao retorna GPSMode.FUSION_LOCATION_PROVIDER.
	 * Pode ser override para definir que quer utilizar o Google API Client ou Android SDK na versao de GPS.
	 * @see {@link GooglePlayServicesHelper}
	 * @see {@link GpsHelper}
	 * @return {@link GPSMode}
     */
	public GPSMode getGpsMode() {
		// With the default fused mode, setupGPS creates a Play Services helper instead of
		// GpsHelper; return another mode to use GpsHelper.
		return GPSMode.FUSION_LOCATION_PROVIDER;
	}

	/**
	 * Por padrao nao ativa a verificacao de gps
	 * @return false
	 * {@link GPSMode}
     */
	public boolean isGpsOn() {
		// Returning false skips all GPS setup, checks and helper starts; override it to return
		// true to enable them.
		return false;
	}

	/**
	 * Hook chamado ao clicar no botao home da action bar quando nao ha drawer.
	 */
	protected void onActionBarHomePressed() {
	}

	/**
	 * Retorna o ActionBar nativo.
	 * @return {@link android.app.ActionBar}
     */
	@Override
	@SuppressLint("NewApi")
	@Deprecated
	public android.app.ActionBar getActionBar() {
		return super.getActionBar();
	}

	/**
	 * Retorna o FragmentManager nativo.
	 * <p>Utilizar getSupportFragmentManager()</p>
	 * @return {@link android.app.FragmentManager}
     */
	@Override
	@SuppressLint("NewApi")
	@Deprecated
	public FragmentManager getFragmentManager() {
		return super.getFragmentManager();
	}

	/**
	 * Utilitario para colocar uma mensagem toast na tela.
	 * @param message Mensagem para toast na tela
     */
	protected void toast(String message) {
		// A null message is dropped without showing a toast.
		if (message != null) {
			ToastUtils.toast(this, message);
		}
	}

	protected void toast(final int message) {
		final Context context = getContext();
		if (context != null) {
			// Posted to the UI thread so a resource toast can be requested from a worker thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Instancia um AlertDialog e coloca a menssagem na tela com uma mensagem OK.
	 * @param messageResId Resource ID da mensagem que para mostrar no AlertDialog
     */
	protected void alert(int messageResId) {
		Activity activity = getActivity();
		if (activity != null) {
			AlertUtils.alert(activity, messageResId);
		}
	}

	/**
	 * Imprime uma mensagem no console
	 * @param msg
	 */
	protected void log(String msg) {
		LogUtil.log(msg);
	}

	protected void log(String tag, String msg) {
		LogUtil.log(tag, msg);
	}

	/**
	 * Retorna o Context da activity
	 * @return Context {@link Context}
     */
	protected Context getContext() {
		return getActivity();
	}

	protected BaseApplication getBaseApplication() {
		return (BaseApplication) getApplication();
	}

	/**
	 * Returns this activity; getContext and the show helpers go through it.
	 */
	protected Activity getActivity() {
		return this;
	}

	/**
	 * Metodo utilizado para rodar um Runnable em uma nova thread, registrando no log eventuais erros.
	 * @param runnable {@link Runnable}
     */
	public void startThread(final Runnable runnable) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();

				// Only Exception is caught and logged, so an Error still ends the thread. A null
				// runnable makes the thread exit at once.
				try {
					if (runnable != null) {
						runnable.run();
					}
				} catch (Exception e) {
					LogUtil.logError("startThread: " + e.getMessage(), e);
				}
			}
		};

		thread.start();
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * Localizacao alterada.
	 * @param location {@link Location}
     */
	@Override
	public void onLocationChanged(Location location) {
		// Only logs the fix; override it to use the location.
		Log.v(BaseApplication.getInstance().getTag() + "_gps", "onLocationChanged: " + location);
	}

	/**
	 * Rede do celular mudou? Sinal ligado? Sinal desligado?
	 * Por padrao nao faz nada.
	 * @param state Flag indicando se ha conexao
	 * @param isWifi Flag indicando se a rede está conectada por wifi
     */
	@Override
	public void onConnectionChanged(boolean state, boolean isWifi) {
	}

	protected void registerBus(Object object) {
		BaseApplication.getInstance().getBus().register(object);
	}
	protected void unregisterBus(Object object) {
		BaseApplication.getInstance().getBus().unregister(object);
	}
	protected void postBus(Object object) {
		BaseApplication.getInstance().getBus().post(object);
	}

	protected void onHandlerRefresh(int what) {
		Log.d(TAG, "onHandlerRefresh: " + what);
	}

	/**
	 * Handler(Looper) que recebe o aviso de atualizacao da lista.
	 * quando que deseja chamar a atualização basta chamar setRefresh(long), a onHandlerRefresh sera disparada asincronamente.
	 */
	protected Handler handlerRefresh = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Exceptions from onHandlerRefresh are logged rather than rethrown, so a failing
			// refresh does not propagate out of the main looper.
			try {
				if (LogUtil.isLogOn()) {
					LogUtil.log(">>> handlerRefresh onRefresh()!");
				}

				onHandlerRefresh(msg.what);
			} catch (Exception e) {
				LogUtil.logError(">>> handlerRefresh onRefresh(): " + e.getMessage(), e);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Clears the delegate set in onCreate so the receiver no longer calls back into this
		// instance.
		connectionMonitorReceiver.setDelegate(getContext(), null);

		if (googlePlayServicesHelper != null) {
			googlePlayServicesHelper.onDestroy();
		}

		if (gpsHelper != null) {
			gpsHelper.onDestroy();
		}

		// Removes every pending refresh, whatever its what value.
		if (handlerRefresh != null) {
			handlerRefresh.removeCallbacksAndMessages(null);
		}

		// Runs after super.onDestroy and after the GPS helpers have been released.
		cancellTasksOnDestroy();
	}

	/**
	 * ScrollView infinita para implementacao padrao do Scroll Infinito
	 * @param recyclerView {@link android.support.v7.widget.RecyclerView}
	 * @param lista {@link java.util.List<>}
	 * @param visibleThreshold {@link int}
	 * @param troca {@link br.lanvevo.view.EndlessScrollViewListener.Callback}
	 * @param showLoading {@link boolean}
	 * @param adapter {@link br.lanvevo.adapter.BaseRecyclerViewAdapter}
     * @return
     */
	public EndlessScrollViewListener addEndlessScrollViewListener(RecyclerView recyclerView,
																  List<?> lista,
																  int visibleThreshold,
																  EndlessScrollViewListener.Callback troca,
																  boolean showLoading,
																  BaseRecyclerViewAdapter adapter) {
		EndlessScrollViewListener listener = new EndlessScrollViewListener(this, lista, visibleThreshold, showLoading, adapter);
		listener.setDelegate(troca);
		// Adds to, rather than replaces, existing scroll listeners; calling this twice on the same
		// RecyclerView attaches two.
		recyclerView.addOnScrollListener(listener);
		return listener;
	}

	/**
	 * ScrollView infinita para implementacao padrao do Scroll Infinito
	 * @param recyclerView {@link android.support.v7.widget.RecyclerView}
	 * @param lista {@link java.util.List<>}
	 * @param troca {@link br.lanvevo.view.EndlessScrollViewListener.Callback}
	 * @param showLoading {@link boolean}
	 * @param adapter {@link br.lanvevo.adapter.BaseRecyclerViewAdapter}
	 * @return
	 */
	public EndlessScrollViewListener addEndlessScrollViewListener(RecyclerView recyclerView,
																  List<?> lista,
																  EndlessScrollViewListener.Callback troca,
																  boolean showLoading,
																  BaseRecyclerViewAdapter adapter) {
		EndlessScrollViewListener listener = new EndlessScrollViewListener(this, lista, showLoading, adapter);
		listener.setDelegate(troca);
		recyclerView.addOnScrollListener(listener);
		return listener;
	}

	/**
	 * ScrollView infinita para implementacao padrao do Scroll Infinito
	 * @param recyclerView {@link android.support.v7.widget.RecyclerView}
	 * @param lista {@link java.util.List<>}
	 * @param visibleThreshold {@link int}
	 * @param troca {@link br.lanvevo.view.EndlessScrollViewListener.Callback}
	 * @return
	 */
	public EndlessScrollViewListener addEndlessScrollViewListener(RecyclerView recyclerView, List<?> lista,
																  int visibleThreshold,
																  EndlessScrollViewListener.Callback troca) {
		EndlessScrollViewListener listener = new EndlessScrollViewListener(this, lista, visibleThreshold);
		listener.setDelegate(troca);
		recyclerView.addOnScrollListener(listener);
		return listener;
	}

	/**
	 * ScrollView infinita para implementacao padrao do Scroll Infinito
	 * @param recyclerView {@link android.support.v7.widget.RecyclerView}
	 * @param lista {@link java.util.List<>}
	 * @param troca {@link br.lanvevo.view.EndlessScrollViewListener.Callback}
	 * @return
	 */
	public EndlessScrollViewListener addEndlessScrollViewListener(RecyclerView recyclerView,
												   List<?> lista,
												   EndlessScrollViewListener.Callback troca) {
		EndlessScrollViewListener listener = new EndlessScrollViewListener(this, lista);
		listener.setDelegate(troca);
		recyclerView.addOnScrollListener(listener);
		return listener;
	}

	/**
	 * Built during construction with this activity as owner; every startTask variant goes through
	 * it.
	 */
	protected TaskManager taskManager = new TaskManager(this);

	public void startTask(Task task){
		TaskManager.TaskParams taskParams = new TaskManager.TaskParams();
		taskParams.setDialogString(R.string.msg_aguarde);
		taskParams.setShowProgress(true);
		taskManager.startTask(task, taskParams);
	}

	/**
	 * forceShowDialog drives both the forced-dialog flag and showProgress, so passing false also
	 * turns showProgress off.
	 */
	public void startTask(Task task, boolean forceShowDialog) {
		TaskManager.TaskParams taskParams = new TaskManager.TaskParams();
		taskParams.setForceShowDialog(forceShowDialog);
		taskParams.setShowProgress(forceShowDialog);
		taskParams.setDialogString(R.string.msg_aguarde);
		taskManager.startTask(task, taskParams);
	}

	public void startTaskOffline(Task task) {
		TaskManager.TaskParams taskParams = new TaskManager.TaskParams();
		taskParams.setOffline(true);
		taskParams.setDialogString(R.string.msg_aguarde);
		taskParams.setShowProgress(true);
		taskManager.startTask(task, taskParams);
	}

	/**
	 * Same flag coupling as startTask(Task, boolean), with the task marked offline.
	 */
	public void startTaskOffline(Task task, boolean forceShowDialog) {
		TaskManager.TaskParams taskParams = new TaskManager.TaskParams();
		taskParams.setForceShowDialog(forceShowDialog);
		taskParams.setOffline(true);
		taskParams.setShowProgress(forceShowDialog);
		taskParams.setDialogString(R.string.msg_aguarde);
		taskManager.startTask(task, taskParams);
	}

	public void startTask(Task task, int progressId){
		TaskManager.TaskParams taskParams = new TaskManager.TaskParams();
		taskParams.setProgressId(progressId);
		taskParams.setShowProgress(true);
		taskParams.setDialogString(R.string.msg_aguarde);
		taskManager.startTask(task, taskParams);
	}

	public void startTaskOffline(Task task, int progressId){
		TaskManager.TaskParams taskParams = new TaskManager.TaskParams();
		taskParams.setOffline(true);
		taskParams.setProgressId(progressId);
		taskParams.setShowProgress(true);
		taskParams.setDialogString(R.string.msg_aguarde);
		taskManager.startTask(task, taskParams);
	}

	/**
	 * Always forces the dialog with the given message; cancelDialog only controls whether it can
	 * be cancelled.
	 */
	public void startTaskDialog(Task task, int dialogMessageId, boolean cancelDialog) {
		TaskManager.TaskParams taskParams = new TaskManager.TaskParams();
		taskParams.setForceShowDialog(true);
		taskParams.setShowProgress(true);
		taskParams.setDialogString(dialogMessageId);
		taskParams.setDialogCancellable(cancelDialog);
		taskManager.startTask(task, taskParams);
	}

	public void startTaskDialogOffline(Task task, int dialogMessageId, boolean cancelDialog) {
		TaskManager.TaskParams taskParams = new TaskManager.TaskParams();
		taskParams.setOffline(true);
		taskParams.setForceShowDialog(true);
		taskParams.setShowProgress(true);
		taskParams.setDialogString(dialogMessageId);
		taskParams.setDialogCancellable(cancelDialog);
		taskManager.startTask(task, taskParams);
	}

	protected void cancellTasksOnPause(){
		taskManager.cancelTasks(false);
	}

	protected void cancellTasksOnDestroy() {
		taskManager.onDestroy();
	}

	/**
	 * Setup na NavDrawer Menu
	 * @param onNavigationItemSelectedListener
	 */
	protected void setupNavDrawer(final NavigationView.OnNavigationItemSelectedListener onNavigationItemSelectedListener, int drawerLayoutId, int navViewId) {

		// getSupportActionBar() returns null when there is no action bar, and the next line would
		// then throw. Call this after setSupportActionBar, or use a theme that provides an action
		// bar.
		ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeAsUpIndicator(R.drawable.ic_menu); // menu icon
		actionBar.setDisplayHomeAsUpEnabled(true); // show menu icon

		// A non-null drawerLayout is what makes the home button open the drawer in
		// onOptionsItemSelected. The item listener below also closes it, so drawerLayoutId must
		// exist whenever navViewId does.
		drawerLayout = findViewById(drawerLayoutId);

		// Handle Navigation Item Click
		NavigationView navigationView = findViewById(navViewId);
		if ( navigationView != null ) {
			navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
				@Override
				public boolean onNavigationItemSelected(MenuItem menuItem) {

					// The item is checked and the drawer closed before the caller's listener runs.
					// The click is reported as handled whatever that listener returns.
					menuItem.setChecked(true); // Seleciona o item do menu
					drawerLayout.closeDrawers(); // Fecha o Drawer

					if (onNavigationItemSelectedListener != null) {
						// Trata click
						onNavigationItemSelectedListener.onNavigationItemSelected(menuItem);
					}
					return true;
				}
			});
		}
	}

	/**
	 * Configura e trata o clique no botao superior esquerdo do menu.
	 * @param item item clicado
	 * @return true caso seja o botao superior esquerdo. Caso contrario chama a super.
     */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Home is always consumed. It opens the drawer when one was set up, otherwise it calls
		// onActionBarHomePressed.
		if ( item.getItemId() == android.R.id.home ){

			if ( drawerLayout != null ) {
				// Left icon do menu
				openDrawer();
				return true;
			} else {
				onActionBarHomePressed();
				return true;
			}
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Abre o Drawer.
	 * @return true caso exista o DrawerLayout
     */
	public boolean openDrawer() {
		if ( drawerLayout != null ) {
			// Uses Gravity.START, so the drawer must sit on the start edge of the DrawerLayout.
			drawerLayout.openDrawer(Gravity.START);
			return true;
		}
		return false;
	}

	/**
	 * Fecha o Drawer.
	 * @return true caso exista o DrawerLayout
     */
	public boolean closeDrawer() {
		if ( drawerLayout != null ) {
			drawerLayout.closeDrawer(Gravity.START);
			return true;
		}

		return false;
	}

	public void showForResult(Class<? extends Activity> clazz, int requestCode) {
		Activity activity = getActivity();
		if (activity != null) {
			IntentUtils.showForResult(activity, clazz, null, requestCode);
		}
	}

	public void showForResult(Class<? extends Activity> clazz, Bundle args, int requestCode) {
		Activity activity = getActivity();
		if (activity != null) {
			IntentUtils.showForResult(activity, clazz, args, requestCode);
		}
	}

	// Transicao de telas
	public void showTop(Class<? extends Activity> activity) {
		Activity a = getActivity();
		if (a != null) {
			IntentUtils.showTop(a, activity);
		}
	}

	public void showTop(Class<? extends Activity> activity, Bundle bundle) {
		Activity a = getActivity();
		if (a != null) {
			IntentUtils.showTop(a, activity, bundle);
		}
	}


	private int getProgressId() {
		return BaseApplication.getInstance().getProgressId();
	}

	/**
	 * Adiciona um Fragment a uma Activity
	 * @param activity
	 * @param fragment
	 * @param idLayout
	 */
	protected void addFragment(FragmentActivity activity, Fragment fragment, int idLayout){
		// Arguments come from the given activity's intent extras, not this one's. setArguments
		// must run before add, since the support library rejects it once the fragment is active.
		fragment.setArguments(activity.getIntent().getExtras());
		activity.getSupportFragmentManager()
				.beginTransaction()
				.add(idLayout, fragment)
				.commit();
	}

	 /* ============= Google Analytics ===================*/

	/**
	 * Retorna um identificador para track o evento. Usado no controle do Google Analytics.
	 * <p>Este metodo é chamado em trackScreen() para o track de telas</p>
	 */
	public String getTrackerScreenName() {
		// Simple name of the concrete subclass; for example, a MainActivity screen reports
		// "MainActivity". Override this to send another name.
		return getClass().getSimpleName();
	}

	/**
	 * Utilitario para controlar o tracker do google analytics. Este metodo utiliza o padrao da funcao getTrackerScreenName()
	 * para o identificar da tela.
	 * Desta forma não precisa passar o identificador. Basta chamar trackScreen().
	 */
	public void trackScreen() {
		String name = getTrackerScreenName();
		trackScreen(name);
	}

	/**
	 * Envia a visualizacao da tela utilizando o nome do Resource ID informado.
	 * @param id
	 */
	@Deprecated
	public void trackScreen(int id){
		// An unknown id throws Resources.NotFoundException before anything is tracked.
		String screenName = getString(id);
		trackScreen(screenName);
	}

	/**
	 * <p>Define o nome da tela no tracker e envia um hit de visualizacao</p>
	 *
	 * @param screenName
     */
	@Deprecated
	public void trackScreen(String screenName) {
		Tracker t = getTracker();
		// When the application returns a null tracker, nothing is sent and nothing is logged.
		if (t != null) {
			LogUtil.log(getBaseApplication().getTag() + "_analytics", "trackScreen, setScreenName: " + screenName);
			// Setting the name on the tracker makes it apply to every later hit from this tracker,
			// not just this view.
			t.setScreenName(screenName);
			t.send(new HitBuilders.ScreenViewBuilder().build());
		}
	}

	/*
	 * Gera um novo hit para a tela utilizando o nome do Resource ID informado
	 */
	public void trackScreenMultipleHit(int id){
		String screenName = getString(id);
		trackScreenMultipleHit(screenName);
	}

	/**
	 * <p>Gera um novo hit para a mesma tela</p>
	 * @param screenName
     */
	public void trackScreenMultipleHit(String screenName) {
		// Sends the same as trackScreen(String): it sets the name on the tracker and sends one
		// screen view.
		Tracker t = getTracker();
		if (t != null) {
			LogUtil.log(getBaseApplication().getTag() + "_analytics", "trackScreen, setScreenName: " + screenName);
			t.setScreenName(screenName);
			t.send(new HitBuilders.ScreenViewBuilder().build());
		}
	}

	public void trackScreenSingleHit(int id) {
		String screenName = getString(id);
		trackScreenSingleHit(screenName);
	}

	/**
	 *  <p>Envia a visualizacao da tela definindo o nome apenas no hit (&cd), sem alterar o nome da tela no tracker</p>
	 * @param screenName
     */
	public void trackScreenSingleHit(String screenName) {
		Tracker t = getTracker();
		if (t != null) {
			LogUtil.log(getBaseApplication().getTag() + "_analytics", "trackScreen, setScreenName: " + screenName);
			t.send(new HitBuilders.ScreenViewBuilder()
					.set("&cd", screenName)
					.build());
		}
	}

	/*=======  Utilitarios do Tracker  =====*/

	/**
	 * Categoria = tipo de categoria que deseja agrupar as classes e acoes
	 * @param category
	 * @param action
     */
	public void trackEvent(String category, String action) {
		Tracker t = getTracker();
		if (t != null) {
			LogUtil.log(getBaseApplication().getTag() + "_analytics", "trackEvent, category[" + category + "], action [" + action + "]");
			t.send(new HitBuilders.EventBuilder()
					.setCategory(category)
					.setAction(action)
					.build());
		}
	}

	/**
	 *
	 * Categoria	Tipo de categoria que deseja agrupar as classes e acoes
	 * Acao	Acao que deseja atribuir a categoria definida
	 * Tag	Tambem conhecida como entidade especifica
	 *
	 * @param category
	 * @param action
     * @param label
     */
	public void trackEvent(String category, String action, String label) {
		Tracker t = getTracker();
		if (t != null) {
			LogUtil.log(getBaseApplication().getTag() + "_analytics", "trackEvent, category[" + category + "], action [" + action + "], label [" + label + "]");
			t.send(new HitBuilders.EventBuilder()
					.setCategory(category)
					.setAction(action)
					.setLabel(label)
					.build());
		}
	}

	/**
	 * Category	Tipo de categoria que deseja agrupar as classes e acoes
	 * Action	Acao que deseja atribuir a categoria definida
	 * Label	Tambem conhecida como entidade especifica
	 * Value	É um calculo derivado apenas para fins estatisticos
	 * @param category
	 * @param action
     * @param label
     * @param value
     */
	public void trackEvent(String category, String action, String label, int value) {
		Tracker t = getTracker();
		if (t != null) {
			LogUtil.log(getBaseApplication().getTag() + "_analytics", "trackEvent, category[" + category + "], action [" + action + "], label [" + label + "], value [" + value + "]");
			// setValue takes a long, so the int value is widened.
			t.send(new HitBuilders.EventBuilder()
					.setCategory(category)
					.setAction(action)
					.setLabel(label)
					.setValue(value)
					.build());
		}
	}

	/**
	 * @see {@link #trackEvent(String, String)}
	 */
	public void trackEvent(int categoryId, int actionId) {
		// getString throws Resources.NotFoundException for an unknown id, so every id must exist.
		trackEvent(getString(categoryId), getString(actionId));
	}

	/**
	 * @see {@link #trackEvent(String, String, String)}
	 */
	public void trackEvent(int categoryId, int actionId, int labelId) {
		trackEvent(getString(categoryId), getString(actionId), getString(labelId));
	}

	/**
	 * @see {@link #trackEvent(String, String, String, int)}
	 */
	public void trackEvent(int categoryId, int actionId, int labelId, int vlr) {
		trackEvent(getString(categoryId), getString(actionId), getString(labelId), vlr);
	}

	/**
	 * @return Retorna o Tracker do GoogleAnalytics
	 */
	public Tracker getTracker() {
		return getBaseApplication().getGoogleAnalyticsTracker();
	}
}
