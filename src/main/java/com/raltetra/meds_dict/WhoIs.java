package com.raltetra.meds_dict;

import android.app.Activity;
import android.os.Bundle;

import com.raltetra.easton.bibledictionary.R;

/**
 * About screen, opened by the rate button of the dictionary.
 */
public class WhoIs extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shows a fixed layout and reads nothing from the starting intent.
		setContentView(R.layout.activity_who_is);
	}
}
