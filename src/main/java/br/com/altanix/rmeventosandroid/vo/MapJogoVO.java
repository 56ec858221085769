package br.com.altanix.rmeventosandroid.vo;

import java.util.List;

/**
 * Os jogos de uma data, como o servidor os agrupa em mapJogo.
 */
public class MapJogoVO {

	public String data;
	public List<JogoVO> jogos;

	public String getData() {
		return data;
	}

	public List<JogoVO> getJogos() {
		return jogos;
	}
}
