/*
 * Application subclass that installs MultiDex, hands two built objects to f.a, and then applies a
 * language saved in the default shared preferences. A saved language that differs from the
 * device's becomes appLocale. onConfigurationChanged reapplies it on every system configuration
 * change so the app keeps that language.
 */
package com.wellatec.jdlinkmobile.activity;

import android.support.multidex.MultiDex;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import b.a.a.c.q;
import app.util.AppLog;

import c.a.a.a.f;

import java.util.Locale;

public class MainApplication extends Application 
{
	public static final String TAG = MainApplication.class.getSimpleName();
	public 		Context 	appContext;
	/**
	 * Stays null unless loadLocaleFromPrefs switched the language; onConfigurationChanged does
	 * nothing while it is null.
	 */
	public 		Locale 		appLocale = null;
	
	@TargetApi(19)
	public final void 	onApi19Setup()
	{
	}
	
	public final void	loadLocaleFromPrefs(){
		AppLog.logInfoWithTrace(TAG, "in loadLocaleFromSharedPrefs");
    	String lang = PreferenceManager.getDefaultSharedPreferences(this)
    											.getString("KEY_LOCALE_SHARED_PREFS_FOR_LANGUAGE", "");
    	AppLog.logInfoWithTrace(TAG, "in loadLocaleFromSharedPrefs. lang: " + lang);
        Configuration config = getBaseContext().getResources().getConfiguration();
        // Switches only when a code is stored and differs from the current one: saved "de" on an
        // "en" device sets appLocale to de, while saved "en" on an "en" device leaves appLocale
        // null.
        if (!TextUtils.isEmpty(lang) && !config.locale.getLanguage().equals(lang)){
        	appLocale = new Locale(lang);
        	Locale.setDefault(appLocale);
            config.locale = appLocale;
            getBaseContext().getResources().updateConfiguration
            					(config,getBaseContext().getResources().getDisplayMetrics());
            AppLog.logInfoWithTrace(TAG, "in loadLocaleFromSharedPrefs. in if. Locale language set for application from SharedPrefs");
        } else {
        	AppLog.logInfoWithTrace(TAG, "in loadLocaleFromSharedPrefs. in else. Locale language in SharedPrefs empty");
        }
	}
	
	@Override
	public void 	attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs at the earliest hook, before onCreate, so classes in secondary dex files can load.
		MultiDex.install(this);
	}
	
	@Override
    public void 	onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A configuration change arrives with the device locale, so the saved one is written back
		// over it before the resources are updated.
		if (appLocale != null) {
			newConfig.locale = appLocale;
			Locale.setDefault(appLocale);
			appContext.getResources().updateConfiguration(newConfig, 
												appContext.getResources().getDisplayMetrics());
		}
	}
	
	@Override
	public void 	onCreate()
	{
		AppLog.logInfoWithTrace(TAG, "in onCreate()");
		super.onCreate();

		f.a(this, new b.a.a.a_2());

		final q telematicsConfig = new q
                .a_2()
                .a(false)
                .a();

		f.a(this, new b.a.a.a_2.a_3()
            .a(telematicsConfig)
            .a()
        );
		
		// appContext is set only after the f.a calls; onConfigurationChanged reads it, but only
		// once appLocale is non-null, which needs loadLocaleFromPrefs to have run.
		appContext = this;	
		onApi19Setup();		
		loadLocaleFromPrefs();
	}
	
	
}
