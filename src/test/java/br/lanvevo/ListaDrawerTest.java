/*
 * Robolectric tests of the endless-scroll listener and the navigation drawer of the base activity.
 * The list test lays out a RecyclerView of 30 items, each 100 px high, in an 800 px window and
 * scrolls it with rolar. The drawer test uses animar to step the drawer's slide, since no frames
 * are drawn.
 */
package br.lanvevo;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.*;
import android.view.*;
import android.widget.TextView;

import br.lanvevo.TelasTest.Tela;
import br.lanvevo.adapter.BaseRecyclerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.*;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListaDrawerTest {

	/** Itens de 100 px de altura. */
	static class Adapter extends BaseRecyclerViewAdapter {
		/**
		 * Kept by reference: the test appends to the same list that the listener was given.
		 */
		final List<String> lista;

		Adapter(List<String> lista) { this.lista = lista; }
		public int getListItemCount() { return lista.size(); }
		public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup p, int t) {
			TextView v = new TextView(p.getContext());
			// 100 px rows in an 800 px window: 8 rows fit, and 30 rows give 3000 px of content, so
			// the scroll range is 0 to 2200.
			v.setHeight(100);
			return new RecyclerView.ViewHolder(v) {};
		}
		public void onBindItemViewHolder(RecyclerView.ViewHolder h, int i) {}
	}

	static void rolar(RecyclerView rv, int dy) {
		rv.scrollBy(0, dy);
		// Lets the scroll callbacks posted on the main looper run before the test asserts.
		shadowOf(getMainLooper()).idle();
	}

	/** O Robolectric nao desenha: os passos da animacao do drawer (computeScroll) sao dados aqui. */
	static void animar(DrawerLayout d) {
		// 20 steps of 50 ms give the slide about one second to settle.
		for (int i = 0; i < 20; i++) {
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
			d.computeScroll();
		}
	}

	@Test
	public void scrollInfinito() {
		Tela a = Robolectric.buildActivity(Tela.class).setup().get();
		List<String> lista = new ArrayList<>(Collections.nCopies(30, "x"));
		Adapter ad = new Adapter(lista);
		RecyclerView rv = new RecyclerView(a);
		rv.setLayoutManager(new LinearLayoutManager(a));
		rv.setAdapter(ad);
		((ViewGroup) a.findViewById(Tela.CONT)).addView(rv, 480, 800);
		// Measured and laid out by hand so the RecyclerView has its 480 by 800 size and child
		// views before the first scrollBy.
		rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 480, 800);
		int[] n = {0};
		a.addEndlessScrollViewListener(rv, lista, () -> n[0]++, true, ad);
		rolar(rv, 500);
		// At offset 500 the bottom edge is at 1300 of 3000 px, far from the end, so no load starts
		// yet.
		assertEquals(0, n[0]);
		rolar(rv, 2000);
		// The scroll clamps at 2200, the end; one load starts, and the adapter count of 31 shows
		// one more row than the 30 items.
		assertEquals(1, n[0]);
		assertEquals(31, ad.getItemCount());
		rolar(rv, -100);
		// Scrolling up must not start a second load while the first is pending.
		assertEquals(1, n[0]);
		lista.addAll(Collections.nCopies(10, "y"));
		ad.notifyItemRangeInserted(30, 10);
		rolar(rv, 10);
		// After 10 items arrive the count is 40, with no extra row, so the pending load has ended;
		// the next scroll to the new end must load again.
		assertEquals(40, ad.getItemCount());
		rolar(rv, 2000);
		assertEquals(2, n[0]);
	}

	@Test
	public void drawer() {
		Tela a = Robolectric.buildActivity(Tela.class).setup().get();
		MenuItem home = new RoboMenuItem(android.R.id.home);
		// Before setupNavDrawer, home is still consumed and goes to onActionBarHomePressed, which
		// adds the "barra" in ev; openDrawer has no drawer to open.
		assertTrue(a.onOptionsItemSelected(home));
		assertFalse(a.openDrawer());
		a.setSupportActionBar(a.barra);
		a.setupNavDrawer(i -> a.ev.add("nav " + i.getTitle()), Tela.DRAWER, Tela.NAV);
		DrawerLayout d = a.findViewById(Tela.DRAWER);
		// With the drawer set up, home opens it and is not recorded in ev.
		assertTrue(a.onOptionsItemSelected(home));
		animar(d);
		assertTrue(d.isDrawerOpen(Gravity.START));
		assertTrue(a.closeDrawer());
		animar(d);
		assertFalse(d.isDrawerOpen(Gravity.START));
		a.openDrawer();
		animar(d);
		Menu menu = ((NavigationView) a.findViewById(Tela.NAV)).getMenu();
		// Selecting item id 1 must run the listener, check the item and close the drawer.
		menu.performIdentifierAction(1, 0);
		animar(d);
		assertTrue(menu.findItem(1).isChecked());
		assertFalse(d.isDrawerOpen(Gravity.START));
		assertEquals("[barra, nav Item]", a.ev.toString());
	}
}
