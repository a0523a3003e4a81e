/*
 * Stand-in for AgentWeb (com.just.agentweb:agentweb 4.1.x, not served): a thin wrapper over android.webkit.WebView
 * that builds the web view into its parent, loads the URL, registers JavaScript interfaces and calls into the page.
 */
package com.just.agentweb;

/** 建好但还没加载页面的 AgentWeb */
public class PreAgentWeb {
    private final AgentWeb agentWeb;

    PreAgentWeb(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    public PreAgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        agentWeb.getUrlLoader().loadUrl(url);
        return agentWeb;
    }
}
