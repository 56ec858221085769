/*
 * Tests for MyFirebaseMessagingService. A data message must become a notification whose tap leads,
 * through CampeonatosActivity, to the detail of the category named in the message, and a new token
 * must reach the stub server. The service is created with Robolectric.setupService and its
 * callbacks are called directly, with no real messaging delivery.
 */
package br.com.altanix.rmeventosandroid;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import br.com.altanix.rmeventosandroid.activity.CampeonatosActivity;
import br.com.altanix.rmeventosandroid.activity.DetalheCategoriaActivity;
import br.com.altanix.rmeventosandroid.service.MyFirebaseMessagingService;
import br.com.altanix.rmeventosandroid.vo.CategoriaVO;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends TesteBase {

	@Test
	public void avisoViraNotificacaoQueAbreADetalheDaCategoria() {
		// All values are strings, as in a data message. categoriaId "1" is expected to end up as
		// the Long id 1 in the CategoriaVO.
		Bundle dados = new Bundle();
		dados.putString("title", "Gol!");
		dados.putString("message", "Leões 2 x 1 Tigres");
		dados.putString("categoriaId", "1");
		dados.putString("categoriaNome", "Sub-11");
		// The RemoteMessage is built straight from the Bundle, so onMessageReceived sees only
		// these data keys.
		Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(dados));

		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The first notification posted; its title and text must come from "title" and "message".
		Notification aviso = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Gol!", shadowOf(aviso).getContentTitle());
		assertEquals("Leões 2 x 1 Tigres", shadowOf(aviso).getContentText());

		// The PendingIntent's saved intent is the one the tap would send, and it targets the
		// championships screen, not the detail.
		Intent toque = shadowOf(aviso.contentIntent).getSavedIntent();
		assertEquals(CampeonatosActivity.class.getName(), toque.getComponent().getClassName());
		// Launched with that intent, the championships screen must immediately start the category
		// detail with the message's id and name, and finish itself.
		CampeonatosActivity tela = Robolectric.buildActivity(CampeonatosActivity.class, toque).setup().get();
		Intent detalhe = proxima(tela);
		assertEquals(DetalheCategoriaActivity.class.getName(), detalhe.getComponent().getClassName());
		CategoriaVO categoria = (CategoriaVO) detalhe.getSerializableExtra("categoria_key");
		assertEquals(Long.valueOf(1), categoria.id);
		assertEquals("Sub-11", categoria.nome);
		assertTrue(tela.isFinishing());
	}

	@Test
	public void novoTokenChegaAoServidor() {
		// Asserted right after the call with no esperar, so the token must reach the server, at
		// the URL TesteBase sets, before onNewToken returns.
		Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-do-aparelho");
		assertTrue(servidor.getTokens().contains("token-do-aparelho"));
	}
}
