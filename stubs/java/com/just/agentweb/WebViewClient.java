// Stands in for AgentWeb's WebViewClient: a plain android WebViewClient, so links open inside the WebView.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
