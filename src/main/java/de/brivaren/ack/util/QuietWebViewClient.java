package de.brivaren.ack.util;

import android.webkit.WebViewClient;

/**
 * WebViewClient that the app's web views extend; it keeps the framework's behaviour.
 */
public class QuietWebViewClient extends WebViewClient {
}
