/*
 * Checks HttpHelper against the local test server: it POSTs a JSON token, reads the JSON answers
 * and expects an IOException on an unknown route. It then checks the null and parse-failure
 * fallbacks of NumberUtils and StringUtils.
 */
package br.lanvevo;

import br.com.altanix.rmeventosandroid.TesteBase;
import br.lanvevo.http.HttpHelper;
import br.lanvevo.utils.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest extends TesteBase {

	@Test
	public void http() throws Exception {
		HttpHelper h = new HttpHelper();
		h.setContentType("application/json");
		// The non-ASCII prefix checks that the body travels as UTF-8, and nanoTime makes the token
		// unique, so contains() finds this run's token.
		String token = "ção-" + System.nanoTime();
		h.doPost(servidor.getUrl() + "/sendToken", "{\"tokenId\":\"" + token + "\"}", null);
		assertEquals("{\"status\":true}", h.getString());
		assertTrue(servidor.getTokens().contains(token));
		h.doGet(servidor.getUrl() + "/campeonatos");
		assertTrue(h.getString().startsWith("{\"status\":true,\"campeonatos\":[{"));
		try {
			h.doGet(servidor.getUrl() + "/nada");
			fail();
		} catch (IOException e) {
			assertNull(h.getString());
		}
	}

	@Test
	public void numerosETextos() {
		assertEquals(0, NumberUtils.toDouble(null), 0);
		// A comma decimal is not parsed and falls back to 0; likewise "1.5" is not an integer, so
		// toInteger returns the given default.
		assertEquals(0, NumberUtils.toDouble("1,5"), 0);
		assertEquals(-1, (int) NumberUtils.toInteger("1.5", -1));
		assertEquals(-1, (int) NumberUtils.toInteger(null, -1));
		assertFalse(StringUtils.isNotEmpty(null));
		// Blank text counts as empty.
		assertFalse(StringUtils.isNotEmpty(" "));
		assertTrue(StringUtils.equals(null, null));
		assertFalse(StringUtils.equals(null, "a"));
		assertFalse(StringUtils.equals("a", null));
	}
}
