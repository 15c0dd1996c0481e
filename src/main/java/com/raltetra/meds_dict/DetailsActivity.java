/*
 * Shows the activity_details layout without a title bar; EngAmharic starts it on the single-pane
 * path with the selected keyword.
 */
package com.raltetra.meds_dict;

import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.raltetra.easton.bibledictionary.R;

public class DetailsActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the platform throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
setContentView(R.layout.activity_details);

    }
}
