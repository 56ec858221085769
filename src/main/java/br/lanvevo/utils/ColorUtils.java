/*
 * Resolves a color resource to its ARGB value through ContextCompat.
 */
package br.lanvevo.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class ColorUtils {
	public static int getColor(Context context, int colorId) {
		return ContextCompat.getColor(context, colorId);
	}
}
