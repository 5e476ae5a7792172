/*
 * Displays the bundled third-party notices HTML page in a WebView. Any exception while loading it
 * is only printed.
 */
package com.wellatec.jdlinkmobile.activity;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.wellatec.jdlinkmobile.R;

public class ThirdPartyLicenceActivity extends android.support.v7.app.AppCompatActivity
{
    public Context context;
    public WebView webView;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.third_party_layout);
        context = ThirdPartyLicenceActivity.this;
        try
        {
            webView = (WebView) findViewById(R.id.mWebView);
            webView.loadUrl("file:///android_asset/ThirdPartyNotifications.html");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
