/*
 * Base screen class that keeps every live BaseActivity in a shared static stack, adding it in
 * onCreate and removing it in onDestroy, so any screen can check for or close the others. It also
 * starts the push agent on each creation, hides the soft keyboard on resume and pauses the shared
 * video player on pause. Back presses go first to the video player, then to an optional
 * interceptor, then to default handling. If that leaves no main screen alive, it opens either the
 * splash screen or the main screen.
 */
package com.norlerio.enterprise.framework.core;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.dueeeke.videoplayer.player.VideoViewManager;
import com.norlerio.android.framework.Acceptor;
import com.norlerio.android.framework.NorlerioActivity;
import com.norlerio.android.framework.utils.SoftKeyboardUtil;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.ui.activity.MainActivity;
import com.norlerio.enterprise.ui.activity.SplashActivity;
import com.umeng.message.PushAgent;

import java.util.Stack;

public abstract class BaseActivity extends NorlerioActivity {
    /**
     * Static, so it is shared by all subclasses and outlives any single screen; entries leave only
     * through onDestroy.
     */
    private static Stack<BaseActivity> stack = new Stack<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        add(this);

        PushAgent.getInstance(this).onAppStart();
    }

    public static boolean hasActivityAlive(Class<? extends BaseActivity> baseActivityClass) {
        for (BaseActivity baseActivity : stack) {
            if (baseActivityClass.isInstance(baseActivity))
                return true;
        }
        return false;
    }

    /**
     * finish() only asks a screen to close; its entry leaves the stack later in its own onDestroy,
     * so this loop never changes the stack while walking it.
     */
    public void finishOtherActivity() {
        for (BaseActivity b : stack) {
            if (b != this && !(b instanceof MainActivity)) {
                b.finish();
            }
        }
    }

    public void finishOtherActivityAndMain() {
        for (BaseActivity b : stack) {
            if (b != this) {
                b.finish();
            }
        }
    }

    /**
     * Looks up a view and hands it to the acceptor for setup in one call; with a null acceptor it
     * just returns the view.
     */
    public <T extends View> T findViewById(int id, Acceptor<T> itAcceptor) {
        T ret = super.findViewById(id);
        if (itAcceptor != null) {
            itAcceptor.accept(ret);
        }
        return ret;
    }

    private void add(BaseActivity baseActivity) {
        stack.add(baseActivity);
    }

    private void remove(BaseActivity baseActivity) {
        // Removes this exact instance, matched by identity; break stops the loop right after
        // stack.remove, so it never keeps iterating over the changed stack.
        for (BaseActivity b : stack) {
            if(b == baseActivity) {
                stack.remove(baseActivity);
                break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(getClass().getSimpleName(), "onConfigurationChanged:" + newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SoftKeyboardUtil.hideKeyboard(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoViewManager.instance().pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        remove(this);
    }

    public interface OnBackPressedInterceptor {
        boolean onBackPressed(BaseActivity activity);
    }
    private OnBackPressedInterceptor onBackPressedInterceptor;

    public void setOnBackPressedInterceptor(OnBackPressedInterceptor onBackPressedInterceptor) {
        this.onBackPressedInterceptor = onBackPressedInterceptor;
    }

    @Override
    public void onBackPressed() {
        // The video player gets the press first, for example to leave full screen; a true return
        // uses up the press.
        if (VideoViewManager.instance().onBackPressed()) return;
        if (onBackPressedInterceptor != null && onBackPressedInterceptor.onBackPressed(this)) {
            return;
        }
        super.onBackPressed();
        // A stack size of at most one with no MainActivity alive means only this screen is left;
        // the splash screen opens if no splash response is cached, otherwise the main screen opens
        // with that response's fourth footer menu.
        if (stack.size() <= 1 && !hasActivityAlive(MainActivity.class)) {
            if (API.splashResponse == null)
                startActivity(new Intent(this, SplashActivity.class));
            else
                MainActivity.startThisActivity(this, false, API.splashResponse.getFooter_menu_four());
        }
    }
}
