package br.com.altanix.rmeventosandroid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import servidor.ServidorRMEventos;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the device's part for the app under Robolectric: the server replacement of stubs/ on a
 * loopback port, the app's URL setting pointed at it, and the FirebaseInitProvider that the
 * manifest declares started before the first screen.
 */
public abstract class TesteBase {

	protected static final ServidorRMEventos servidor;

	static {
		try {
			servidor = ServidorRMEventos.iniciar(new File("stubs/dados.json"), new File("stubs/imagens"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		System.setProperty("rmeventos.url", servidor.getUrl());
	}

	@Before
	public void iniciarFirebase() {
		FirebaseApp.clearInstancesForTest();
		Robolectric.setupContentProvider(FirebaseInitProvider.class, "br.com.altanix.rmeventosandroid.firebaseinitprovider");
	}

	/**
	 * Runs the main looper until the condition holds: the tasks' execute runs on another thread, and
	 * the fake clock moves on so that delayed messages (Picasso's batches among them) are delivered.
	 */
	protected static void esperar(Callable<Boolean> condicao) {
		long fim = System.currentTimeMillis() + 10000;
		try {
			while (System.currentTimeMillis() < fim) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				if (condicao.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		fail("condicao nao atingida em 10 s");
	}

	/** Waits for the list's adapter and binds its row at the position, as the list would. */
	protected static View linha(final RecyclerView lista, int posicao) {
		esperar(() -> lista.getAdapter() != null);
		RecyclerView.Adapter adapter = lista.getAdapter();
		RecyclerView.ViewHolder holder = adapter.createViewHolder(lista, adapter.getItemViewType(posicao));
		adapter.bindViewHolder(holder, posicao);
		return holder.itemView;
	}

	/** Waits for the list to lay out its rows, and checks that the list and its first row show on screen. */
	protected static void naTela(final RecyclerView lista) {
		esperar(() -> lista.getChildCount() > 0);
		assertTrue(lista.getGlobalVisibleRect(new Rect()));
		assertTrue(lista.getChildAt(0).getGlobalVisibleRect(new Rect()));
	}

	protected static String texto(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Waits for the screen that the activity starts next. */
	protected static Intent proxima(final Activity activity) {
		final Intent[] intent = new Intent[1];
		esperar(() -> (intent[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return intent[0];
	}
}
