/*
 * Shows the same bundled EULA page as the agreement screen, read-only, with no checkbox or button
 * to accept it.
 */
package com.wellatec.jdlinkmobile.activity;

import android.support.v7.app.AppCompatActivity;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.wellatec.jdlinkmobile.R;

public class LicenseAgreementHelpActivity extends AppCompatActivity {
    
    public WebView webView;

    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.license_help_layout);
        context = LicenseAgreementHelpActivity.this;
        
        try {
			webView = (WebView) findViewById(R.id.mWebView);
			webView.loadUrl("file:///android_asset/JDLink_Mobile_EULA.html");

		} catch (Exception e) {
			e.printStackTrace();
		}
        
        
    }
}
