// Stand-in for AgentWeb 4.x WebChromeClient: the platform WebChromeClient under AgentWeb's name.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
