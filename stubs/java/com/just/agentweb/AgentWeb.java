// Stands in for AgentWeb: an android.webkit.WebView put into the given parent, with its clients, JS interfaces, settings, lifecycle and history back.
package com.just.agentweb;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

public class AgentWeb {
    public enum SecurityType {
        /** A JS interface object is added only if it has @JavascriptInterface methods. */
        STRICT_CHECK
    }

    private final WebView webView;

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    private AgentWeb(Builder b) {
        webView = new WebView(b.activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        FrameLayout frame = new FrameLayout(b.activity);
        frame.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebChromeClient chrome = b.chromeClient;
        if (b.indicator) {
            ProgressBar bar = new ProgressBar(b.activity, null, android.R.attr.progressBarStyleHorizontal);
            frame.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (3 * b.activity.getResources().getDisplayMetrics().density)));
            if (chrome == null) chrome = new WebChromeClient();
            chrome.indicator = bar;
        }
        if (chrome != null) webView.setWebChromeClient(chrome);
        if (b.viewClient != null) webView.setWebViewClient(b.viewClient);
        for (Map.Entry<String, Object> js : b.interfaces.entrySet()) {
            if (b.securityType == SecurityType.STRICT_CHECK && !hasJsMethods(js.getValue())) {
                Log.w("AgentWeb", "JS interface " + js.getKey() + " has no @JavascriptInterface method, not added");
                continue;
            }
            webView.addJavascriptInterface(js.getValue(), js.getKey());
        }
        b.parent.addView(frame, b.layoutParams);
    }

    private static boolean hasJsMethods(Object o) {
        for (Method m : o.getClass().getMethods()) {
            if (m.isAnnotationPresent(JavascriptInterface.class)) return true;
        }
        return false;
    }

    /**
     * This returns the object unchanged, because the constructor has already applied the settings,
     * clients and interfaces and attached the WebView.
     */
    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return this;
    }

    /** Walks one page back in the history; false when there is none. */
    public boolean back() {
        if (!webView.canGoBack()) return false;
        webView.goBack();
        return true;
    }

    public Settings getAgentWebSettings() {
        return new Settings();
    }

    public LifeCycle getWebLifeCycle() {
        return new LifeCycle();
    }

    public class Settings {
        public WebSettings getWebSettings() {
            return webView.getSettings();
        }
    }

    public class LifeCycle {
        public void onResume() {
            webView.onResume();
            webView.resumeTimers();
        }

        public void onPause() {
            webView.onPause();
            webView.pauseTimers();
        }

        public void onDestroy() {
            ViewGroup frame = (ViewGroup) webView.getParent();
            if (frame.getParent() != null) ((ViewGroup) frame.getParent()).removeView(frame);
            webView.destroy();
        }
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean indicator;
        private WebChromeClient chromeClient;
        private WebViewClient viewClient;
        private SecurityType securityType;
        private final Map<String, Object> interfaces = new LinkedHashMap<>();

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, FrameLayout.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /** A thin progress bar over the page while it loads. */
        public Builder useDefaultIndicator() {
            indicator = true;
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient chromeClient) {
            this.chromeClient = chromeClient;
            return this;
        }

        public Builder setWebViewClient(WebViewClient viewClient) {
            this.viewClient = viewClient;
            return this;
        }

        public Builder addJavascriptInterface(String name, Object object) {
            interfaces.put(name, object);
            return this;
        }

        public Builder setSecurityType(SecurityType securityType) {
            this.securityType = securityType;
            return this;
        }

        /**
         * This builds the WebView and adds it to the parent at once, unlike AgentWeb, whose
         * createAgentWeb returns an intermediate object that sets things up when ready() or go()
         * is called.
         */
        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }
}
