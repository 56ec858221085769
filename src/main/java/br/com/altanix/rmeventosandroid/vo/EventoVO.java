/*
 * Match event from getEventosByJogo; categoria and grupo hold numeric ids, and atleta is parsed
 * from a nested object.
 */
package br.com.altanix.rmeventosandroid.vo;

import java.io.Serializable;

public class EventoVO implements Serializable {

	public static final String KEY = "evento_key";
	
	public Long id;
	public Long categoria;
	public Long grupo;
	public String tipo;
	public String status;
	public Integer minuto;
	public Integer tempo;
	
	public AtletaVO atleta;
}
