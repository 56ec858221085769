/*
 * Category record; its id keys the group, standings, game, scorer and card requests.
 */
package br.com.altanix.rmeventosandroid.vo;

import java.io.Serializable;

public class CategoriaVO implements Serializable {

	public static final String KEY = "categoria_key";
	
	public Long id;
	public String nome;
	public String campeonato;
}
