/*
 * Shows a contact's address on a map drawn by a bundled HTML page in a WebView. The address and
 * coordinates come from intent extras, and once the page has loaded they are handed to the page's
 * codeAddress JavaScript function.
 */
package de.brivaren.ack.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.brivaren.ack.sflotte.R;

import java.net.URLEncoder;

public class ContactMapActivity extends BaseActivity {
    private String tag;
    public String encodedAddress;

    public ContactMapActivity() {
        tag = this.getClass().getSimpleName();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_contact_map);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

        // Replacing \r\n before \n turns a Windows line break into a single <br /> instead of
        // leaving a stray \r. The intent must carry an address extra, since a missing one fails on
        // replace.
        final String address = getIntent().getStringExtra("address").replace("\r\n", "<br />").replace("\n", "<br />");
        // Both the HTML-broken address and its URL-encoded form are passed to the page.
        encodedAddress = URLEncoder.encode(address);

        // Missing coordinate extras fall back to 52 and 8.
        final Float longitude = getIntent().getFloatExtra("mapLng", 52);
        final Float latitude = getIntent().getFloatExtra("mapLat", 8);


        final WebView webview = (WebView) findViewById(R.id.webview);
        webview.loadUrl("file:///android_asset/map.html");
        // The JavaScript call waits for onPageFinished, so it runs in the loaded page and not in
        // the still-empty view.
        webview.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                // Escape backslashes and quotes so the address stays a valid JavaScript string literal
                String escapedAddress = address.replace("\\", "\\\\").replace("'", "\\'");
                webview.loadUrl("javascript:codeAddress('" + escapedAddress + "', '" + encodedAddress + "', " + longitude.toString() + ", " + latitude.toString() + ")");
            }
        });
        webview.getSettings().setJavaScriptEnabled(true);
    }
}
