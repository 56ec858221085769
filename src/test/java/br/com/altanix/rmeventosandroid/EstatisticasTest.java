/*
 * Robolectric tests for the scorers and cards tabs of the category detail screen and for the game
 * detail screen. They reuse DetalheCategoriaTest's helpers and TesteBase's stub server. Each tab
 * test checks the filled list for category 1 and then, through semDados, the empty state for
 * category 3.
 */
package br.com.altanix.rmeventosandroid;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.com.altanix.rmeventosandroid.activity.DetalheJogoActivity;
import br.com.altanix.rmeventosandroid.service.RMEventosService;
import br.com.altanix.rmeventosandroid.vo.GrupoVO;
import br.com.altanix.rmeventosandroid.vo.JogoVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static br.com.altanix.rmeventosandroid.DetalheCategoriaTest.aba;
import static br.com.altanix.rmeventosandroid.DetalheCategoriaTest.categoria;
import static br.com.altanix.rmeventosandroid.DetalheCategoriaTest.detalhe;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EstatisticasTest extends TesteBase {

	/**
	 * Category 3 loads with no statistics. The empty view is shown only once the asynchronous load
	 * ends, so visibility is polled instead of read once.
	 */
	private static void semDados(int item) {
		View vazio = aba(detalhe(3, null), item);
		esperar(() -> vazio.findViewById(R.id.tSemDados).getVisibility() == View.VISIBLE);
	}

	@Test
	public void artilhariaOrdenadaPorGols() {
		RecyclerView lista = aba(detalhe(1, null), R.id.menu_artilharia).findViewById(R.id.recyclerViewTimes);
		naTela(lista);
		View primeiro = linha(lista, 0);
		// Positions are shown as ordinals ("1º", "2º"), and the first row has the most goals, 3.
		assertEquals("1º", texto(primeiro, R.id.tPosicao));
		assertEquals("João Pereira", texto(primeiro, R.id.tNome));
		assertEquals("3", texto(primeiro, R.id.tGols));
		assertEquals("2º", texto(linha(lista, 1), R.id.tPosicao));
		semDados(R.id.menu_artilharia);
	}

	@Test
	public void cartoesComContagemEComentario() {
		RecyclerView lista = aba(detalhe(1, null), R.id.menu_cartoes).findViewById(R.id.recyclerViewTimes);
		naTela(lista);
		View primeiro = linha(lista, 0);
		assertEquals("Henrique Costa", texto(primeiro, R.id.tNome));
		assertEquals("2", texto(primeiro, R.id.tAmarelos));
		assertEquals("1", texto(primeiro, R.id.tVermelhos));
		assertEquals("Suspenso por um jogo", texto(primeiro, R.id.tComentario));
		// The comment view is expected to be GONE for a player without a comment, while the first
		// row shows its text.
		assertEquals(View.GONE, linha(lista, 1).findViewById(R.id.tComentario).getVisibility());
		semDados(R.id.menu_cartoes);
	}

	@Test
	public void detalheDoJogoComPlacarEEventos() throws Exception {
		GrupoVO grupo = new GrupoVO();
		grupo.id = 1L;
		// The game comes straight from RMEventosService on the test thread, against the stub
		// server, which is why the method declares Exception. get(1) is the second section for
		// group 1, and getJogos().get(0) is its first game.
		JogoVO jogo = RMEventosService.getJogosByCategoria(categoria(1, "Sub-11"), grupo).get(1).getJogos().get(0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetalheJogoActivity.class).putExtra("jogo_key", jogo);
		DetalheJogoActivity tela = Robolectric.buildActivity(DetalheJogoActivity.class, intent).setup().get();
		assertEquals(tela.getString(R.string.detalhe_partida), tela.getSupportActionBar().getTitle());
		// The detail screen is expected to show "-" in tLocal for this game. The games list showed
		// "local não informado" for its row 3.
		assertEquals("-", texto(tela.getWindow().getDecorView(), R.id.tLocal));
		assertEquals("07/03/2026 09:00", texto(tela.getWindow().getDecorView(), R.id.tHorario));
		assertEquals("1", texto(tela.getWindow().getDecorView(), R.id.tResult1));
		assertEquals("1", texto(tela.getWindow().getDecorView(), R.id.tResult2));

		RecyclerView lista = tela.findViewById(R.id.recyclerViewTimes);
		naTela(lista);
		// The icon and time arrays are parallel: event i must show only icones[i], with the other
		// three GONE. For example, i = 2 expects gol_contra visible and the time "3'\n2T", minute
		// and half on two lines.
		int[] icones = {R.id.gol, R.id.amarelo, R.id.gol_contra, R.id.vermelho};
		String[] tempos = {"12'\n1T", "40'\n1T", "3'\n2T", "25'\n2T"};
		for (int i = 0; i < icones.length; i++) {
			View evento = linha(lista, i);
			assertEquals(tempos[i], texto(evento, R.id.tTempo));
			for (int icone : icones) {
				assertEquals(icone == icones[i] ? View.VISIBLE : View.GONE, evento.findViewById(icone).getVisibility());
			}
		}
		assertEquals("Gabriel Nunes", texto(linha(lista, 2), R.id.tNome));
		// Exactly the four events checked in the loop.
		assertEquals(4, lista.getAdapter().getItemCount());
	}
}
