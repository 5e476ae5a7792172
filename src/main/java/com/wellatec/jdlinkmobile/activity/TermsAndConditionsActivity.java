/*
 * First-run terms screen: it shows the bundled terms and conditions page in a WebView, and its
 * Next button is handled by LicenseClickListener, which receives this activity. Any exception
 * while loading the page or wiring the button is only printed.
 */
package com.wellatec.jdlinkmobile.activity;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;

import app.ui.LicenseClickListener;

import com.wellatec.jdlinkmobile.R;

public class TermsAndConditionsActivity extends android.support.v7.app.AppCompatActivity
{
    public Context context;
    public WebView webView;
    public Button nextButton;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_condi_layout);
        context = TermsAndConditionsActivity.this;
        try
        {
            /*Getting reference of web view and loading html url*/
            webView = (WebView) findViewById(R.id.mWebView);
            webView.loadUrl("file:///android_asset/JDLinkMobile_TermsConditions.html");
            /*Getting reference of next button and setting click listener on it*/
            nextButton = (Button) findViewById(R.id.mBtnNext);
            // The listener gets this activity, so it can act on the screen when Next is tapped.
            nextButton.setOnClickListener(new LicenseClickListener(TermsAndConditionsActivity.this));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
