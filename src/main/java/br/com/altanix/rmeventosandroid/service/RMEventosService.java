/*
 * Static client for the championship REST API. Most getters build a GET URL from the base URL and
 * an id, take the response text from HttpHelper.getString(), parse it with Gson into
 * GenericResponse and return the one list field that endpoint fills. An empty body or a null parse
 * yields null rather than an empty list, so callers must check for null. With FAKE_ON set, the
 * championship, category and standings calls return generated lists without any request. sendToken
 * posts the device id, model and push token as JSON.
 */
package br.com.altanix.rmeventosandroid.service;

import android.provider.Settings;
import android.support.annotation.NonNull;

import br.com.altanix.rmeventosandroid.vo.AtletaVO;
import br.com.altanix.rmeventosandroid.vo.CampeonatoVO;
import br.com.altanix.rmeventosandroid.vo.CategoriaVO;
import br.com.altanix.rmeventosandroid.vo.ClassificacaoVO;
import br.com.altanix.rmeventosandroid.vo.EventoVO;
import br.com.altanix.rmeventosandroid.vo.GenericResponse;
import br.com.altanix.rmeventosandroid.vo.GrupoVO;
import br.com.altanix.rmeventosandroid.vo.JogoVO;
import br.com.altanix.rmeventosandroid.vo.MapJogoVO;
import br.com.altanix.rmeventosandroid.vo.TokenVO;
import br.lanvevo.http.HttpHelper;
import br.lanvevo.utils.AndroidUtils;
import br.lanvevo.utils.StringUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RMEventosService {

	/**
	 * When true, only getCampeonatos, getCategoriasByCampeonato, getClassificacao and
	 * getClassificacaoGeral return generated data; the other calls still go to the server.
	 */
	private static boolean FAKE_ON = false;
	
	/**
	 * Read only once, when the class initializes URL, so changing it later has no effect on the
	 * address used.
	 */
	private static boolean HOMOLOGACAO = false;
	
	// The setting rmeventos.url points the app at another server; without it the fixed address stays.
	private static final String URL = System.getProperty("rmeventos.url", HOMOLOGACAO ? "http://203.0.113.10/RMEventosTeste/rest/rm" : "http://203.0.113.10/RMEventosServer/rest/rm");

	/**
	 * Returns null when the body is empty or parses to null, and also when the JSON lacks
	 * "campeonatos", since Gson leaves absent fields null. HTTP and parse exceptions reach the
	 * caller.
	 */
	public static List<CampeonatoVO> getCampeonatos() throws Exception {

		if(FAKE_ON) {
			return getFakeListCampeonatos();
		}

		HttpHelper h = new HttpHelper();
		h.setContentType("application/json");
		h.setAddDefaultHttpParams(false);
		h.doGet(URL+"/campeonatos");

		String content = h.getString();
		if (StringUtils.isNotEmpty(content)) {
			GenericResponse res = getGenericResponse(content);
			if (res != null) {
				return res.campeonatos;
			}
		}
		
		return null;
	}
	
	/**
	 * campeonato must be non-null; its id is concatenated straight into the path, so a null id
	 * produces ".../categorias/null".
	 */
	public static List<CategoriaVO> getCategoriasByCampeonato(CampeonatoVO campeonato) throws Exception {
		
		if(FAKE_ON) {
			return getFakeListCategorias();
		}

		HttpHelper h = new HttpHelper();
		h.setContentType("application/json");
		h.setAddDefaultHttpParams(false);
		h.doGet(URL+"/categorias/"+campeonato.id);

		String content = h.getString();

		if (StringUtils.isNotEmpty(content)) {
			GenericResponse res = getGenericResponse(content);
			if (res != null) {
				return res.categorias;
			}
		}
		
		return null;
	}
	
	/**
	 * This method has no fake branch, so it calls the server even when FAKE_ON is set.
	 */
	public static List<GrupoVO> getGruposByCategoria(CategoriaVO categoria) throws Exception {
		
		HttpHelper h = new HttpHelper();
		h.setContentType("application/json");
		h.setAddDefaultHttpParams(false);
		h.doGet(URL+"/grupos/"+categoria.id);

		String content = h.getString();

		if (StringUtils.isNotEmpty(content)) {
			GenericResponse res = getGenericResponse(content);
			if (res != null) {
				return res.grupos;
			}
		}
		
		return null;
	}

	/**
	 * A new Gson is built on every call. Unknown fields are skipped and absent ones stay null,
	 * which lets one class serve every endpoint. A malformed body throws JsonSyntaxException up to
	 * the caller.
	 */
	private static GenericResponse getGenericResponse(String content) {
		Gson gson = new GsonBuilder().create();
		GenericResponse res = gson.fromJson(content, GenericResponse.class);
		return res;
	}
	
	public static List<ClassificacaoVO> getClassificacao(CategoriaVO categoria, GrupoVO grupo) throws Exception {
		
		if(FAKE_ON) {
			return getFakeListClassificacao();
		}
		
		HttpHelper h = new HttpHelper();
		h.setContentType("application/json");
		h.setAddDefaultHttpParams(false);
		
		String url = URL+"/classificacao/"+categoria.id;
		// A null group, or a group id of zero or less, requests the whole category. When grupo is
		// given, its id must be non-null, or longValue() throws. Example: categoria.id 7 with
		// grupo.id 3 gives ".../classificacao/7?grupoId=3".
		if(grupo != null && grupo.id.longValue() > 0) {
			url += "?grupoId="+grupo.id;
		}
		
		h.doGet(url);

		String content = h.getString();

		if (StringUtils.isNotEmpty(content)) {
			GenericResponse res = getGenericResponse(content);
			if (res != null) {
				return res.classificacao;
			}
		}
		
		return null;
	}
	
	/**
	 * Works like getClassificacao without a group filter, using the classificacaoGeral path but
	 * reading the same classificacao field.
	 */
	public static List<ClassificacaoVO> getClassificacaoGeral(CategoriaVO categoria) throws Exception {
		
		if(FAKE_ON) {
			return getFakeListClassificacao();
		}
		
		HttpHelper h = new HttpHelper();
		h.setContentType("application/json");
		h.setAddDefaultHttpParams(false);
		
		String url = URL+"/classificacaoGeral/"+categoria.id;
		
		h.doGet(url);

		String content = h.getString();

		if (StringUtils.isNotEmpty(content)) {
			GenericResponse res = getGenericResponse(content);
			if (res != null) {
				return res.classificacao;
			}
		}
		
		return null;
	}
	
	/**
	 * Builds fifteen items, i running from 1 to 15, named "Campeonato 1" to "Campeonato 15", with
	 * id and logo left null.
	 */
	@NonNull
	private static List<CampeonatoVO> getFakeListCampeonatos() {
		List<CampeonatoVO> list = new ArrayList<CampeonatoVO>();
		for (int i = 1; i < 16; i++) {
			CampeonatoVO c = new CampeonatoVO();
			c.nome = "Campeonato "+i;
			list.add(c);
		}
		return list;
	}
	
	@NonNull
	private static List<CategoriaVO> getFakeListCategorias() {
		List<CategoriaVO> list = new ArrayList<CategoriaVO>();
		for (int i = 1; i < 16; i++) {
			CategoriaVO c = new CategoriaVO();
			c.nome = "Categoria "+i;
			list.add(c);
		}
		return list;
	}
	
	/**
	 * Builds 105 rows, i running from 1 to 105, with every numeric column set to i, so row 5 shows
	 * 5 points, 5 games and so on.
	 */
	@NonNull
	private static List<ClassificacaoVO> getFakeListClassificacao() {
		List<ClassificacaoVO> list = new ArrayList<ClassificacaoVO>();
		for (int i = 1; i < 106; i++) {
			ClassificacaoVO c = new ClassificacaoVO();
			c.time = "Time "+i;
			c.pontos = i;
			c.derrotas = i;
			c.empates = i;
			c.vitorias = i;
			c.golsContra = i;
			c.golsPro = i;
			c.jogos = i;
			list.add(c);
		}
		return list;
	}

	/**
	 * Applies the same group rule as getClassificacao and returns the mapJogo field.
	 */
	public static List<MapJogoVO> getJogosByCategoria(CategoriaVO categoria, GrupoVO grupo) throws Exception {
		
		HttpHelper h = new HttpHelper();
		h.setContentType("application/json");
		h.setAddDefaultHttpParams(false);

		String url = URL+"/jogos/"+categoria.id;
		if(grupo != null && grupo.id.longValue() > 0) {
			url += "?grupoId="+grupo.id;
		}

		h.doGet(url);

		String content = h.getString();
				
		if (StringUtils.isNotEmpty(content)) {
			GenericResponse res = getGenericResponse(content);
			if (res != null) {
				return res.mapJogo;
			}
		}
		
		return null;
	}

	/**
	 * timeId goes into the path unchecked, so null becomes "null". grupoId is appended only when
	 * it is non-null and positive: category 7, team 12, group 0 gives ".../jogos/7/12".
	 */
	public static List<MapJogoVO> getJogosByCategoriaAndTime(CategoriaVO categoria, Long timeId, Long grupoId) throws Exception {
		
		HttpHelper h = new HttpHelper();
		h.setContentType("application/json");
		h.setAddDefaultHttpParams(false);

		String url = URL+"/jogos/"+categoria.id+"/"+timeId;
		if(grupoId != null && grupoId.longValue() > 0) {
			url += "?grupoId="+grupoId;
		}

		h.doGet(url);

		String content = h.getString();
		
		if (StringUtils.isNotEmpty(content)) {
			GenericResponse res = getGenericResponse(content);
			if (res != null) {
				return res.mapJogo;
			}
		}
		
		return null;
	}
	
	/**
	 * Top scorers for the category, read from the artilharia field; a null categoria throws
	 * NullPointerException.
	 */
	public static List<AtletaVO> getArtilhariaByCategoria(CategoriaVO categoria) throws Exception {
		
		HttpHelper h = new HttpHelper();
		h.setContentType("application/json");
		h.setAddDefaultHttpParams(false);
		h.doGet(URL+"/artilharia/"+categoria.id);

		String content = h.getString();

		if (StringUtils.isNotEmpty(content)) {
			GenericResponse res = getGenericResponse(content);
			if (res != null) {
				return res.artilharia;
			}
		}
		
		return null;
	}
	
	/**
	 * Same request shape as the top scorer list, but against the cartoes path and field.
	 */
	public static List<AtletaVO> getCartoesByCategoria(CategoriaVO categoria) throws Exception {
		
		HttpHelper h = new HttpHelper();
		h.setContentType("application/json");
		h.setAddDefaultHttpParams(false);
		h.doGet(URL+"/cartoes/"+categoria.id);

		String content = h.getString();

		if (StringUtils.isNotEmpty(content)) {
			GenericResponse res = getGenericResponse(content);
			if (res != null) {
				return res.cartoes;
			}
		}
		
		return null;
	}

	/**
	 * jogo must be non-null, since its id forms the path; the events come back from the eventos
	 * field.
	 */
	public static List<EventoVO> getEventosByJogo(JogoVO jogo) throws Exception {
		
		HttpHelper h = new HttpHelper();
		h.setContentType("application/json");
		h.setAddDefaultHttpParams(false);
		h.doGet(URL+"/eventos/"+jogo.id);

		String content = h.getString();

		if (StringUtils.isNotEmpty(content)) {
			GenericResponse res = getGenericResponse(content);
			if (res != null) {
				return res.eventos;
			}
		}
		
		return null;
	}
	
	/**
	 * Reads ANDROID_ID through the context that AndroidUtils supplies, so that context must be
	 * available before a token arrives.
	 */
	public static void sendToken(String token) throws IOException {
		
		HttpHelper h = new HttpHelper();
		h.setContentType("application/json");
		h.setAddDefaultHttpParams(false);
		
		TokenVO t = new TokenVO();
		t.deviceId = Settings.Secure.getString(AndroidUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		t.modelo = AndroidUtils.getDeviceModel();
		t.tokenId = token;
		
		// Default Gson leaves null fields out of the JSON, so a null model or device id is simply
		// omitted.
		Gson gson = new Gson();
		String json = gson.toJson(t);
		
		h.doPost(URL+"/sendToken", json, "UTF-8");

		// The response is fetched, but its content is not checked.
		h.getString();
	}
}
