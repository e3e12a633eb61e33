/*
 * Base fragment that copies its arguments bundle into a private Intent, so fragment code can read
 * values through getIntent() the same way activity code does. It also adds the same view lookup
 * helper with a setup callback that the base activity has.
 */
package com.norlerio.enterprise.framework.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norlerio.android.framework.Acceptor;
import com.norlerio.android.framework.NorlerioFragment;

public abstract class BaseFragment extends NorlerioFragment {
    private Intent intent = new Intent();

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // replaceExtras swaps in every extra from args; null arguments keep whatever extras were
        // there before.
        if (args != null)
            intent.replaceExtras(args);
    }

    public Intent getIntent() {
        return intent;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public <T extends View> T findViewById(int id, Acceptor<T> itAcceptor) {
        T ret = super.findViewById(id);
        if (itAcceptor != null) {
            itAcceptor.accept(ret);
        }
        return ret;
    }
}
