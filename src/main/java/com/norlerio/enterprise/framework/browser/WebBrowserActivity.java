/*
 * Opens a URL in an embedded AgentWeb browser inside a screen with a title bar. The static
 * startThis overloads build the launching Intent, rewriting office and PDF file links into an
 * online document viewer URL; onCreate then reads the uri and title extras, loads the page, and
 * exposes a JavaScript bridge named NorlerioApp whose calls close the screen on the UI thread. The
 * AgentWeb instance is created only when both extras are present, so the lifecycle and back
 * handlers check it for null before forwarding to it.
 */
package com.norlerio.enterprise.framework.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnAddOrganizationSuccessEvent;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.StringUtils;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

public class WebBrowserActivity extends BaseActivity {
    /**
     * Intent extra keys written by startThis and read back in initData; both sides must use the
     * same strings.
     */
    private static final String INTENT_KEY_URI = "uri";
    private static final String INTENT_KEY_TITLE = "title";
    private static final String INTENT_KEY_IS_FILE = "isFile";
    private AgentWeb agentWeb;
    private TitleBar v_title;
    private FrameLayout v_container;

    /**
     * Puts the file URL, percent-encoded by Uri.encode, into the src query parameter of a web
     * viewer page so the web view can show office formats it cannot render itself.
     */
    private static String convertDocUrl(String url) {
        return "http://view.officeapps.live.com/op/view.aspx?src=" + Uri.encode(url);
    }

    public static void startThis(Context context, String uri, boolean isFile, String title) {
        if (isFile) {
            // The extension check ignores case: "Report.PDF" lowercases to "report.pdf" and is
            // rewritten, while "a.txt", or a URL with a query string after the extension, does not
            // match and is loaded as given.
            boolean isDoc = uri.toLowerCase().endsWith(".doc")
                    || uri.toLowerCase().endsWith(".docx")
                    || uri.toLowerCase().endsWith(".ppt")
                    || uri.toLowerCase().endsWith(".pptx")
                    || uri.toLowerCase().endsWith(".xls")
                    || uri.toLowerCase().endsWith(".xlsx")
                    || uri.toLowerCase().endsWith(".pdf");
            context.startActivity(new Intent(context, WebBrowserActivity.class)
                    .putExtra(INTENT_KEY_TITLE, title)
                    .putExtra(INTENT_KEY_URI, isDoc ? convertDocUrl(uri) : uri)
                    .putExtra(INTENT_KEY_IS_FILE, isFile)
            );
        } else {
            context.startActivity(new Intent(context, WebBrowserActivity.class)
                    .putExtra(INTENT_KEY_TITLE, title)
                    .putExtra(INTENT_KEY_URI, uri)
                    .putExtra(INTENT_KEY_IS_FILE, isFile)
            );
        }
    }

    /**
     * isFile is false here, so the URL is never rewritten for the document viewer.
     */
    public static void startThis(Context context, String uri, String title) {
        startThis(context, uri, false, title);
    }

    /**
     * With a null title, the title bar is later filled from the page's own title.
     */
    public static void startThis(Context context, String uri) {
        startThis(context, uri, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initView();
        initData();
    }

    private void initView() {
        v_title = findViewById(R.id.v_title);
        v_container = findViewById(R.id.v_container);
    }

    private void initData() {
        v_title.showBackButton();

        // Both keys must be present, even when the title value is null as the overloads above send
        // it; otherwise no page loads and only the back button shows.
        if (!getIntent().hasExtra(INTENT_KEY_URI) ||
                !getIntent().hasExtra(INTENT_KEY_TITLE)) {
            return;
        }
        if (getIntent().getStringExtra(INTENT_KEY_TITLE) != null) {
            v_title.setTitle(getIntent().getStringExtra(INTENT_KEY_TITLE));
        }
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(v_container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        // The page title is used only when the caller passed a null or empty
                        // title.
                        if (StringUtils.isEmpty(getIntent().getStringExtra(INTENT_KEY_TITLE))) {
                            v_title.setTitle(title);
                        }
                    }
                })
                .addJavascriptInterface("NorlerioApp", new Object() {

                    // Methods marked @JavascriptInterface are called on a WebView background
                    // thread, so each one posts its work to the UI thread before posting events or
                    // finishing.
                    @JavascriptInterface
                    public void addOrganizationSuccess() {
                        WebBrowserActivity.this.runOnUiThread(() -> {
                            // The event is posted before finish so listeners hear of the added
                            // organization as this screen closes.
                            EventBus.post(new OnAddOrganizationSuccessEvent());
                            WebBrowserActivity.this.finish();
                        });
                    }

                    @JavascriptInterface
                    public void submitSurvey() {
                        WebBrowserActivity.this.runOnUiThread(() -> {
                            WebBrowserActivity.this.finish();
                        });
                    }
                })
                .setWebViewClient(new WebViewClient())
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .createAgentWeb()
                .ready()
                .go(getIntent().getStringExtra(INTENT_KEY_URI));
        // Wide viewport together with overview mode makes the page fit the screen width instead of
        // opening at desktop scale.
        agentWeb.getAgentWebSettings().getWebSettings().setUseWideViewPort(true);
        agentWeb.getAgentWebSettings().getWebSettings().setLoadWithOverviewMode(true);
        Log.d("WebBrowser", "UA:" + agentWeb.getAgentWebSettings().getWebSettings().getUserAgentString());
    }

    @Override
    protected void onResume() {
        // agentWeb stays null when initData returned early, hence the null guard before each
        // forward to it.
        if (agentWeb != null)
            agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (agentWeb != null)
            agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (agentWeb != null)
            agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // back() returns true when it moved back in the page history; only when there is no
        // history, or no browser, does the activity handle back itself.
        if (agentWeb == null || !agentWeb.back()) {
            super.onBackPressed();
        }

    }
}
