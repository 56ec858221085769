/*
 * Robolectric tests of the navigation chain from championships to categories and then to groups or
 * the category detail, plus the toasts shown when a screen is opened without its required extra.
 * Each click is verified through the Intent that TesteBase.proxima captures, checking the target
 * class and the Serializable VO extras. All list data comes from the stub server that TesteBase
 * starts.
 */
package br.com.altanix.rmeventosandroid;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;

import br.com.altanix.rmeventosandroid.activity.CampeonatosActivity;
import br.com.altanix.rmeventosandroid.activity.CategoriasActivity;
import br.com.altanix.rmeventosandroid.activity.DetalheCategoriaActivity;
import br.com.altanix.rmeventosandroid.activity.GruposActivity;
import br.com.altanix.rmeventosandroid.vo.CampeonatoVO;
import br.com.altanix.rmeventosandroid.vo.CategoriaVO;
import br.com.altanix.rmeventosandroid.vo.GrupoVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NavegacaoTest extends TesteBase {

	/**
	 * An explicit intent with no extras. Tests add the extras, or pass an unrelated "x" extra to
	 * simulate a missing one.
	 */
	private static Intent intent(Class<?> tela) {
		return new Intent(RuntimeEnvironment.getApplication(), tela);
	}

	@Test
	public void campeonatosListaEAbreCategorias() {
		// Confirms Robolectric built the manifest's application class, so app-level setup ran
		// before the first screen.
		assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
		CampeonatosActivity tela = Robolectric.buildActivity(CampeonatosActivity.class).setup().get();
		assertEquals(tela.getString(R.string.campeonatos), tela.getSupportActionBar().getTitle());
		RecyclerView lista = tela.findViewById(R.id.recyclerViewTimes);
		naTela(lista);
		assertEquals("Copa Verão 2026", texto(linha(lista, 0), R.id.tNome));
		assertEquals("Taça Inverno 2026", texto(linha(lista, 1), R.id.tNome));
		final ImageView logo = linha(lista, 1).findViewById(R.id.imgLogo);
		// The logo loads asynchronously, so the test waits until the ImageView has any drawable.
		esperar(() -> logo.getDrawable() != null);

		linha(lista, 1).findViewById(R.id.button).performClick();
		Intent aberta = proxima(tela);
		assertEquals(CategoriasActivity.class.getName(), aberta.getComponent().getClassName());
		// Row 1 is the second championship, and its id 2 must reach the categories screen under
		// "campeonato_key".
		assertEquals(Long.valueOf(2), ((CampeonatoVO) aberta.getSerializableExtra("campeonato_key")).id);
	}

	/**
	 * The CampeonatoVO carries only id 1, so the categories screen is expected to load its list
	 * from the id alone.
	 */
	private CategoriasActivity categorias() {
		CampeonatoVO campeonato = new CampeonatoVO();
		campeonato.id = 1L;
		return Robolectric.buildActivity(CategoriasActivity.class, intent(CategoriasActivity.class)
				.putExtra("campeonato_key", campeonato)).setup().get();
	}

	@Test
	public void categoriasListaAvisaSemCampeonatoEFechaNoUp() {
		CategoriasActivity tela = categorias();
		RecyclerView lista = tela.findViewById(R.id.recyclerViewTimes);
		naTela(lista);
		assertEquals("Sub-11", texto(linha(lista, 0), R.id.tNome));
		assertEquals("Sub-13", texto(linha(lista, 1), R.id.tNome));
		MenuItem up = new RoboMenuItem(android.R.id.home);
		// The Up item, android.R.id.home, must be consumed and must finish the activity.
		assertTrue(tela.onOptionsItemSelected(up));
		assertTrue(tela.isFinishing());

		// This intent has an extra but no "campeonato_key". The result of setup() is discarded,
		// since only the toast matters, and it is read right away, so it must be shown during
		// setup.
		Robolectric.buildActivity(CategoriasActivity.class, intent(CategoriasActivity.class).putExtra("x", 1)).setup();
		assertEquals(tela.getString(R.string.campeonato_not_found), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void categoriaComGruposAbreGruposESemGruposAbreDetalhe() {
		CategoriasActivity tela = categorias();
		RecyclerView lista = tela.findViewById(R.id.recyclerViewTimes);
		// Sub-11 has groups, so its row opens GruposActivity. There "grupo_key" holds the list of
		// 2 groups, unlike the detail screen, where the same key holds one GrupoVO.
		linha(lista, 0).findViewById(R.id.button).performClick();
		Intent grupos = proxima(tela);
		assertEquals(GruposActivity.class.getName(), grupos.getComponent().getClassName());
		assertEquals(2, ((List<?>) grupos.getSerializableExtra("grupo_key")).size());
		assertEquals("Sub-11", ((CategoriaVO) grupos.getSerializableExtra("categoria_key")).nome);

		// Sub-13 has no groups, so its row goes straight to the category detail.
		linha(lista, 1).findViewById(R.id.button).performClick();
		Intent detalhe = proxima(tela);
		assertEquals(DetalheCategoriaActivity.class.getName(), detalhe.getComponent().getClassName());
		assertEquals("Sub-13", ((CategoriaVO) detalhe.getSerializableExtra("categoria_key")).nome);
	}

	@Test
	public void gruposListaAbreDetalheDoGrupoEAvisaSemLista() {
		// Two groups with ids 1 and 2, named "Grupo 1" and "Grupo 2". An ArrayList is passed
		// because it is Serializable and can go in the extra as is.
		ArrayList<GrupoVO> grupos = new ArrayList<>();
		for (long id = 1; id <= 2; id++) {
			GrupoVO grupo = new GrupoVO();
			grupo.id = id;
			grupo.nome = "Grupo " + id;
			grupos.add(grupo);
		}
		CategoriaVO categoria = new CategoriaVO();
		categoria.nome = "Sub-11";
		GruposActivity tela = Robolectric.buildActivity(GruposActivity.class, intent(GruposActivity.class)
				.putExtra("grupo_key", grupos).putExtra("categoria_key", categoria)).setup().get();
		RecyclerView lista = tela.findViewById(R.id.recyclerView);
		naTela(lista);
		assertEquals("Grupo 2", texto(linha(lista, 1), R.id.tNome));
		// Here the whole row is clickable, not a button inside it as on the other screens.
		linha(lista, 1).performClick();
		Intent detalhe = proxima(tela);
		assertEquals(DetalheCategoriaActivity.class.getName(), detalhe.getComponent().getClassName());
		assertEquals(Long.valueOf(2), ((GrupoVO) detalhe.getSerializableExtra("grupo_key")).id);
		assertEquals("Sub-11", ((CategoriaVO) detalhe.getSerializableExtra("categoria_key")).nome);

		// With neither "grupo_key" nor "categoria_key", the screen must toast
		// categoria_nao_encontrada during setup.
		Robolectric.buildActivity(GruposActivity.class, intent(GruposActivity.class).putExtra("x", 1)).setup();
		assertEquals(tela.getString(R.string.categoria_nao_encontrada), ShadowToast.getTextOfLatestToast());
	}
}
