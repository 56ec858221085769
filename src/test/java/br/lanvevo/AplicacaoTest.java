/*
 * Robolectric tests of hooks that the base activity gives every screen. They cover a tick listener
 * that runs only while the activity is resumed, and Analytics hits that depend on the tracking id
 * the application returns. They also cover a bus that delivers posts to registered objects, and
 * the home hook, which should fire when the app leaves the front without finishing. Each test
 * builds the sample Tela activity and reads its ev list or the tracker's recorded hits.
 */
package br.lanvevo;

import android.app.ActivityManager;
import android.content.Context;

import br.lanvevo.TelasTest.Tela;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.*;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AplicacaoTest {

	/** A aplicacao do app com um id do Analytics que o teste liga e desliga. */
	public static class App extends br.com.altanix.rmeventosandroid.BaseApplication {
		/**
		 * Static, so the App instance that Robolectric creates reads whatever value the test set
		 * last; null stands for no tracking id.
		 */
		static String id;

		@Override
		public String getGoogleAnalyticsTrackingId() {
			return id;
		}
	}

	@Test
	public void ticks() {
		ActivityController<Tela> c = Robolectric.buildActivity(Tela.class).setup();
		int[] n = {0};
		c.get().addTickListener(() -> n[0]++);
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3500));
		// Three ticks in 3.5 s fits one tick each second, the first after one second; after pause,
		// another 3.5 s must add none.
		assertEquals(3, n[0]);
		c.pause();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3500));
		assertEquals(3, n[0]);
	}

	@Test
	@Config(application = App.class)
	public void analytics() {
		// Set before setup so the new activity sees no id; trackScreen must then leave the tracker
		// null.
		App.id = null;
		Tela a = Robolectric.buildActivity(Tela.class).setup().get();
		a.trackScreen();
		assertNull(a.getTracker());
		// This is the same activity as before: the id must be read again on the next call, which
		// now has to build the tracker.
		App.id = "UA-1";
		a.trackScreen();
		a.trackEvent("c", "a", "l", 3);
		List<Map<String, String>> hits = a.getTracker().getSentHits();
		// Copying into a TreeMap sorts the keys, so the string does not depend on HashMap order;
		// "&cd=Tela" is the class's simple name, used as the screen name.
		assertEquals("{&cd=Tela, &t=screenview}", new TreeMap<>(hits.get(0)).toString());
		assertEquals("{&cd=Tela, &ea=a, &ec=c, &el=l, &ev=3, &t=event}", new TreeMap<>(hits.get(1)).toString());
		assertEquals(2, hits.size());
	}

	@Test
	public void bus() {
		Tela a = Robolectric.buildActivity(Tela.class).setup().get();
		a.registerBus(a);
		a.postBus("um");
		a.unregisterBus(a);
		a.postBus("dois");
		assertEquals("[um]", a.ev.toString());
	}

	@Test
	public void homePressed() {
		Tela naFrente = Robolectric.buildActivity(Tela.class).setup().pause().stop().get();
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		// An empty process list means no process of the app is in front. The first activity
		// stopped before this, and the second stops because of finish(), so only the third stop
		// must report home.
		shadowOf(am).setProcesses(new ArrayList<>());
		ActivityController<Tela> c = Robolectric.buildActivity(Tela.class).setup();
		c.get().finish();
		Tela fechando = c.pause().stop().get();
		Tela home = Robolectric.buildActivity(Tela.class).setup().pause().stop().get();
		assertEquals("[] [] [home]", naFrente.ev + " " + fechando.ev + " " + home.ev);
	}
}
