/*
 * Application entry point that fixes which regional branch this build targets and initialises the
 * app-wide helpers once at process start. equalsCurrentBranch lets other code branch on the build
 * by comparing enum identity.
 */
package com.norlerio.enterprise;

import android.app.Application;

import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.im.IMHelper;
import com.norlerio.enterprise.framework.pay.dragonPay.DragonPayHelper;
import com.norlerio.enterprise.framework.push.PushUtil;
import com.norlerio.enterprise.framework.recyclerview.VideoPlayerView;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.utils.UserHelper;

public class App extends Application {

    /**
     * 各地区的产品分支
     */
    public enum BRANCH {
        qingqilian, chanfutong, luoyi
    }

    /**
     * 当前构建的分支，与请求中的 appname 一致
     */
    private static final BRANCH CURRENT_BRANCH = BRANCH.qingqilian;

    public static boolean equalsCurrentBranch(BRANCH branch) {
        return CURRENT_BRANCH == branch;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Helpers start in this order after super.onCreate, each receiving the Application, except
        // IMHelper.init, which takes no context.
        UserHelper.initApplication(this);
        API.initApplication(this);
        CustomToast.init(this);
        VideoPlayerView.initApp(this);
        DragonPayHelper.initApplication(this);
        IMHelper.init();
        PushUtil.init(this);
    }
}
