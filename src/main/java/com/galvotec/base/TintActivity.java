/*
 * Abstract BaseActivity subclass that adds static calls on c at three lifecycle points: after the
 * parent theme is applied, after creation, and before the parent's onDestroy. It keeps the e
 * instance from applyTheme in a field.
 */
package com.galvotec.base;

import android.os.Bundle;

import com.c.a.c;
import com.c.a.e;

public abstract class TintActivity extends BaseActivity {
    private e tintManager;

    @Override
    protected void applyTheme() {
        super.applyTheme();
        c.b(this);
        tintManager = c.a(this);
        tintManager.b(true).a(0.5f).b(0.7f).a(false).a(500).c(false);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        c.c(this);
    }

    @Override
    protected void onDestroy() {
        c.d(this);
        super.onDestroy();
    }
}
