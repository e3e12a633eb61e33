/*
 * Base activity that returns itself both as a Context and as a NorlerioActivity, for code that
 * needs either type.
 */
package com.norlerio.android.framework;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

public abstract class NorlerioActivity extends AppCompatActivity {

    public Context getContext() {
        return this;
    }

    public NorlerioActivity getThisActivity() {
        return this;
    }
}
