package br.lanvevo.utils;

public class NumberUtils {
	/**
	 * @return o numero do texto, ou 0 quando o texto e nulo ou nao e um numero
	 */
	public static double toDouble(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/**
	 * @return o inteiro do texto, ou defaultValue quando o texto e nulo ou nao e um inteiro
	 */
	public static Integer toInteger(String s, Integer defaultValue) {
		try {
			return Integer.valueOf(s.trim());
		} catch (RuntimeException e) {
			return defaultValue;
		}
	}
}
