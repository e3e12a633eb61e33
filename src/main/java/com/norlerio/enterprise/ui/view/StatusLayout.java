/*
 * Covers the content with a loading, network-error or no-data panel. loading() shows the spinner
 * and text. setStatus either hides the whole layout to reveal content, or shows a message, and the
 * reload button only when a runner is registered. Pressing reload switches back to loading before
 * the runner runs, so the work that runner starts has to end in another setStatus call. The
 * current state exists only in view visibility and text, not in a field.
 */
package com.norlerio.enterprise.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norlerio.enterprise.R;

/**
 * 覆盖在内容上的加载中 / 无数据 / 出错占位。
 * 状态：0 网络异常，1 无数据或数据异常，2 显示内容（本布局隐藏）。创建后处于加载中。
 */
public class StatusLayout extends FrameLayout {
    public static final int STATUS_NET_ERROR = 0;
    public static final int STATUS_NO_DATA = 1;
    public static final int STATUS_CONTENT = 2;

    private final View v_statusContent;
    private final View v_statusProgress;
    private final TextView tv_statusMessage;
    private final View btn_statusReload;
    /**
     * Null means the built-in no-data text is used.
     */
    private String noDataMessage;
    private Runnable onReloadingRunner;

    public StatusLayout(Context context) {
        this(context, null);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_status_layout, this);
        v_statusContent = findViewById(R.id.v_statusContent);
        v_statusProgress = findViewById(R.id.v_statusProgress);
        tv_statusMessage = findViewById(R.id.tv_statusMessage);
        btn_statusReload = findViewById(R.id.btn_statusReload);
        btn_statusReload.setOnClickListener(v -> {
            // With no runner registered the tap does nothing; setStatus hides the button in that
            // case.
            if (onReloadingRunner != null) {
                loading();
                onReloadingRunner.run();
            }
        });
        // 盖住下面的内容，不让点击穿透
        if (getBackground() == null) setBackgroundColor(Color.WHITE);
        // Being clickable makes this layout consume touches, so they never reach the views beneath
        // it.
        setClickable(true);
        loading();
    }

    /**
     * Any value other than STATUS_CONTENT and STATUS_NET_ERROR is treated as no-data. For example,
     * 5 shows the no-data message.
     */
    public void setStatus(int status) {
        if (status == STATUS_CONTENT) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        v_statusProgress.setVisibility(GONE);
        tv_statusMessage.setText(status == STATUS_NET_ERROR ? "网络异常，请检查网络后重试" : noDataMessage == null ? "暂无数据" : noDataMessage);
        // Visibility depends on the runner registered when this is called, so the runner must be
        // set before setStatus for the button to appear.
        btn_statusReload.setVisibility(onReloadingRunner == null ? GONE : VISIBLE);
    }

    /**
     * 替换当前状态的提示文字，在setStatus之后调用
     */
    public void setStatusMessage(String message) {
        tv_statusMessage.setText(message);
    }

    /**
     * 无数据时的提示，null恢复默认
     */
    public void setNoDataMessage(String noDataMessage) {
        this.noDataMessage = noDataMessage;
    }

    /**
     * The reload button is hidden so it can't be pressed again until the next setStatus.
     */
    public void loading() {
        setVisibility(VISIBLE);
        v_statusProgress.setVisibility(VISIBLE);
        tv_statusMessage.setText("加载中…");
        btn_statusReload.setVisibility(GONE);
    }

    /**
     * 点击“重新加载”时先显示加载中，再运行runner
     */
    public void setOnReloadingRunner(Runnable runner) {
        onReloadingRunner = runner;
    }

    /**
     * Only the background and the message colour change; the spinner and button keep their own
     * styles.
     */
    public void enableDarkMode() {
        setBackgroundColor(Color.BLACK);
        tv_statusMessage.setTextColor(Color.WHITE);
    }

    /**
     * 放在列表等外层容器里时，提示靠上显示
     */
    public void inOutlineParent() {
        ((LayoutParams) v_statusContent.getLayoutParams()).gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // The gravity change is applied on the next layout.
        v_statusContent.requestLayout();
    }
}
