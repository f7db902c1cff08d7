package com.zenvarex.primemanager.Activity.Abstract;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of every activity of the app.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
