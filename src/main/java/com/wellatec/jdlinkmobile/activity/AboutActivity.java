/*
 * Shows the app version on an about screen and makes that label clickable. onCreate inflates the
 * layout, keeps the activity as its context, fills the version text view and then attaches an
 * AboutVersionClickListener. The listener is handed this activity and can read its log tag,
 * context and formatted build date through the static accessors. Any exception during setup is
 * printed and swallowed, so the screen can end up with no text or no listener.
 */
package com.wellatec.jdlinkmobile.activity;

import android.support.v7.app.AppCompatActivity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import app.ui.AboutVersionClickListener;
import app.util.AppLog;

import com.wellatec.jdlinkmobile.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AboutActivity extends AppCompatActivity {

    /**
     * Used as the tag for every AppLog call in this class; it is public and non-final, so other
     * code can reassign it.
     */
    public static String LOGTAG = "AboutActivity";
    public Context mActivityContext;
    public String mFinalVersionName;
    public TextView mTvVersion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);

        mActivityContext = AboutActivity.this;

        try {

            mTvVersion = (TextView) findViewById(R.id.mTvVersion);
            AppLog.logInfoWithTrace(LOGTAG, "in AboutActivity. versionName: " +
                String.valueOf("1.6"));
            // Fallback label shown when the version name is empty
            mFinalVersionName = mActivityContext.getString(R.string.version_label) + " 6";

            // The tested string is a non-empty literal, so the else branch always runs and
            // mFinalVersionName is built but not displayed.
            if (TextUtils.isEmpty("1.6")) {
                mTvVersion.setText(mFinalVersionName);
                AppLog.logInfoWithTrace(LOGTAG, "in AboutActivity. in if");
            } else {
                mTvVersion.setText("1.6");
                AppLog.logInfoWithTrace(LOGTAG, "in AboutActivity. in else");
            }

            // Runs only after mTvVersion is found; if setText throws first, the catch skips this
            // and the label stays unclickable.
            setVersionClickListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats a fixed build timestamp with the pattern dd-MMM-yyyy in the device locale, giving a
     * two-digit day, the locale's short month name and a four-digit year, and returns null if
     * formatting throws.
     */
    public final String getVersionDate() {
        Date buildDate = null;

        String formattedDate = null;
        try {
            buildDate = new Date(1561099038825L);
            AppLog.logInfoWithTrace(LOGTAG, "in getVersionDate. buildDate: " + buildDate);
            final SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());

            formattedDate = sdf.format(buildDate).replace(" - ", " ");
            AppLog.logInfoWithTrace(LOGTAG, "in getVersionDate. formattedDate: " + formattedDate);
            return formattedDate;

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;

    }

    // Static entry points used by AboutVersionClickListener
    public static String getLogTag() {return LOGTAG;}
    public static Context getActivityContext(AboutActivity aboutActivity) {return aboutActivity.mActivityContext;}
    /**
     * Delegates to getVersionDate, so callers get null whenever formatting failed.
     */
    public static String getVersionDateOf(AboutActivity aboutActivity) {return aboutActivity.getVersionDate();}

    public final void setVersionClickListener() {
        try {
            // The listener receives this activity, so it can reach the accessors above.
            mTvVersion.setOnClickListener(new AboutVersionClickListener(AboutActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
