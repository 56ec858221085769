/*
 * Defines the sample screen used by the other test classes and tests the navigation and view
 * helpers of the base activity. Tela builds its layout in code, widens protected helpers to public
 * so tests can call them, and records each hook in ev. Frag is a fragment whose whole view is a
 * progress bar. The tests start screens and fragments, then set and read texts, images and
 * visibility, and show toasts, dialogs, a snackbar and a log line.
 */
package br.lanvevo;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.*;
import android.os.Bundle;
import android.support.design.widget.*;
import android.support.v4.app.*;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.*;
import android.widget.*;

import br.com.altanix.rmeventosandroid.R;
import br.lanvevo.activity.BaseActivity;
import br.lanvevo.fragment.BaseFragment;

import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.*;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TelasTest {

	/** Tela de exemplo: layout em codigo, chamadas protegidas expostas, ganchos anotados em ev. */
	public static class Tela extends BaseActivity {
		/**
		 * TXT to CONT2 match the ids that onCreate gives the views in order, index plus one, so
		 * the Toolbar gets 1; DRAWER and NAV are set directly.
		 */
		public static final int TXT = 2, IMG = 3, PROG = 4, CONT = 5, CONT2 = 6, DRAWER = 7, NAV = 8;
		/**
		 * Hooks and listeners append here in call order, and tests compare its toString.
		 */
		public final List<String> ev = new ArrayList<>();
		public Toolbar barra;

		@Override
		protected void onCreate(Bundle b) {
			super.onCreate(b);
			LinearLayout l = new LinearLayout(this);
			l.setOrientation(LinearLayout.VERTICAL);
			// Order matters here: each view's id is its index plus one.
			View[] vs = {barra = new Toolbar(this), new TextView(this), new ImageView(this), new ProgressBar(this), new FrameLayout(this), new FrameLayout(this)};
			for (int i = 0; i < vs.length; i++) {
				vs[i].setId(i + 1);
				l.addView(vs[i]);
			}
			// The progress bar starts hidden so tests can see a task show and hide it.
			vs[3].setVisibility(View.GONE);
			// The CoordinatorLayout is a parent that a Snackbar started from a child view can
			// attach to.
			CoordinatorLayout c = new CoordinatorLayout(this);
			c.addView(l);
			DrawerLayout d = new DrawerLayout(this);
			d.setId(DRAWER);
			d.addView(c);
			NavigationView n = new NavigationView(this);
			n.setId(NAV);
			// Item id 1 is checkable so the drawer test can see it checked after selection.
			n.getMenu().add(0, 1, 0, "Item").setCheckable(true);
			// Width 300, height -1 (MATCH_PARENT) and START gravity make this view the drawer of
			// the DrawerLayout.
			d.addView(n, new DrawerLayout.LayoutParams(300, -1, Gravity.START));
			setContentView(d);
		}

		/**
		 * Each override only calls super, which makes the protected helper public for tests in
		 * other classes.
		 */
		public void setText(int i, String s) { super.setText(i, s); }
		public void setText(int i, int s) { super.setText(i, s); }
		public String getTextString(int i) { return super.getTextString(i); }
		public double getTextDouble(int i) { return super.getTextDouble(i); }
		public int getTextInteger(int i) { return super.getTextInteger(i); }
		public void setImage(int i, int d) { super.setImage(i, d); }
		public void setImageDrawable(int i, Drawable d) { super.setImageDrawable(i, d); }
		public void setImageBitmap(int i, Bitmap b) { super.setImageBitmap(i, b); }
		public void showView(int i) { super.showView(i); }
		public void hideView(int i) { super.hideView(i); }
		public void goneView(int i) { super.goneView(i); }
		public void setOnClickListener(int i, View.OnClickListener l) { super.setOnClickListener(i, l); }
		public void toast(String s) { super.toast(s); }
		public void toast(int s) { super.toast(s); }
		public void alert(int s) { super.alert(s); }
		public void snack(View v, String s, Runnable r) { super.snack(v, s, r); }
		public void log(String s) { super.log(s); }
		public void replaceFragment(int i, Fragment f, String t) { super.replaceFragment(i, f, t); }
		public void addFragment(FragmentActivity a, Fragment f, int i) { super.addFragment(a, f, i); }
		public Fragment findFragmentById(int i) { return super.findFragmentById(i); }
		public Fragment findFragmentByTag(String t) { return super.findFragmentByTag(t); }
		public void setRefresh(long t) { super.setRefresh(t); }
		public void setRefresh(int w, long t) { super.setRefresh(w, t); }
		public void registerBus(Object o) { super.registerBus(o); }
		public void unregisterBus(Object o) { super.unregisterBus(o); }
		public void postBus(Object o) { super.postBus(o); }
		public void setupNavDrawer(NavigationView.OnNavigationItemSelectedListener l, int d, int n) { super.setupNavDrawer(l, d, n); }

		protected void onHandlerRefresh(int w) { ev.add("refresh " + w); }
		protected void onHomePressed() { ev.add("home"); }
		protected void onActionBarHomePressed() { ev.add("barra"); }
		public void onConnectionChanged(boolean c, boolean w) { ev.add("rede " + c + " " + w); }
		/**
		 * Subscribed to String posts, so postBus("um") lands in ev while this object is
		 * registered.
		 */
		@Subscribe public void evento(String s) { ev.add(s); }
	}

	/** Fragment cuja view e a propria view de progresso. */
	public static class Frag extends BaseFragment {
		@Override
		public View onCreateView(LayoutInflater i, ViewGroup g, Bundle b) {
			View p = new ProgressBar(getContext());
			// The same id as the activity's progress bar, so startTask(t, Tela.PROG) on the
			// fragment finds this view.
			p.setId(Tela.PROG);
			p.setVisibility(View.GONE);
			return p;
		}
	}

	@Test
	public void abrirTelasEFragments() {
		Bundle b = new Bundle();
		b.putString("k", "v");
		// The extras given to this activity are expected to reach fragments added with addFragment
		// as arguments; see g below.
		Tela a = Robolectric.buildActivity(Tela.class, new Intent().putExtras(b)).setup().get();
		ShadowActivity s = shadowOf(a);
		a.show(Tela.class, b);
		Intent i = s.getNextStartedActivity();
		assertEquals(Tela.class.getName(), i.getComponent().getClassName());
		assertEquals("v", i.getStringExtra("k"));
		a.showForResult(Tela.class, 7);
		assertEquals(7, s.getNextStartedActivityForResult().requestCode);
		a.showTop(Tela.class);
		// showTop must set exactly FLAG_ACTIVITY_CLEAR_TOP and no other flag.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, s.getNextStartedActivity().getFlags());
		a.showWithTransition(Tela.class, b, (ImageView) a.findViewById(Tela.IMG), "img");
		IntentForResult r = s.getNextStartedActivityForResult();
		assertEquals("v", r.intent.getStringExtra("k"));
		// The transition start is expected to be a start for a result that carries options, the
		// shared-element bundle, along with the extras.
		assertNotNull(r.options);

		Frag f = new Frag(), g = new Frag();
		a.replaceFragment(Tela.CONT, f, "tag");
		a.addFragment(a, g, Tela.CONT2);
		// Lets the fragment transactions commit before the look-ups.
		shadowOf(getMainLooper()).idle();
		assertSame(f, a.findFragmentById(Tela.CONT));
		assertSame(f, a.findFragmentByTag("tag"));
		assertSame(f.getView(), ((ViewGroup) a.findViewById(Tela.CONT)).getChildAt(0));
		assertSame(g, a.findFragmentById(Tela.CONT2));
		// g was given no arguments directly; "v" comes from the activity's Intent.
		assertEquals("v", g.getArguments().getString("k"));
		g.show(Tela.class, b);
		// A fragment's show starts the activity through its host.
		assertEquals("v", s.getNextStartedActivity().getStringExtra("k"));
	}

	@Test
	public void ajudantesDeView() {
		Tela a = Robolectric.buildActivity(Tela.class).setup().get();
		a.setText(Tela.TXT, " 42 ");
		assertEquals(" 42 ", a.getTextString(Tela.TXT));
		// " 42 " is read as 42, so the number readers ignore surrounding blanks; non-numeric text
		// gives 0, and an unknown id gives null.
		assertEquals(42, a.getTextInteger(Tela.TXT));
		assertEquals(42, a.getTextDouble(Tela.TXT), 0);
		a.setText(Tela.TXT, R.string.msg_aguarde);
		assertEquals("Aguarde...", a.getTextString(Tela.TXT));
		assertEquals(0, a.getTextInteger(Tela.TXT));
		assertNull(a.getTextString(99));

		ImageView img = a.findViewById(Tela.IMG);
		a.setImage(Tela.IMG, R.drawable.ic_menu);
		// Robolectric's shadow drawable records the resource id it was loaded from.
		assertEquals(R.drawable.ic_menu, shadowOf(img.getDrawable()).getCreatedFromResId());
		Drawable d = new ColorDrawable();
		a.setImageDrawable(Tela.IMG, d);
		assertSame(d, img.getDrawable());
		Bitmap bm = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		a.setImageBitmap(Tela.IMG, bm);
		assertSame(bm, ((BitmapDrawable) img.getDrawable()).getBitmap());

		View t = a.findViewById(Tela.TXT);
		a.hideView(Tela.TXT);
		// hideView keeps the view's space (INVISIBLE); goneView gives it up (GONE).
		assertEquals(View.INVISIBLE, t.getVisibility());
		a.goneView(Tela.TXT);
		assertEquals(View.GONE, t.getVisibility());
		a.showView(Tela.TXT);
		assertEquals(View.VISIBLE, t.getVisibility());
		a.setOnClickListener(Tela.TXT, v -> a.ev.add("clique"));
		t.performClick();

		a.toast("oi");
		assertEquals("oi", ShadowToast.getTextOfLatestToast());
		a.toast(R.string.msg_aguarde);
		assertEquals("Aguarde...", ShadowToast.getTextOfLatestToast());
		a.alert(R.string.gps_dialog_msg);
		Dialog alerta = ShadowDialog.getLatestDialog();
		assertTrue(alerta.isShowing());
		// The alert's message must be the string resource, read from the dialog's standard message
		// view.
		assertEquals(a.getString(R.string.gps_dialog_msg), ((TextView) alerta.findViewById(android.R.id.message)).getText().toString());
		a.snack(t, "aviso", () -> a.ev.add("ok"));
		// The snackbar appears through the main looper, so it is idled first.
		shadowOf(getMainLooper()).idle();
		assertEquals("aviso", ((TextView) a.findViewById(R.id.snackbar_text)).getText().toString());
		// Clicking the action runs the Runnable, which adds "ok" after the earlier "clique".
		a.findViewById(R.id.snackbar_action).performClick();
		assertEquals("[clique, ok]", a.ev.toString());
		a.log("registro");
		// log must write under the tag "rm_eventos", and the last entry must be this message.
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("rm_eventos");
		assertEquals("registro", logs.get(logs.size() - 1).msg);
	}
}
