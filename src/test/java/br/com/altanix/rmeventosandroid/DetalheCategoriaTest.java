/*
 * Robolectric tests for the category detail screen: its title and four-item bottom bar, the games
 * and standings tabs, the team games screen and the category pager, all checked against data
 * served by TesteBase's stub server. The static helpers categoria, intent, detalhe and aba build
 * the extras, launch the activity and switch tabs, and EstatisticasTest imports categoria, detalhe
 * and aba statically, so changing their signatures affects both classes. Rows are checked through
 * TesteBase.linha, which binds a fresh holder, and naTela, which waits for real layout, so content
 * and on-screen visibility are asserted separately.
 */
package br.com.altanix.rmeventosandroid;

import android.content.Intent;
import android.os.Looper;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import br.com.altanix.rmeventosandroid.activity.DetalheCategoriaActivity;
import br.com.altanix.rmeventosandroid.activity.DetalheJogoActivity;
import br.com.altanix.rmeventosandroid.activity.JogosTimeActivity;
import br.com.altanix.rmeventosandroid.adapter.JogoAdapter;
import br.com.altanix.rmeventosandroid.fragment.ClassificacaoFragment;
import br.com.altanix.rmeventosandroid.fragment.DetalheCategoriaFragment;
import br.com.altanix.rmeventosandroid.fragment.JogosFragment;
import br.com.altanix.rmeventosandroid.vo.CategoriaVO;
import br.com.altanix.rmeventosandroid.vo.GrupoVO;
import br.com.altanix.rmeventosandroid.vo.JogoVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetalheCategoriaTest extends TesteBase {

	/**
	 * Sets only id and nome. It is package-private and static so EstatisticasTest can import it.
	 */
	static CategoriaVO categoria(long id, String nome) {
		CategoriaVO categoria = new CategoriaVO();
		categoria.id = id;
		categoria.nome = nome;
		return categoria;
	}

	/**
	 * The category under "categoria_key" is always named "Sub-11", whatever the id. "grupo_key" is
	 * added only for a non-null grupoId, and the tests pass null to load the whole category, as
	 * detalhe(1, null) does.
	 */
	private static Intent intent(Class<?> tela, long categoriaId, Long grupoId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), tela)
				.putExtra("categoria_key", categoria(categoriaId, "Sub-11"));
		if (grupoId != null) {
			GrupoVO grupo = new GrupoVO();
			grupo.id = grupoId;
			intent.putExtra("grupo_key", grupo);
		}
		return intent;
	}

	/** The detail screen with the bottom bar's item selected; returns the fragment's view. */
	static View aba(DetalheCategoriaActivity tela, int item) {
		((BottomNavigationView) tela.findViewById(R.id.bottom_view)).setSelectedItemId(item);
		// Selecting the item commits the fragment change through the main looper, so the looper is
		// drained first. Without this, findFragmentById can still return the previous tab's
		// fragment, or null, and getView would then fail.
		shadowOf(Looper.getMainLooper()).idle();
		return tela.getSupportFragmentManager().findFragmentById(R.id.container).getView();
	}

	/**
	 * setup() drives the activity through create, start and resume, so its views and action bar
	 * exist when the test reads them.
	 */
	static DetalheCategoriaActivity detalhe(long categoriaId, Long grupoId) {
		return Robolectric.buildActivity(DetalheCategoriaActivity.class,
				intent(DetalheCategoriaActivity.class, categoriaId, grupoId)).setup().get();
	}

	@Test
	public void detalheTemTituloEBarraComQuatroAbas() {
		DetalheCategoriaActivity tela = detalhe(1, 1L);
		assertEquals("Sub-11", tela.getSupportActionBar().getTitle());
		BottomNavigationView barra = tela.findViewById(R.id.bottom_view);
		assertEquals(4, barra.getMenu().size());
		assertEquals(LabelVisibilityMode.LABEL_VISIBILITY_LABELED, barra.getLabelVisibilityMode());
		assertFalse(barra.isItemHorizontalTranslationEnabled());
		// The looper is drained before the check so the initial fragment transaction has run; the
		// games tab is expected to be the default.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(tela.getSupportFragmentManager().findFragmentById(R.id.container) instanceof JogosFragment);
		aba(tela, R.id.menu_classificacao);
		assertTrue(tela.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ClassificacaoFragment);
	}

	@Test
	public void jogosPorDataComLocalObservacaoSegundaFaseERolagem() {
		DetalheCategoriaActivity tela = detalhe(1, 1L);
		RecyclerView lista = aba(tela, R.id.menu_jogos).findViewById(R.id.recyclerViewTimes);
		naTela(lista);
		// Row 0 is a date header, and the adapter count of 6 includes header rows. This is why
		// positions and variable names differ: jogo3 is at position 3 but jogo4 is at position 5.
		assertEquals("28/02/2026", texto(linha(lista, 0), R.id.tDataHeader));
		assertEquals(6, lista.getAdapter().getItemCount());
		View jogo3 = linha(lista, 3);
		assertEquals("local não informado", texto(jogo3, R.id.tLocal));
		assertEquals("1", texto(jogo3, R.id.tResult1));
		// The second-phase icon is expected to be INVISIBLE, not GONE, for a game outside that
		// phase. The whole-category case below expects VISIBLE.
		assertEquals(View.INVISIBLE, jogo3.findViewById(R.id.imgSegundaFase).getVisibility());
		View jogo4 = linha(lista, 5);
		assertEquals("-", texto(jogo4, R.id.tResult1));
		assertEquals("Adiado por chuva", texto(jogo4, R.id.tObservacao));
		assertEquals(View.GONE, linha(lista, 1).findViewById(R.id.tObservacao).getVisibility());

		// A recycled row rebound to a game without crest shows the placeholder, not the crest before
		JogoVO comEscudo = new JogoVO();
		// The crest URL is built from the server URL by replacing "/rest/rm" with the image path.
		// For example, a URL ending in "/rest/rm" becomes one ending in "/imagens/leoes.png",
		// served by the same stub server.
		comEscudo.escudoA = servidor.getUrl().replace("/rest/rm", "/imagens/leoes.png");
		// A standalone adapter over two games, where only the first has a crest. This lets a
		// single holder be bound to one game and then the other, the same way a list recycles a
		// row.
		JogoAdapter adapter = new JogoAdapter(tela, Arrays.asList(comEscudo, new JogoVO()));
		JogoAdapter.ViewHolderJogo holder = adapter.createViewHolder(lista, JogoAdapter.ROW);
		adapter.bindViewHolder(holder, 0);
		ImageView escudo = holder.itemView.findViewById(R.id.imgTime1);
		// The wait lasts until the loaded crest replaces the placeholder drawable.
		// TesteBase.esperar advances the fake clock so the image library's delayed results are
		// delivered.
		esperar(() -> shadowOf(escudo.getDrawable()).getCreatedFromResId() != R.drawable.placeholder_escudo);
		adapter.bindViewHolder(holder, 1);
		// This is asserted right after rebinding, with no wait, so the placeholder must be set
		// during bindViewHolder itself.
		assertEquals(R.drawable.placeholder_escudo, shadowOf(escudo.getDrawable()).getCreatedFromResId());

		// The row's button is expected to open the game detail screen with the bound JogoVO under
		// "jogo_key"; id 3 ties jogo3 back to the data.
		jogo3.findViewById(R.id.button).performClick();
		Intent aberta = proxima(tela);
		assertEquals(DetalheJogoActivity.class.getName(), aberta.getComponent().getClassName());
		assertEquals(Long.valueOf(3), ((JogoVO) aberta.getSerializableExtra("jogo_key")).id);

		// Whole category: the second-phase game, and the scroll to the first game without result
		tela = detalhe(1, null);
		lista = aba(tela, R.id.menu_jogos).findViewById(R.id.recyclerViewTimes);
		// Position 9 is only reachable in the whole-category list, which has more rows than the
		// group list above.
		View jogo6 = linha(lista, 9);
		assertEquals(View.VISIBLE, jogo6.findViewById(R.id.imgSegundaFase).getVisibility());
		jogo6.findViewById(R.id.imgSegundaFase).performClick();
		assertEquals(tela.getString(R.string.segunda_fase), ShadowToast.getTextOfLatestToast());
		// The fake clock moves 600 ms ahead so a delayed scroll can run. Afterwards the list must
		// have left the top and show position 6 as the last visible row.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		LinearLayoutManager layout = (LinearLayoutManager) lista.getLayoutManager();
		assertTrue(layout.findFirstVisibleItemPosition() > 0);
		assertEquals(6, layout.findLastVisibleItemPosition());

		// Category 4 has no games, and the empty view appears only after the asynchronous load,
		// hence esperar.
		View vazio = aba(detalhe(4, null), R.id.menu_jogos);
		esperar(() -> vazio.findViewById(R.id.tSemDados).getVisibility() == View.VISIBLE);
	}

	@Test
	public void classificacaoDoGrupoEGeralComCabecalhoInfoEJogosDoTime() {
		DetalheCategoriaActivity tela = detalhe(1, 1L);
		View view = aba(tela, R.id.menu_classificacao);
		RecyclerView times = view.findViewById(R.id.recyclerViewTimes);
		// Standings are split across two lists, names in times and points in pontos, whose
		// positions line up. Row 0 of pontos therefore belongs to the team in row 0 of times.
		RecyclerView pontos = view.findViewById(R.id.recyclerViewPontos);
		naTela(times);
		naTela(pontos);
		assertEquals("Leões", texto(linha(times, 0), R.id.tNome));
		assertEquals("1º", texto(linha(times, 0), R.id.tPosicao));
		assertEquals("Tigres", texto(linha(times, 2), R.id.tNome));
		View leoes = linha(pontos, 0);
		assertEquals("4", texto(leoes, R.id.tPts));
		assertEquals("1", texto(leoes, R.id.tSaldo));
		assertEquals("2", texto(leoes, R.id.tNumJogos));
		assertEquals(3, times.getAdapter().getItemCount());

		// The general-standings button reloads both lists asynchronously. The wait ends when the
		// names list has 5 teams instead of the group's 3.
		view.findViewById(R.id.btnClassificacaoGeral).performClick();
		esperar(() -> times.getAdapter().getItemCount() == 5);
		naTela(times);
		naTela(pontos);
		assertEquals("7", texto(linha(pontos, 0), R.id.tPts));
		assertEquals("Lobos", texto(linha(times, 1), R.id.tNome));

		HorizontalScrollView rolagem = view.findViewById(R.id.horizontalScrollPontos);
		// Scrolling the points area horizontally must move the header's scroll view to the same x
		// offset of 40.
		rolagem.scrollTo(40, 0);
		assertEquals(40, view.findViewById(R.id.horizontalScrollHeader).getScrollX());

		Fragment fragment = tela.getSupportFragmentManager().findFragmentById(R.id.container);
		// The fragment handles menu_info itself, returning true and showing a dialog whose message
		// view holds R.string.info_jogos.
		assertTrue(fragment.onOptionsItemSelected(new RoboMenuItem(R.id.menu_info)));
		assertEquals(tela.getString(R.string.info_jogos), texto(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));

		// After the switch to general standings, row 1 is Lobos. Its button must open the team
		// games screen with that team's id 5 and its name.
		linha(pontos, 1).findViewById(R.id.button).performClick();
		Intent aberta = proxima(tela);
		assertEquals(JogosTimeActivity.class.getName(), aberta.getComponent().getClassName());
		assertEquals(5, aberta.getLongExtra("timeId", 0));
		assertEquals("Lobos", aberta.getStringExtra("time"));

		View vazio = aba(detalhe(4, null), R.id.menu_classificacao);
		esperar(() -> vazio.findViewById(R.id.tNenhumaClassificacao).getVisibility() == View.VISIBLE);
	}

	@Test
	public void jogosDoTimeNoGrupo() {
		// Unlike the detail screen, this screen gets the group as a plain long "grupoId" extra,
		// together with "timeId" and the team name in "time"; intent(..., null) adds no
		// "grupo_key".
		Intent intent = intent(JogosTimeActivity.class, 1, null).putExtra("timeId", 1L)
				.putExtra("grupoId", 1L).putExtra("time", "Leões");
		JogosTimeActivity tela = Robolectric.buildActivity(JogosTimeActivity.class, intent).setup().get();
		// The title is the jogos_disputados format string filled with the team name.
		assertEquals(tela.getString(R.string.jogos_disputados, "Leões"), tela.getSupportActionBar().getTitle());
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView lista = tela.getSupportFragmentManager().findFragmentById(R.id.container).getView()
				.findViewById(R.id.recyclerViewTimes);
		naTela(lista);
		assertEquals("Leões", texto(linha(lista, 1), R.id.tTime1));
		// The four rows include headers: position 1 has a Leões game and position 3 has an Águias
		// game.
		assertEquals(4, lista.getAdapter().getItemCount());
		assertEquals("Águias", texto(linha(lista, 3), R.id.tTime1));
	}

	@Test
	public void paginadorDaCategoriaMostraAsQuatroAbas() {
		// A bare AppCompatActivity hosts the pager, so this test does not depend on
		// DetalheCategoriaActivity. The pager gets the container id because the fragments' adapter
		// needs a view id.
		AppCompatActivity tela = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		tela.setTheme(R.style.AppTheme);
		ViewPager pager = new ViewPager(tela);
		pager.setId(R.id.container);
		tela.setContentView(pager);
		// Although its name says fragment, the class is used here as the ViewPager's adapter,
		// built with the fragment manager and the category.
		DetalheCategoriaFragment adapter = new DetalheCategoriaFragment(tela.getSupportFragmentManager(), categoria(1, "Sub-11"));
		pager.setAdapter(adapter);
		// Titles are looked up by resource name through getIdentifier, so each expected title is
		// the string resource with that name, in page order.
		String[] titulos = {"jogos", "classificacao", "artilharia", "cartoes"};
		for (int i = 0; i < 4; i++) {
			pager.setCurrentItem(i, false);
			// setCurrentItem with smoothScroll false still commits the page's fragment through the
			// looper, which idle runs.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(tela.getString(tela.getResources().getIdentifier(titulos[i], "string", tela.getPackageName())),
					adapter.getPageTitle(i));
			// instantiateItem is expected to return a fragment that is already added, of the same
			// class as the new instance from getItem.
			Fragment atual = (Fragment) adapter.instantiateItem(pager, i);
			assertTrue(atual.isAdded());
			assertEquals(adapter.getItem(i).getClass(), atual.getClass());
		}
		// Page 3 is the cards page, and its first row is the same player that EstatisticasTest
		// sees at the top of the cards tab.
		RecyclerView cartoes = ((Fragment) adapter.instantiateItem(pager, 3)).getView().findViewById(R.id.recyclerViewTimes);
		naTela(cartoes);
		assertEquals("Henrique Costa", texto(linha(cartoes, 0), R.id.tNome));
	}
}
