/*
 * Holds public integer level codes and string task identifiers as constants; the class has no
 * state or behaviour of its own.
 */
package com.soldabex.safe.sdk.internal;

public final class OptimizeConstants {

	public static final int LevelOne = 0x1;
	public static final int LevelTwo = 0x2;
	public static final int LevelThree = 0x3;
	public static final int LevelFive = 0x5;
	public static final int LevelSix = 0x6;
	public static final int LevelSeven = 0x7;
	public static final int LevelEight = 0x8;

	/**
	 * Task identifiers are String values, so equality checks on them need equals rather than ==.
	 */
	public static final String TaskIdA = "1477036472696";
	public static final String TaskIdB = "1479091570693";
	public static final String TaskIdC = "1479092378075";
	public static final String TaskIdD = "1479091629629";
	public static final String TaskIdE = "1479451389278";
	public static final String TaskIdF = "1479451434251";
	public static final String TaskIdG = "1479451510232";
	public static final String TaskIdH = "1479451830226";
	public static final String TaskIdI = "1479451878946";

	public static final String TaskIdJ = "1479973376799";

}
