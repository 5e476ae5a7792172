/*
 * Settings screen where the user sets a dealer phone number, picks a language, exports settings
 * and adds or browses registered machines. onCreate fills the views from stored preferences and
 * then builds one tab for tractors and one for combines, only for lists that have entries.
 * Choosing the dealer row goes through the READ_CONTACTS permission flow (request code 96) to a
 * contact picker (request code 0). onActivityResult cleans the picked number and saves it. Other
 * result codes rebuild the tabs or show a toast. The add-machine icon opens a machine-type dialog
 * only after the displayed dealer number passes a length check.
 */
package com.wellatec.jdlinkmobile.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.fragment.SettingsPagerAdapter;
import app.core.state.ConfigReceiver;
import app.ui.LanguageSelectListener;
import app.ui.PermissionNoListener;
import app.ui.PermissionYesListener;
import app.ui.SettingsExportListener;
import app.ui.SettingsMachineTypeListener;
import app.ui.SettingsTabListener;
import app.report.db.CombineDao;
import app.report.db.MachineDao;
import app.alert.model.MachineInfoBase;
import app.util.AppLog;
import app.util.AppPrefs;

import com.wellatec.jdlinkmobile.R;

import java.util.ArrayList;

public class SettingsActivity extends android.support.v7.app.AppCompatActivity implements View.OnClickListener
{
    /**
     * Log tag for every message written by this screen; getTag returns it.
     */
    public static final String TAG = SettingsActivity.class.getSimpleName();
    /**
     * Set to this activity in onCreate and null before then; the DAO lookups, string lookups,
     * preference reads and dialogs all go through it.
     */
    public Context context;
    public Activity activity;
    public ViewPager viewPager;
    /**
     * Shows the stored dealer number; onClick validates its text and onActivityResult overwrites
     * it with a picked contact number.
     */
    public TextView dealerNoView;

    /**
     * Holds the most recent machine-type dialog; each showMachineTypeDialog call replaces it, and
     * getDialog returns it.
     */
    public Dialog dialog;

    public final int initialValue = 0;

    /**
     * The static accessors below return fields of the given instance, so callers holding a
     * SettingsActivity reference can reach its pager, context, dialog and permission request.
     */
    public static ViewPager getViewPager(SettingsActivity activity)
    {
        return activity.viewPager;
    }

    public static Context getContext(SettingsActivity activity)
    {
        return activity.context;
    }

    public static Dialog getDialog(SettingsActivity activity)
    {
        return activity.dialog;
    }

    public static void requestContactsPermissionFrom(SettingsActivity settingsActivity)
    {
        settingsActivity.requestReadContactsPermission();
    }

    public static String getTag()
    {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_layout);

        // context and activity must be assigned before setupViews and createTabs, because both
        // read preferences, strings and databases through context.
        context = SettingsActivity.this;
        activity = SettingsActivity.this;
        /*Making all views functional*/
        setupViews();

