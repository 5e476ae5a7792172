/*
 * Runs after the splash screen to choose the next screen. If the licence has been agreed, it opens
 * the menu. Otherwise it opens the terms screen and records the current time as the last SMS read
 * time. In both cases it finishes the splash.
 */
package app.ui;

import android.content.Intent;

import app.util.AppLog;
import app.util.AppPrefs;
import com.wellatec.jdlinkmobile.activity.MenuActivity;
import com.wellatec.jdlinkmobile.activity.SplashScreen;
import com.wellatec.jdlinkmobile.activity.TermsAndConditionsActivity;

public class SplashRunnable implements Runnable
{
    public final SplashScreen splashScreen;

    public SplashRunnable(SplashScreen screen)
    {
        splashScreen = screen;
    }

    @Override
    public void run()
    {
        // The licence flag alone picks the route.
        if(AppPrefs.getIsLicenceAgreed(SplashScreen.getContext(splashScreen)))
        {
            Intent newActiviy = new Intent(SplashScreen.getContext(splashScreen), MenuActivity.class);
            splashScreen.startActivity(newActiviy);
        }
        else
        {
            Intent newActiviy = new Intent(SplashScreen.getContext(splashScreen), TermsAndConditionsActivity.class);
            splashScreen.startActivity(newActiviy);

            // The time is stored as a decimal string of epoch milliseconds. The log line reads the
            // clock again, so it can differ slightly from the stored value.
            AppPrefs.setLastSmsReadDateTimeInPrefs(SplashScreen.getContext(splashScreen), ""
                    + System.currentTimeMillis());
            AppLog.logDebug(SplashScreen.getTag(), "lastSMSReadDateTime set to " + System.currentTimeMillis());
        }
        // Finishing removes the splash from the back stack, so Back does not return to it.
        splashScreen.finish();
    }
}
