/*
 * Handles a pick from the language list in the settings dialog. If the chosen language differs
 * from the stored one, it switches the locale, stores the choice and sets a restart flag. It also
 * clears the cached beacon label maps in ConfigReceiver and restarts the app, but only if both
 * preference writes succeeded.
 */
package app.ui;

import android.content.DialogInterface;

import app.core.state.ConfigReceiver;
import app.util.AppLog;
import app.util.AppPrefs;
import com.wellatec.jdlinkmobile.activity.SettingsActivity;

import java.util.ArrayList;

public class LanguageSelectListener implements DialogInterface.OnClickListener
{
    public final SettingsActivity activity;
    /**
     * The raw list holds language labels as strings, indexed by the dialog position.
     */
    public final ArrayList languageList;

    public LanguageSelectListener(SettingsActivity activity, ArrayList languageList)
    {
        this.activity = activity;
        this.languageList = languageList;
    }

    @Override
    public void onClick(DialogInterface dialog, int position)
    {
        String lang = AppPrefs.getSelectedLanguageFromPrefs(SettingsActivity.getContext(activity));
        // The position is used directly as the list index, so the list must match the dialog's
        // items in order.
        String selectedLang = (String) languageList.get(position);
        AppLog.logInfo(SettingsActivity.getTag(), "in onClick in setAdapter. position: " + position);

        // A null stored language counts as different, so the first pick always goes on to apply.
        if((lang != null) && lang.equals(selectedLang))
        {
            AppLog.logInfo(SettingsActivity.getTag(),
                    "in onClick in setAdapter. same as previous selected. So returning");
            return;
        }
        AppLog.logInfo(SettingsActivity.getTag(), "in onClick in setAdapter. different lang than previous");
        // The language code is looked up by label in the map returned by ConfigReceiver.
        AppPrefs.changeLocale(SettingsActivity.getContext(activity),
                (String) ConfigReceiver.getLanguageCodes(SettingsActivity.getContext(activity)).get(selectedLang));

        boolean editorCommitResult = AppPrefs.setSelectedLanguageInPrefs(SettingsActivity.getContext(activity),
                selectedLang);

        boolean langChangesCommited = AppPrefs.setLangChangeRestartFlag(SettingsActivity.getContext(activity),
                true);

        // The cached label maps are set to null and a sync is flagged, so they get rebuilt in the
        // new language.
        ConfigReceiver.syncPending = true;
        ConfigReceiver.beaconKeyToLabel = null;
        ConfigReceiver.labelToBeaconKey = null;
        // If either write failed, the locale has still been changed but the app is not restarted.
        if(editorCommitResult && langChangesCommited)
        {
            activity.restartApp();
        }
        else
        {
            AppLog.logInfo(SettingsActivity.getTag(),
                    "in onItemSelected in setOnItemSelectedListener. Lang changes not committed in presfs, so not restarting app");
        }
        AppLog.logInfo(SettingsActivity.getTag(),
                "in onItemSelected in setOnItemSelectedListener. langList.get(position): "
                        + (selectedLang));
    }
}
