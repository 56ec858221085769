/*
 * Tests how the base activity and fragment run a BaseTask: execute on a worker thread, then
 * updateView on the main thread, with a progress view or dialog shown meanwhile. It also checks
 * that pause and destroy keep results from reaching updateView, and that an exception or a missing
 * connection becomes a toast. A further test covers how setRefresh messages are delivered. T
 * records each run, and terminar waits for the runs and then drains the main looper.
 */
package br.lanvevo;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import br.com.altanix.rmeventosandroid.R;
import br.com.altanix.rmeventosandroid.TesteBase;
import br.lanvevo.TelasTest.*;
import br.lanvevo.task.BaseTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.IOException;
import java.time.Duration;
import java.util.*;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TarefasTest extends TesteBase {

	/** Anota as threads de execute e as chamadas de updateView; falha com erro, se houver. */
	static class T extends BaseTask {
		/**
		 * A Vector, because execute adds to it from worker threads while the test thread reads its
		 * size.
		 */
		final List<Thread> th = new Vector<>();
		int upd;
		String erro;

		public void execute() throws Exception {
			th.add(Thread.currentThread());
			// The thrown message is what the activity must show as a toast.
			if (erro != null) throw new IOException(erro);
		}

		public void updateView() {
			upd++;
		}
	}

	/** Espera n execute terminarem e roda o que eles postaram na thread principal. */
	static void terminar(T t, int n) throws Exception {
		// Waits until n runs have started, counting every run of this T since it was created.
		esperar(() -> t.th.size() == n);
		// Joining before idling makes sure each worker has finished and posted its result, so
		// idle() runs the pending updateView calls.
		for (Thread x : t.th) x.join();
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void tarefas() throws Exception {
		ActivityController<Tela> c = Robolectric.buildActivity(Tela.class).setup();
		Tela a = c.get();
		View p = a.findViewById(Tela.PROG);
		T t = new T();
		a.startTask(t, Tela.PROG);
		// While the task runs, the view with this id is shown and no dialog opens; afterwards the
		// view is gone and updateView has run once.
		assertEquals(View.VISIBLE, p.getVisibility());
		assertNull(ShadowDialog.getLatestDialog());
		terminar(t, 1);
		assertEquals(View.GONE, p.getVisibility());
		assertEquals(1, t.upd);

		// The dialog variant shows the given message and must be dismissed when the task ends.
		a.startTaskDialog(t, R.string.gps_dialog_msg, true);
		ProgressDialog d = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.gps_dialog_msg), shadowOf(d).getMessage());
		terminar(t, 2);
		assertFalse(d.isShowing());
		assertEquals(2, t.upd);

		Frag f = new Frag();
		a.getSupportFragmentManager().beginTransaction().add(Tela.CONT, f).commitNow();
		// The fragment looks up the id in its own view, which here is the progress bar itself.
		f.startTask(t, Tela.PROG);
		assertEquals(View.VISIBLE, f.getView().getVisibility());
		terminar(t, 3);
		assertEquals(View.GONE, f.getView().getVisibility());
		assertEquals(3, t.upd);

		// Na pausa (tela e fragment) e na destruicao nenhuma chega a updateView
		a.startTask(t);
		f.startTask(t, Tela.PROG);
		c.pause();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		terminar(t, 5);
		a.startTask(t, false);
		c.stop().destroy();
		terminar(t, 6);
		assertEquals(3, t.upd);
	}

	@Test
	public void erroESemConexao() throws Exception {
		Tela a = Robolectric.buildActivity(Tela.class).setup().get();
		T t = new T();
		t.erro = "falhou";
		a.startTask(t, false);
		terminar(t, 1);
		// The IOException message is shown as a toast, and updateView is skipped.
		assertEquals("falhou", ShadowToast.getTextOfLatestToast());
		assertEquals(0, t.upd);

		t.erro = null;
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// With no active network, startTask must only toast and not run execute; startTaskOffline
		// runs it anyway behind an "Aguarde..." dialog, which gives the second run.
		a.startTask(t, false);
		assertEquals("Sem conexão com a internet.", ShadowToast.getTextOfLatestToast());
		a.startTaskOffline(t);
		assertEquals("Aguarde...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
		terminar(t, 2);
		assertEquals(1, t.upd);
	}

	@Test
	public void refresh() {
		ActivityController<Tela> c = Robolectric.buildActivity(Tela.class).setup();
		Tela a = c.get();
		// setRefresh(t) is expected to deliver refresh 0, and setRefresh(w, t) refresh w, each
		// after t ms.
		a.setRefresh(100);
		a.setRefresh(1, 100);
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		a.setRefresh(100);
		a.setRefresh(1, 100);
		// Of the two refreshes set just before pause, only "refresh 1" is expected to arrive; the
		// 2 set after pause must not arrive once the activity is destroyed.
		c.pause();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		a.setRefresh(2, 100);
		c.stop().destroy();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("[refresh 0, refresh 1, refresh 1]", a.ev.toString());
	}
}
