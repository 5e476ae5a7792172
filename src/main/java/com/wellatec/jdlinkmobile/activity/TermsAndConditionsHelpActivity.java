/*
 * Read-only view of the same bundled terms and conditions HTML used by TermsAndConditionsActivity,
 * without a Next button, so it only displays the text.
 */
package com.wellatec.jdlinkmobile.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.wellatec.jdlinkmobile.R;

public class TermsAndConditionsHelpActivity extends Activity
{
    public Context context;
    public WebView webView;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_condi_help_layout);
        context = TermsAndConditionsHelpActivity.this;
        try
        {
            /*Getting reference of web view and loading html url*/
            webView = (WebView) findViewById(R.id.mWebView);
            // Loads the same asset file as the first-run terms screen.
            webView.loadUrl("file:///android_asset/JDLinkMobile_TermsConditions.html");

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
