/*
 * Athlete row for the top scorer and card lists, and also nested in events; missing counts become
 * 0.
 */
package br.com.altanix.rmeventosandroid.vo;

public class AtletaVO {

	public Long id;
	public String time;
	public String nome;
	public String email;
	public String dataNascimento;
	public String urlEscudo;
	public String urlFoto;
	public String telefone;
	public String comentario;
	public int gols;
	public int vermelhos;
	public int amarelos;
}
