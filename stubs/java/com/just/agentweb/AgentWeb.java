/*
 * Stand-in for AgentWeb (com.just.agentweb:agentweb 4.1.x, not served): a thin wrapper over android.webkit.WebView
 * that builds the web view into its parent, loads the URL, registers JavaScript interfaces and calls into the page.
 */
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ClipDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.lang.reflect.Method;

public class AgentWeb {

    /** 注入 js 对象时的检查：STRICT_CHECK 只接受带 @JavascriptInterface 方法的对象 */
    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    private final Activity activity;
    private final FrameLayout frame;
    private final WebView webView;
    private final SecurityType securityType;
    private final int errorLayout;
    private final int errorClickId;
    private View errorView;

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private AgentWeb(AgentBuilder b) {
        activity = b.activity;
        securityType = b.securityType;
        errorLayout = b.errorLayout;
        errorClickId = b.errorClickId;
        frame = new FrameLayout(activity);
        View content;
        if (b.webLayout != null) {
            webView = b.webLayout.getWebView();
            content = b.webLayout.getLayout();
        } else {
            webView = new WebView(activity);
            content = webView;
        }
        frame.addView(content, new FrameLayout.LayoutParams(-1, -1));
        // Only JavaScript and DOM storage are switched on, and nothing else in WebSettings is
        // changed here. The library applies a larger set of default settings.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        final ProgressBar indicator;
        // The indicator is a plain one-colour horizontal ProgressBar that jumps to each reported
        // progress and hides at 100, not the library's animated indicator view.
        if (b.indicatorColor != null) {
            indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            indicator.setProgressDrawable(new ClipDrawable(new ColorDrawable(b.indicatorColor), Gravity.START,
                    ClipDrawable.HORIZONTAL));
            int height = (int) (b.indicatorHeightDp * activity.getResources().getDisplayMetrics().density + 0.5f);
            frame.addView(indicator, new FrameLayout.LayoutParams(-1, Math.max(height, 1), Gravity.TOP));
        } else {
            indicator = null;
        }
        webView.setWebViewClient(new DefaultWebClient(activity, b.webViewClient, b.openOtherPageWays,
                b.interceptUnknownUrl, this));
        webView.setWebChromeClient(new IndicatorChromeClient(b.webChromeClient, indicator));
        if (b.parent != null) b.parent.addView(frame, b.layoutParams);
    }

    /** 主页面加载失败：盖上错误页，点击后重新加载 */
    void showErrorPage() {
        if (errorLayout == 0 || errorView != null) return;
        errorView = LayoutInflater.from(activity).inflate(errorLayout, frame, false);
        View click = errorClickId == -1 ? errorView : errorView.findViewById(errorClickId);
        if (click != null) click.setOnClickListener(v -> getUrlLoader().reload());
        frame.addView(errorView);
    }

    private void hideErrorPage() {
        if (errorView == null) return;
        frame.removeView(errorView);
        errorView = null;
    }

    public WebCreator getWebCreator() {
        return () -> webView;
    }

    public IUrlLoader getUrlLoader() {
        return new IUrlLoader() {
            @Override
            public void loadUrl(String url) {
                hideErrorPage();
                webView.loadUrl(url);
            }

            @Override
            public void reload() {
                hideErrorPage();
                webView.reload();
            }
        };
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onResume() {
                webView.onResume();
                webView.resumeTimers();
            }

            @Override
            public void onPause() {
                webView.onPause();
                webView.pauseTimers();
            }

            @Override
            public void onDestroy() {
                webView.resumeTimers();
                webView.stopLoading();
                if (webView.getParent() instanceof ViewGroup) ((ViewGroup) webView.getParent()).removeView(webView);
                webView.removeAllViews();
                webView.destroy();
            }
        };
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder() {
            @SuppressLint("JavascriptInterface")
            @Override
            public JsInterfaceHolder addJavaObject(String name, Object object) {
                if (securityType == SecurityType.STRICT_CHECK && !hasJavascriptInterface(object)) {
                    throw new IllegalArgumentException(object.getClass().getName()
                            + " has no method annotated with @JavascriptInterface");
                }
                webView.addJavascriptInterface(object, name);
                return this;
            }
        };
    }

    private static boolean hasJavascriptInterface(Object object) {
        for (Method m : object.getClass().getMethods()) {
            if (m.isAnnotationPresent(JavascriptInterface.class)) return true;
        }
        return false;
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return (method, params) -> {
            StringBuilder js = new StringBuilder(method).append('(');
            for (int i = 0; i < params.length; i++) {
                if (i > 0) js.append(',');
                js.append('"').append(params[i].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            }
            js.append(')');
            webView.evaluateJavascript(js.toString(), (ValueCallback<String>) null);
        };
    }

    /** 返回键：网页能后退就后退 */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void clearWebCache() {
        webView.clearCache(true);
    }

    /** 把页面进度画到指示条上，其余交给调用方的 WebChromeClient */
    private static class IndicatorChromeClient extends WebChromeClient {
        /**
         * Only progress, title and file-chooser calls reach the caller's client. Its other
         * WebChromeClient methods, such as JavaScript dialogs or permission prompts, are never
         * forwarded and get WebChromeClient's default handling, whereas the library passes every
         * call through.
         */
        private final WebChromeClient delegate;
        private final ProgressBar indicator;

        IndicatorChromeClient(WebChromeClient delegate, ProgressBar indicator) {
            this.delegate = delegate == null ? new WebChromeClient() : delegate;
            this.indicator = indicator;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (indicator != null) {
                indicator.setProgress(newProgress);
                indicator.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
            delegate.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            delegate.onReceivedTitle(view, title);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            return delegate.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    }

    public static class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private Integer indicatorColor;
        private int indicatorHeightDp;
        private WebChromeClient webChromeClient;
        private WebViewClient webViewClient;
        private int errorLayout;
        private int errorClickId = -1;
        private SecurityType securityType = SecurityType.DEFAULT_CHECK;
        private IWebLayout<?, ?> webLayout;
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays = DefaultWebClient.OpenOtherPageWays.ASK;
        private boolean interceptUnknownUrl;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public AgentBuilder useDefaultIndicator(int color, int heightDp) {
            this.indicatorColor = color;
            this.indicatorHeightDp = heightDp;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient client) {
            this.webChromeClient = client;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            this.webViewClient = client;
            return this;
        }

        public AgentBuilder setMainFrameErrorView(int layoutRes, int clickViewId) {
            this.errorLayout = layoutRes;
            this.errorClickId = clickViewId;
            return this;
        }

        public AgentBuilder setSecurityType(SecurityType type) {
            this.securityType = type;
            return this;
        }

        public AgentBuilder setWebLayout(IWebLayout<?, ?> webLayout) {
            this.webLayout = webLayout;
            return this;
        }

        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            this.openOtherPageWays = ways;
            return this;
        }

        public AgentBuilder interceptUnkownUrl() {
            this.interceptUnknownUrl = true;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }
}
