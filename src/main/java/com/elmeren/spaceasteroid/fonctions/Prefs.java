package com.elmeren.spaceasteroid.fonctions;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.elmeren.spaceasteroid.SpaceConstants;

/**
 * Score and level are kept in the app's default shared preferences under the keys "score" and
 * "level"; readers and writers must use the same keys.
 */
public class Prefs implements SpaceConstants{
	
	final static String TAG = "Prefs";
	
	// Retourne le score
	public static long returnScore(Context context) {
		// Donne les préférences
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		// Donne le score, si pas de valeur, alors renvoie 0
		long score = prefs.getLong("score", 0L);
				
		return score;
	}

	// Sauve le score que l'on lui envoie
	public static void saveScore(Context context, long score) {
		Log.d(TAG, "saveScore:" + score);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
        // On enregistre le score
		SharedPreferences.Editor preferenceEditor = prefs.edit();
        preferenceEditor.putLong("score", score);
        // commit() writes synchronously, so returnScore called right after sees the new score.
        preferenceEditor.commit();
	}
	
	// Retourne le level
	public static int returnLevel(Context context) {
		// Donne les préférences
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
				
		// Donne le level, si pas de valeur, alors renvoie 1
		int level = prefs.getInt("level", 1);
				
		return level;
	}
		
	// Sauve le level que l'on lui envoie
	public static void saveLevel(Context context, int level) {
		Log.d(TAG, "saveLevel:" + level);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
					
        // On enregistre le level
		SharedPreferences.Editor preferenceEditor = prefs.edit();
        // The stored type must match the read: returnLevel uses getInt, and getLong on this key
        // would throw ClassCastException.
        preferenceEditor.putInt("level", level);
        preferenceEditor.commit();
	}

}
