package com.dalritix.activity;

import android.app.Activity;

/**
 * Common base of every screen.
 */
public class BaseActivity extends Activity {
}
