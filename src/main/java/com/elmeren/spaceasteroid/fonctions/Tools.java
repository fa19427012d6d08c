/*
 * Reads the display metrics of a context's resources at the moment of the call.
 */
package com.elmeren.spaceasteroid.fonctions;

import android.content.Context;

public class Tools {

	// Retourne la hauteur de l'écran en pixels
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

}
