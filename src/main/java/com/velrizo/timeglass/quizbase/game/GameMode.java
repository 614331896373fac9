/*
 * Two game modes, each carrying a prefix string, with helpers that test which mode a value is.
 */
package com.velrizo.timeglass.quizbase.game;

public enum GameMode {
	CLASSIC(""), EXPERT("E");

	private final String prefix;

	private GameMode(String prefix){
		this.prefix=prefix;
	}
	
	public String getPrefix(){
		return prefix;
	}
	
	public boolean isClassic(){
		return this == CLASSIC;
	}
	
	public boolean isExpert(){
		return this == EXPERT;
	}
	
	
}
