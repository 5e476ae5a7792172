/*
 * Shows the bundled EULA in a WebView and wires an agree checkbox and an OK button to listeners
 * built around this activity. Any failure while finding or wiring these views is only printed, and
 * the screen stays open.
 */
package com.wellatec.jdlinkmobile.activity;

import android.support.v7.app.AppCompatActivity;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import app.ui.LicenseCheckChangeListener;
import app.ui.LicenseAcceptClickListener;

import com.wellatec.jdlinkmobile.R;

public class LicenseAgreementActivity extends AppCompatActivity {
    
    public Button okButton;
    public CheckBox agreeCheckBox;
    public WebView webView;

    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.license_layout);
        context = LicenseAgreementActivity.this;
        
        try {
			webView = (WebView) findViewById(R.id.mWebView);
			// The android_asset path prefix makes the WebView read the HTML straight from the
			// app's assets folder.
			webView.loadUrl("file:///android_asset/JDLink_Mobile_EULA.html");

            agreeCheckBox = (CheckBox) findViewById(R.id.mChkAgree);
            agreeCheckBox.setOnCheckedChangeListener(new LicenseCheckChangeListener(this));
            okButton = (Button) findViewById(R.id.mBtnOkLicence);
            okButton.setOnClickListener(new LicenseAcceptClickListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        
    }
}
