package br.com.altanix.rmeventosandroid;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): runs the app in its host, Robolectric, against the server replacement, and
 * prints what the launcher screen shows. Not part of the test run (surefire takes *Test only).
 */
@RunWith(RobolectricTestRunner.class)
public class Iniciar extends TesteBase {

	@Test
	public void iniciar() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		Class<? extends Activity> classe = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		AppCompatActivity tela = (AppCompatActivity) Robolectric.buildActivity(classe, intent).setup().get();
		final RecyclerView lista = tela.findViewById(R.id.recyclerViewTimes);
		esperar(() -> lista.getChildCount() > 0);
		System.out.println("Servidor: " + servidor.getUrl());
		System.out.println("== " + tela.getSupportActionBar().getTitle());
		for (int i = 0; i < lista.getChildCount(); i++) {
			System.out.println(" - " + ((TextView) lista.getChildAt(i).findViewById(R.id.tNome)).getText());
		}
	}
}
