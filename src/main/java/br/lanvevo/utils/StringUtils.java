package br.lanvevo.utils;

public class StringUtils {
	/**
	 * @return true se a string nao for nula nem composta so de espacos
	 */
	public static boolean isNotEmpty(String s) {
		return s != null && s.trim().length() > 0;
	}

	/**
	 * Compara as strings aceitando null: duas nulas sao iguais.
	 */
	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
