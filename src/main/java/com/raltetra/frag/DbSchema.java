/*
 * Names the preferences file, data path, and the database tables and columns used in queries.
 */
package com.raltetra.frag;

public class DbSchema  {
	
	public static String prefsFileName="androidv.xml"; 
	public static String dataPath="/data/";

    public static String settingsName="settings";
	public static String dictTable="Dict";	
	public static String recentTable="Recent";
	/**
	 * Rows holding 1 here are listed as favourites.
	 */
	public static String favColumn="Fav";
	public static String keyWordIdColumn="KeyWordId";
}
