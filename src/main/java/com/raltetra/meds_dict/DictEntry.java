package com.raltetra.meds_dict;

/**
 * One dictionary row; recentId is the Recent table's own id when the entry was read from there.
 */
public class DictEntry {
	public int id;
	public int recentId;
	public String keyword;
	public String definition;
	public String pronunciation;
	/**
	 * An Integer rather than int, so a row's favourite state may be null.
	 */
	public Integer fav;
}
