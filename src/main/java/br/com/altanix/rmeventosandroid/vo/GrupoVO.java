/*
 * Group within a category; a positive id narrows the standings and game queries through grupoId.
 */
package br.com.altanix.rmeventosandroid.vo;

import java.io.Serializable;

public class GrupoVO implements Serializable {

	public static final String KEY = "grupo_key";
	
	public Long id;
	public String nome;
	public String categoria;
	
}
