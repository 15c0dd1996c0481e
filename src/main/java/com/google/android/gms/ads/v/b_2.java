/*
 * Interface requiring implementers to supply one String value and one int value.
 */
package com.google.android.gms.ads.v;

public interface b_2 {
	
	public abstract String m();
	
	public abstract int O();	
}