        // Runs after setupViews, so the tabs are built once the dealer and language views are
        // already filled.
        createTabs();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Code 96 must match the request code passed in requestReadContactsPermission; results for
        // any other code are ignored.
        switch (requestCode)
        {
            /*Request code of READ_CONTACTS permission*/
            case 96:
                // An empty grantResults array comes back when the permission request is
                // interrupted, so it counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    AppLog.logInfo(TAG, "READ_CONTACTS permission was granted");
                    pickContact();
                }
                else
                {
                    AppLog.logWarning(TAG, "READ_CONTACTS permission denied. in else in onRequestPermissionsResult. Finishing activity");
                    // A denial closes the whole settings screen, not just the contact picker.
                    finish();
                }
                break;
        }
    }

    /*Method to create tabs if machines list are present*/
    public void createTabs()
    {
        /*Getting list of all registered tractors in tractors database*/
        ArrayList<MachineInfoBase> tractorsList = MachineDao.getInstance(context).listTractors();
        /*Getting list of all registered combines in combines database*/
        ArrayList<MachineInfoBase> combineList = CombineDao.getInstance(context).listTractors();
        // createTabs runs from onCreate and again from onActivityResult, so it must rebuild from
        // scratch each time: it reloads both machine lists, clears old tabs, adds a tab for each
        // non-empty list, and swaps in a fresh pager adapter. The same layout id is looked up
        // twice, so tabLayout1 and tabLayout refer to the same view.
        TabLayout tabLayout1 = findViewById(R.id.tab_layout_setting_machine_lists);
        tabLayout1.destroyDrawingCache();
        /*Getting reference of tab layout from xml layout of Settings screen*/
        TabLayout tabLayout = findViewById(R.id.tab_layout_setting_machine_lists);
        RelativeLayout rlTabs = findViewById(R.id.rlTabsSetting);
        // Encodes which tabs exist: 0 none, 1 tractors only, 2 combines only, 3 both. The value
        // goes to SettingsPagerAdapter and also selects the indicator height.
        int tabPosition = 0;
        /*If no machine registered, not creating tabs as there is nothing to show*/
        if (((tractorsList != null && tractorsList.size() > 0) || (combineList != null && combineList.size() > 0)))
        {
            // Any exception while building the tabs is only printed, so the screen keeps whatever
            // tab state it reached.
            try
            {
                if (tabLayout != null)
                {
                    tabLayout.setVisibility(View.VISIBLE);
                    rlTabs.setVisibility(View.VISIBLE);
                    /*In case tabs are already been added, removing them*/
                    tabLayout.removeAllTabs();
                    // The tractor tab always takes index 0 when present. The combine tab then
                    // takes index 1, or index 0 if there are no tractors.
                    if (tractorsList != null && tractorsList.size() > 0)
                    {
                        TabLayout.Tab tractorTab = tabLayout.newTab();
                        tractorTab.setText(context.getString(R.string.tractor_list));
                        tabLayout.addTab(tractorTab, 0);
                        AppLog.logInfo(TAG, "in createTabs. tabPosition made 1");
                        tabPosition = 1;
                        if (combineList != null && combineList.size() > 0)
                        {
                            TabLayout.Tab combineTab = tabLayout.newTab();
                            combineTab.setText(context.getString(R.string.combine_list));
                            tabLayout.addTab(combineTab, 1);
                            // Example: 4 tractors and 2 combines give two tabs and the value 3.
                            // With 0 tractors and 2 combines, the else branch below gives the
                            // value 2.
                            tabPosition = 3;
                            AppLog.logInfo(TAG, "in createTabs. both machines present. tabPosition was already 1, so making 3");
                        }
                    }
                    else if (combineList != null && combineList.size() > 0)
                    {
                        TabLayout.Tab combineTab = tabLayout.newTab();
                        combineTab.setText(context.getString(R.string.combine_list));
                        tabLayout.addTab(combineTab, 0);
                        tabPosition = 2;
                        AppLog.logInfo(TAG, "in createTabs. tabPosition made 2");
                    }
                    /*If there are tabs, only creating tab adapter*/
                    SettingsPagerAdapter settingsPagerAdapter = null;
                    // The outer test already requires at least one non-empty list, so in this
                    // branch tabPosition ends as 1, 2 or 3 and the adapter is created.
                    if (tabPosition != 0)
                    {
                        AppLog.logInfo(TAG, "in createTabs. tabPosition not 0, so creating tabs by calling SettingsMachinesListTabAdapter");
                        settingsPagerAdapter = new SettingsPagerAdapter(getSupportFragmentManager(), tabPosition);
                    }
                    else{
                        AppLog.logInfo(TAG, "in createTabs. tabPosition 0. so not calling SettingsMachinesListTabAdapter");
                    }
                    try
                    {
                        // With a single tab (1 or 2) the selection indicator is hidden by setting
                        // its height to 0. With two tabs (3) it is set to 3 pixels, so both
                        // heights must be set explicitly on every rebuild.
                        if (tabPosition == 1 || tabPosition == 2)
                        {
                            AppLog.logInfo(TAG, "in createTabs. tabPosition 1/2. removing below indication by making its height 0, it's imp to again give some height for two tabs");
                            tabLayout.setSelectedTabIndicatorHeight(0);
                        }
                        else if (tabPosition == 3)
                        {
                            AppLog.logInfo(TAG, "in createTabs. both machines present, so making tab indication height 3 pixel");
                            tabLayout.setSelectedTabIndicatorHeight(3);
                        }
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                        AppLog.logError(TAG, "in createTabs. Exception in setSelectedTabIndicatorHeight");
                    }
                    catch(Error e)
                    {
                        e.printStackTrace();
                        AppLog.logError(TAG, "in createTabs. Error in setSelectedTabIndicatorHeight");
                    }
                    catch(Throwable t)
                    {
                        t.printStackTrace();
                        AppLog.logError(TAG, "in createTabs. Throwable in setSelectedTabIndicatorHeight");
                    }
                    // The pager is looked up again on every rebuild. The
                    // TabLayoutOnPageChangeListener keeps the tab selection in step when the user
                    // swipes pages.
                    viewPager = findViewById(R.id.view_pager_setting_machine_lists);
                    if (viewPager != null)
                    {
                       viewPager.setAdapter(settingsPagerAdapter);
                       viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                    }
                    else
                    {
                        AppLog.logError(TAG, "in createTabs. Exception mViewPager null");
                    }
                    // Tab taps go to SettingsTabListener, which receives this activity.
                    tabLayout.setOnTabSelectedListener(new SettingsTabListener(this));
                }
                else
                {
                    AppLog.logError(TAG, "in createTabs. Exception tabLayout null");
                }
            }
            catch (Exception e)
            {
                // Only the stack trace is printed; no error message is logged here.
                e.printStackTrace();
            }

        }
        /*If no machine registered hiding tab layout*/
        else
        {
            AppLog.logError(TAG, "in createTabs. both tractor list and combine list are empty, so not creating tabs");
            if (tabLayout != null)
            {
                // INVISIBLE hides the tabs but keeps their layout space, unlike GONE.
                tabLayout.setVisibility(View.INVISIBLE);
                rlTabs.setVisibility(View.INVISIBLE);
            }
            else
            {
                AppLog.logError(TAG, "in createTabs. tabLayout null");
            }
        }
    }

    /*Method to make all views functional*/
    public final void setupViews()
    {
        /*Action on export settings*/
        ImageView ivExportSettings = findViewById(R.id.mIvExportSettings);
        // The export icon is handled by SettingsExportListener rather than by onClick.
        ivExportSettings.setOnClickListener(new SettingsExportListener(this));
        /*Setting activity title*/
        setTitle(getResources().getString(R.string.settings_label));
        /*Getting reference to text view displaying dealer number and populating it with shared prefs value*/
        dealerNoView = (TextView) findViewById(R.id.tv_dealer_no);
        // Shows the dealer number saved earlier; onActivityResult writes it to preferences after a
        // contact is picked.
        String dealerNo = AppPrefs.getDealerNumberFromPrefs(context);
        AppLog.logInfo(TAG, "dealerNo: " + dealerNo);
        dealerNoView.setText(dealerNo);
        dealerNoView.requestFocus();

        /*Getting reference to text view and showing selected language in it*/
        TextView textView = (TextView) findViewById(R.id.mTxtVwChangeLang);
        String selectedLang = AppPrefs.getSelectedLanguageFromPrefs(context);
        AppLog.logInfo(TAG, "selectedLang: " + selectedLang);
        // If no language is stored, the text from the layout stays in place.
        if (!TextUtils.isEmpty(selectedLang))
        {
            textView.setText(selectedLang);
        }
        /*Action on add tractor image*/
        ImageView ivAddTractor = (ImageView)findViewById(R.id.ivAddTractor);
        // The add-machine icon and the two row layouts below all use this activity as listener, so
        // their clicks are dispatched in onClick by view id.
        ivAddTractor.setOnClickListener(this);
        /*Action on dealer linear layout*/
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.dealer_no_parent_linear_layout);
        linearLayout.setOnClickListener(this);
        /*Action on lang linear layout*/
        LinearLayout linearLayout2 = (LinearLayout) findViewById(R.id.lang_parent_linear_layout);
        linearLayout2.setOnClickListener(this);
        // Focus moves to the language text last, after the dealer number view requested it
        // earlier.
        textView.requestFocus();
    }

    @Override
    public void onClick(View event)
    {
        int id = event.getId();
        switch (id)
        {
            case R.id.ivAddTractor:
                // The dealer number must be non-empty and at least 10 characters long. No upper
                // limit or digit check is applied, so "12345678901" passes while "123456789" shows
                // the length error.
                if (TextUtils.isEmpty(dealerNoView.getText()))
                {
                    dealerNoView.setError(context.getString(R.string.field_cannot_be_empty_label));
                    dealerNoView.requestFocus();
                }
                else if (dealerNoView.getText().length() < 10)
                {
                    dealerNoView.setError(context.getString(R.string.phone_no_length_not_valid_label));
                    dealerNoView.requestFocus();
                }
                else
                {
                    dealerNoView.setError(null);
                    showMachineTypeDialog();
                }
                break;

            case R.id.dealer_no_parent_linear_layout:
                // Tapping the dealer row starts the READ_CONTACTS permission flow instead of
                // allowing direct editing.
                checkReadContactsPermission();
                break;

            case R.id.lang_parent_linear_layout:
                showLanguageDialog();
                break;

            default:
                break;
        }
    }

    public final void checkReadContactsPermission()
    {
        // There are three outcomes: if the permission is already granted, the picker opens. If the
        // system says a rationale should be shown, the explanation dialog appears first. Otherwise
        // the permission is requested directly, and the result arrives in
        // onRequestPermissionsResult.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED)
        {
            pickContact();
        }
        else if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.READ_CONTACTS))
        {
            AppLog.logInfo(TAG, "in checkREAD_CONTACTSPermission. in shouldShowRequestPermissionRationale");
            showRequirePermissionDialog();
        }
        else
        {
            AppLog.logInfo(TAG, "in checkREAD_CONTACTSPermission. else shouldShowRequestPermissionRationale");
            requestReadContactsPermission();
        }
    }

    public final void pickContact()
    {
        try
        {
            // The picker is started with request code 0, which onActivityResult handles as the
            // contact-pick case. Failures to start it are only printed.
            Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
            intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
            /*Request code 0 is for picking a contact*/
            startActivityForResult(intent, 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void requestReadContactsPermission()
    {
        // Request code 96 here must match the case in onRequestPermissionsResult.
        android.support.v4.app.ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.READ_CONTACTS}, 96);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data)
    {
        // The request code selects the branch: 0 is a contact pick, 21 and 2 rebuild the tabs, 3
        // shows a toast, and any other code also rebuilds the tabs.
        super.onActivityResult(reqCode, resultCode, data);
        AppLog.logInfo(TAG, "in onActivityResult. reqCode: " + reqCode + "  & resultCode: " + resultCode);
        switch (reqCode)
        {
            /*Case when a contact has been picked*/
            case 0:
                // A cancelled pick leaves the dealer number unchanged.
                if (resultCode == RESULT_OK)
                {
                    Cursor cursorImportContacts = null;
                    try
                    {
                        // The last segment of the returned contact URI is used as the contact id
                        // to query that contact's phone rows.
                        String id = data.getData().getLastPathSegment();
                        cursorImportContacts = getContentResolver().query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                                new String[]{id}, null);
                        if (cursorImportContacts != null)
                        {
                            int contactNumberColumnIndex = cursorImportContacts.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                            // Only the first phone row is read, so for a contact with several
                            // numbers the first row returned is used.
                            if (cursorImportContacts.moveToFirst())
                            {
                                String phoneNo = cursorImportContacts.getString(contactNumberColumnIndex);
                                AppLog.logInfo(TAG, "in onActivityResult-PICK_CONTACT. phoneNo: " + phoneNo);
                                // Only spaces are removed; dashes, brackets and other separators
                                // stay in the number.
                                phoneNo = phoneNo.replace(" ", "");
                                AppLog.logInfo(TAG, "in onActivityResult-PICK_CONTACT. phoneNo after removing spaces: " + phoneNo);
                                // The length test runs before any prefix is stripped. For example,
                                // "+91 12345 67890" becomes "+911234567890" (13 characters),
                                // passes the test, and is then cut to "1234567890".
                                if (phoneNo.length() >= 10)
                                {
                                    /*Below code will remove the +91 country code from dealer No so user need not worry about it*/
                                    String prefixToCheck = "+91".replace("+", "");
                                    AppLog.logInfo(TAG, "in onActivityResult-PICK_CONTACT. prefixToCheck: " + prefixToCheck);
                                    // The test looks for "91" anywhere in the number, but the
                                    // replace below removes only "+91". A number such as
                                    // "9123456789" passes the test and comes out unchanged.
                                    if (phoneNo.contains(prefixToCheck))
                                    {
                                        /*If number contains 91, removing every +91 from it*/
                                        AppLog.logInfo(TAG, "in onActivityResult-PICK_CONTACT. dealer no already contains +91 so removing");
                                        phoneNo = phoneNo.replace("+91", "");
                                    }
                                    AppLog.logInfo(TAG, "in onActivityResult. before 0 check. phoneNo:" + phoneNo);
                                    /*Below code will remove 0 from dealer No so user need not worry about it*/
                                    if (phoneNo.startsWith("0"))
                                    {
                                        AppLog.logInfo(TAG, "in onActivityResult-PICK_CONTACT. dealer no starts with 0 so removing");
                                        phoneNo = phoneNo.replaceFirst("0", "");
                                    }
                                    AppLog.logInfo(TAG, "in onActivityResult. after 0 check. phoneNo:" + phoneNo);
                                    dealerNoView.setText(phoneNo);
                                    dealerNoView.setError(null);
                                    /*Writing dealer Number to preference*/
                                    AppPrefs.setDealerNumberInPrefs(context, dealerNoView.getText().toString());
                                }
                                else
                                {
                                    // A number shorter than 10 characters is shown with an error
                                    // but is not saved to preferences.
                                    dealerNoView.setText(phoneNo);
                                    dealerNoView.setError(context.getString(R.string.phone_no_length_not_valid_label));
                                    dealerNoView.requestFocus();
                                }

                            }
                        }
                        else
                        {
                            AppLog.logError(TAG, "Exception: cursorImportContacts null");
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        AppLog.logInfo(TAG, "in onActivityResult. PICK_CONTACT:" + e.getMessage());
                    }
                    catch (Throwable t)
                    {
                        t.printStackTrace();
                        AppLog.logInfo(TAG, "in Throwable onActivityResult. PICK_CONTACT:" + t.getMessage());
                    }
                    finally
                    {
                        // The cursor is closed on every path, including after a caught exception.
                        if (cursorImportContacts != null)
                        {
                            try
                            {
                                cursorImportContacts.close();
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;

            /*Case when machine update happens*/
            case 21:
                // Codes 21 and 2 both rebuild the tabs so that updated or newly added machines
                // appear.
                AppLog.logInfo(TAG, "in onActivityResult. case KEY_RETURN_VALUE_OF_UPDATE_MACHINE in if");
                createTabs();
                break;

            /*Case when tractor has been added*/
            case 2:
                AppLog.logInfo(TAG, "in onActivityResult. case KEY_RETURN_VALUE_OF_ADD_TRACTOR in if");
                createTabs();
                break;

            /*Case when settings were not saved*/
            case 3:
                // Code 3 only shows a toast, and the tabs are left as they are.
                Toast.makeText(this, context.getString(R.string.toast_settings_not_saved), Toast.LENGTH_SHORT).show();
                break;

            default:
                // Any unlisted request code also rebuilds the tabs.
                AppLog.logInfo(TAG, "in onActivityResult. case default, calling createTabs, may be machine update happened");
                createTabs();
                break;
        }
    }

    /*Method to restart app*/
    public void restartApp()
    {
        AppLog.logInfo(TAG, "in restartApp");
        // Ends this app's own process, first through killProcess and then by sending signal 9 to
        // the same pid, and then starts the home screen intent.
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
        android.os.Process.sendSignal(pid, 9);
        AppLog.logInfo(TAG, "in restartApp. after killProcess");
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        startActivity(i);
    }

    /*Method to allow user to select machine type for adding new machine*/
    public final void showMachineTypeDialog()
    {
        // A new dialog is built on each call and stored in the field, so getDialog returns the
        // latest one.
        dialog = new Dialog(activity);
        /*Removing dialog title*/
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        /*Setting dialog layout*/
        dialog.setContentView(R.layout.radio_btn_dialog);

        /*Getting reference of radio buttons and ok button*/
        RadioButton radioButtonTractor = (RadioButton)dialog.findViewById(R.id.radio_btn_tractor);
        RadioButton radioButtonCombine = (RadioButton)dialog.findViewById(R.id.radio_btn_combine);
        Button btnOk = (Button)dialog.findViewById(R.id.btnOk);

        // The OK button's listener receives both radio buttons and this activity, so it can read
        // which machine type is checked.
        btnOk.setOnClickListener(new SettingsMachineTypeListener(this, radioButtonTractor, radioButtonCombine));

        /*Showing dialog*/
        dialog.show();
    }

    /**
     * Supplies the rows of the language dialog from a list of language names; the row position
     * doubles as the item id.
     */
    private class LanguageAdapter extends BaseAdapter
    {
        public Context context;
        public ArrayList<String> items;
        public LayoutInflater inflater;

        public LanguageAdapter(Context context, ArrayList<String> items)
        {
            this.context = context;
            this.items = items;
            this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount()
        {
            return items.size();
        }

        public String getItem(int position)
        {
            return items.get(position);
        }

        public long getItemId(int position)
        {
            return position;
        }

        /**
         * A new row view is inflated on every call instead of reusing convertView, and the row
         * shows the name at the given position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            /*Inflating view with layout*/
            convertView = inflater.inflate(R.layout.select_lang_row, parent, false);

            /*Getting reference to text view*/
            TextView textView = convertView.findViewById(R.id.tvSelectLangRow);

            /*Showing name of language in list*/
            textView.setText(items.get(position));
            return convertView;
        }
    }

    /*Method to show language dialog*/
    public final void showLanguageDialog()
    {
        // Any exception while building or showing the dialog is only printed.
        try
        {
            /*Not showing dialog if activity is finishing, because this may cause app crash*/
            if (!((Activity) context).isFinishing())
            {
                AppLog.logInfo(TAG, "in showLanguageSpinner");
                // The same list is passed to both the adapter and LanguageSelectListener, so a
                // tapped row position maps to the same language name in both.
                ArrayList<String> languageNames = new ArrayList<>(ConfigReceiver.getLanguageNames(context));
                /*Building AlertDialog*/
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                /*Setting title of dialog*/
                alertDialogBuilder.setTitle(context.getString(R.string.change_lang));

                /*Setting language name for each row of list view*/
                LanguageAdapter languageAdapter = new LanguageAdapter(context, languageNames);
                /*Setting adapter to alert dialog and adding click listener for each row*/
                alertDialogBuilder.setAdapter(languageAdapter,
                        new LanguageSelectListener(this, languageNames));
                /*Creating dialog and showing it*/
                Dialog dialog = alertDialogBuilder.show();
                /*Changing color of divider*/
                try
                {
                    // The title divider is found by its platform resource name. If the lookup or
                    // recolouring fails, the exception is caught and the default look stays.
                    int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
                    View divider = dialog.findViewById(dividerId);
                    divider.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(context, R.color.jd_green));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                catch (Throwable t)
                {
                }
                /*Changing color of title's text*/
                try
                {
                    // The title text is recoloured the same way; a failed lookup is caught, and
                    // the Throwable case is logged.
                    int textViewId = dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
                    TextView tv = (TextView) dialog.findViewById(textViewId);
                    tv.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.jd_green));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                catch (Throwable t)
                {
                    AppLog.logError(TAG, "in catch. Throwable");
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /*Method to show popup which tells user to grant permission*/
    public final void showRequirePermissionDialog()
    {
        // Any exception while building the dialog is only printed.
        try
        {
            /*Showing dialog only if activity is not finishing to avoid app crash*/
            if (!((Activity) context).isFinishing())
            {
                AppLog.logInfo(TAG, "in showRequirePermissionPopUp. showing dialog");
                /*Creating dialog*/
                Dialog requirePermissionDialog = new Dialog(context);
                /*Removing Title of Dialog*/
                requirePermissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                /*Setting layout of dialog*/
                requirePermissionDialog.setContentView(R.layout.require_permission_dialog);
                // The message explains why the READ_CONTACTS permission is needed before the user
                // is asked again.
                TextView dialogMessage = (TextView) requirePermissionDialog.findViewById(R.id.tv_dialog_message);
                dialogMessage.setText(context.getString(R.string.require_read_contact_permission_text));
                // The dialog is shown first and its Yes and No buttons are wired afterwards. Both
                // listeners receive the dialog so they can act on it.
                requirePermissionDialog.show();
                /*Getting reference of Yes and No button*/
                Button yesBtn = (Button)requirePermissionDialog.findViewById(R.id.btn_yes_require_permission);
                Button noBtn = (Button)requirePermissionDialog.findViewById(R.id.btn_no_require_permission);
                /*Setting onclick listener to yesBtn*/
                yesBtn.setOnClickListener(new PermissionYesListener(this, requirePermissionDialog));
                /*Setting onclick listener to noBtn*/
                noBtn.setOnClickListener(new PermissionNoListener(this, requirePermissionDialog));
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
