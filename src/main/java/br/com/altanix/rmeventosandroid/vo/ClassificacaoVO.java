/*
 * One standings row per team; the Integer counters stay null when the JSON omits them, whereas
 * AtletaVO's int counts become zero.
 */
package br.com.altanix.rmeventosandroid.vo;

public class ClassificacaoVO {

	public Long timeId;
	public String time;
	public String escudo;
	public String categoria;
	public Long grupoId;
	public Integer pontos;
	public Integer jogos;
	public Integer derrotas;
	public Integer empates;
	public Integer vitorias;
	public Integer golsContra;
	public Integer golsPro;
	
}
