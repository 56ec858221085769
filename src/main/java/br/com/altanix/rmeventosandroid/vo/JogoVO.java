/*
 * Match record whose id selects events in getEventosByJogo. Scores are kept as strings, and both
 * boolean flags default to false when the JSON omits them.
 */
package br.com.altanix.rmeventosandroid.vo;

import java.io.Serializable;

public class JogoVO implements Serializable {

	public static final String KEY = "jogo_key";
	
	public Long id;
	public String data;
	public String timeA;
	public String timeB;
	public String resultadoA;
	public String resultadoB;
	public String local;
	public String observacao;
	public String categoria;
	public String escudoA;
	public String escudoB;
	public boolean segundaFase;
	public boolean isHeader;
	
}
