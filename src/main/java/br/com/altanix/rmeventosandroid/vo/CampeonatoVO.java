/*
 * Championship record; its id selects the categories in getCategoriasByCampeonato.
 */
package br.com.altanix.rmeventosandroid.vo;

import java.io.Serializable;

public class CampeonatoVO implements Serializable {

	public static final String KEY = "campeonato_key";
	
	public Long id;
	public String nome;
	public String urlLogo;
}
