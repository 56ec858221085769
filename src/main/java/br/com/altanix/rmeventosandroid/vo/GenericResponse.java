/*
 * Envelope shared by every endpoint. Gson fills only the fields present, so each RMEventosService
 * getter reads its own list; status and msg go unread there.
 */
package br.com.altanix.rmeventosandroid.vo;

import java.util.List;

public class GenericResponse {

	public boolean status;
	public String msg;

	public List<CampeonatoVO> campeonatos;
	public List<CategoriaVO> categorias;
	public List<GrupoVO> grupos;
	public List<ClassificacaoVO> classificacao;
	public List<MapJogoVO> mapJogo;
	public List<AtletaVO> artilharia;
	public List<AtletaVO> cartoes;
	public List<EventoVO> eventos;
}
