/*
 * Shared debug flag and fixed view ids for the two overlay buttons.
 */
package com.elmeren.spaceasteroid;

public interface SpaceConstants
{
	
	/* Flag de DEBUG */ 
	public static final boolean D = true;
	
	public static final int BUTTON_SUBMIT_ID = 89;
	public static final int BUTTON_NEW_GAME_ID = 90;
	
}
