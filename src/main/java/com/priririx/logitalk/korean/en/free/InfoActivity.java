/*
 * Shows a fixed layout and nothing more; it keeps no state and reads nothing from the intent that
 * started it.
 */
package com.priririx.logitalk.korean.en.free;

import android.app.Activity;
import android.os.Bundle;

/**
 * The info button's page: the app's name and how to use it.
 */
public class InfoActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info);
    }
}
