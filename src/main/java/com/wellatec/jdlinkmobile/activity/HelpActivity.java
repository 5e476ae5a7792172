/*
 * Runs the help screen and the user manual flow: five tappable rows each get a listener built
 * around this activity. openManual picks the tractor or combine PDF in external storage by machine
 * type and copies it out of the bundled assets when it is missing. It then hands the file to a PDF
 * viewer through an ACTION_VIEW intent, or shows a toast and a dialog pointing to an app store
 * when no viewer exists. The fields manualFile, manualDialog and context are shared by these
 * methods, and the copied file is deleted on back press and on destroy.
 */
package com.wellatec.jdlinkmobile.activity;

import android.support.v7.app.AppCompatActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.ui.HelpAboutClickListener;
import app.ui.HelpTermsClickListener;
import app.ui.HelpLicenseClickListener;
import app.ui.HelpActivityClickListener;
import app.ui.HelpThirdPartyClickListener;
import app.ui.HelpTractorClickListener;
import app.ui.HelpCombineClickListener;
import app.ui.HelpDialogDismissListener;
import app.ui.HelpDialogCancelListener;
import app.util.AppConstants.MachineType;
import app.util.AppLog;

import com.wellatec.jdlinkmobile.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HelpActivity extends AppCompatActivity {

	// viewHolder
    public		LinearLayout	aboutLayout;
    public		LinearLayout	termsLayout;
    public		LinearLayout	licenceLayout;
    public		LinearLayout	manualLayout;
    public		LinearLayout	thirdPartyLayout;

    /**
     * Set to this activity in onCreate; openManual and both dialog builders read it, and the
     * dialogs cast it back to Activity to check isFinishing.
     */
    public		Context			context;
    /**
     * Target path of the manual in external storage; only openManual sets it, copyManualFromAssets
     * writes to it, and it stays null until the first openManual call.
     */
    public		File			manualFile;
    public		Dialog			manualDialog;

    public static String TAG = HelpActivity.class.getSimpleName();

//  initViews
    public final void		bindViews()
    {
        // Each row is looked up and wired in turn; if the layout lacks one of these ids,
        // findViewById returns null and the following setOnClickListener throws out of onCreate.
        aboutLayout 	= (LinearLayout) findViewById(R.id.ll_parent_about);
        aboutLayout.setOnClickListener(new HelpAboutClickListener(HelpActivity.this));
        termsLayout 	= (LinearLayout) findViewById(R.id.llTermsCondi);
        termsLayout.setOnClickListener(new HelpTermsClickListener(HelpActivity.this));
        licenceLayout 	= (LinearLayout) findViewById(R.id.ll_parent_licence);
        licenceLayout.setOnClickListener(new HelpLicenseClickListener(HelpActivity.this));
        manualLayout 	= (LinearLayout) findViewById(R.id.ll_parent_manual);
        manualLayout.setOnClickListener(new HelpActivityClickListener(HelpActivity.this));
        thirdPartyLayout 	= (LinearLayout) findViewById(R.id.ll_3rd_party_soft);
        thirdPartyLayout.setOnClickListener(new HelpThirdPartyClickListener(HelpActivity.this));
    }
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	// The manual copy is removed as soon as the user backs out; onDestroy deletes it again,
    	// and a second delete just returns false.
    	deleteManualFile();
    }
    
	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_layout);
        bindViews();
        context = HelpActivity.this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes the copied manual and dismisses the machine-type dialog if it is still up, so
        // the dialog does not outlive the activity's window.
        deleteManualFile();
        if (manualDialog != null && manualDialog.isShowing()) {
            manualDialog.dismiss();
        }
    }

    public final void		copyManualFromAssets(MachineType machineType){
    	AppLog.logInfoWithTrace(TAG,"in CopyManualPdfFromAssetsToInternal");
        AssetManager assetManager 	= getAssets();
        InputStream in 				= null;
        OutputStream out 			= null;
         
        try{
        	// Asset names must match the file names chosen in openManual, or the copy lands under
        	// a name the viewer is never given.
        	if(machineType.equals(MachineType.Combine)){
    			in 				= assetManager.open("Telematics_Combine_Manual.pdf");
    			AppLog.logInfoWithTrace(TAG,"in CopyManualPdfFromAssetsToInternal. copying MANUAL_COMBINE_PDF_NAME");
    		} else {
    			in 				= assetManager.open("Telematics.pdf");
    			AppLog.logInfoWithTrace(TAG,"in CopyManualPdfFromAssetsToInternal. copying MANUAL_PDF_NAME");
    		}
            // Relies on openManual having set manualFile first; with it null this throws, and like
            // any open or write error that is only logged by the catch below.
            String newFileName 	= manualFile.getPath();
            out 				= new FileOutputStream(newFileName);
            AppLog.logInfoWithTrace(TAG,"in CopyManualPdfFromAssetsToInternal. path :"+newFileName);
            copyStream(in, out);
            in.close();
            out.flush();
            out.close();
        } catch (Exception e){
        	AppLog.logError(TAG, e.getMessage());
        }  
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the bytes actually read; a
     * 2500-byte asset gives writes of 1024, 1024 and 452. Neither stream is closed here; the
     * caller owns both.
     */
    public final void		copyStream(InputStream in, OutputStream out) throws IOException {
    	AppLog.logInfoWithTrace(TAG,"in copyFile");
    	byte[] buffer 		= new byte[1024];
    	int read;
    	while((read = in.read(buffer)) != -1){
    		out.write(buffer, 0, read);
    	}
    }

    public final void		openManual(MachineType machineType){
    	try{
    		AppLog.logInfoWithTrace(TAG,"in openManual");
    		// Combine gets the combine manual and every other machine type gets the general one; a
    		// null machineType throws and lands in the outer catch.
    		if(machineType.equals(MachineType.Combine)){
    			AppLog.logInfoWithTrace(TAG,"in openManual. selected type combine");
    			manualFile	= new File(Environment.getExternalStorageDirectory(), "Telematics_Combine_Manual.pdf");
    		} else {
    			AppLog.logInfoWithTrace(TAG,"in openManual. selected type tractor");
    			manualFile	= new File(Environment.getExternalStorageDirectory(), "Telematics.pdf");	
    		}

        	if(manualFile.exists()){
        		AppLog.logInfoWithTrace(TAG,"in openManual. file exists at "+manualFile.getAbsolutePath());
        	} else {
        		AppLog.logInfoWithTrace(TAG,"in openManual. file not exists");
        		copyManualFromAssets(machineType);
        	}

        	Intent i = new Intent(Intent.ACTION_VIEW);
        	// From API 24 a file URI handed to another app throws FileUriExposedException, so the
        	// file goes out as a FileProvider content URI under the package name plus .provider
        	// authority, which must match a provider declared in the manifest, with read
        	// permission granted on the intent.
        	if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
        		Uri fileUri = FileProvider.getUriForFile(context, 
        				context.getApplicationContext().getPackageName() + ".provider", manualFile);
        		i.setDataAndType(fileUri, "application/pdf");
        		i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        	} else {
        		i.setDataAndType(Uri.fromFile(manualFile), "application/pdf");
        	}

        	try {  
        		startActivity(i);
        	} catch (ActivityNotFoundException e) {
        		e.printStackTrace();
        		Toast.makeText(context, context.getString(R.string.no_pdf_viewer), Toast.LENGTH_SHORT).show(); 
        		shoeNoPdfAppDialog();
        	} 
    	} catch (Exception e) {
    		e.printStackTrace();
        	AppLog.logError(TAG, e.getMessage());
    	}
    }

    /**
     * Skipped while the activity is finishing, since a dialog shown on a finishing activity's
     * window can fail to attach; the dialog is kept in manualDialog so onDestroy can dismiss it.
     */
    public final void		shoeManualDialog() {
        AppLog.logInfo(TAG,"in showCombineTypes");
        try 
        {
        	Activity act = (Activity) context;
	        if(!act.isFinishing())
	        {
	        	manualDialog = new Dialog(context);
	        	manualDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		        manualDialog.setContentView(R.layout.select_machine_type_manual_dialog);
		        Button tractorManualButton = (Button) manualDialog.findViewById(R.id.btnTractorManual); 
		        tractorManualButton.setOnClickListener(new HelpTractorClickListener(HelpActivity.this));
		        Button combineManualButton = (Button) manualDialog.findViewById(R.id.btnCombineManual);
		        combineManualButton.setOnClickListener(new HelpCombineClickListener(HelpActivity.this));
		        manualDialog.show();
	        }
        	
        } catch (Exception e) {
		e.printStackTrace();
		}
	}
    
    public final void		shoeNoPdfAppDialog() {
        AppLog.logInfoWithTrace(TAG,"in showNoAppDialog");
        try 
        {
        	Activity act = (Activity) context;
	        if(!act.isFinishing())
	        {
	        	AppLog.logDebug(TAG,"in showPopUp");
	        	Dialog alertDialog;
		
	        	alertDialog = new Dialog(context);
	        	alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		        alertDialog.setContentView(R.layout.pdf_app_missing_dialog);
		        alertDialog.show();
		        
		        Button btnNo 	= (Button) alertDialog.findViewById(R.id.btn_no_pdf);
		        // Both listeners receive this activity and the dialog itself.
		        Button btnOk 	= (Button) alertDialog.findViewById(R.id.btn_yes_pdf); 
					
		        btnNo.setOnClickListener(new HelpDialogCancelListener(HelpActivity.this, alertDialog));

		        btnOk.setOnClickListener(new HelpDialogDismissListener(HelpActivity.this, alertDialog));
    		}
        } catch (Exception e) {
			e.printStackTrace();
		} 
	}
    
    /**
     * When no manual was opened yet, manualFile is null and only a warning is logged; isDeleted
     * stays false both then and when the delete fails.
     */
    public final void		deleteManualFile(){
    	boolean isDeleted = false;
    	try{
    		if(manualFile != null){
    			isDeleted 	= manualFile.delete();
    		} else {
    			AppLog.logWarning(TAG,"in deleteManualFile. fileManual null");
    		}
    		AppLog.logInfoWithTrace(TAG,"in deleteManualFile. isDeleted: "+isDeleted);
    	} catch (Exception e){
    		e.printStackTrace();
        	AppLog.logError(TAG, e.getMessage());
    	}
    }
    
    /**
     * Tries the store app's market: URI first; when no app handles that scheme it falls back to
     * the web store page, which a browser can open.
     */
    public final void		openPdfAppStore(){
		try {
			startActivity( new Intent(Intent.ACTION_VIEW, 
					Uri.parse("market://details?id=com.google.android.apps.pdfviewer")));
		} catch (ActivityNotFoundException e) {
			try {
				e.printStackTrace();
	        	AppLog.logError(TAG, e.getMessage());
				startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.apps.pdfviewer")));
			} catch (ActivityNotFoundException e2) {
	        	e2.printStackTrace();
	        	AppLog.logError(TAG, e2.getMessage());
				startActivity( new Intent(Intent.ACTION_VIEW, 
						Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.apps.pdfviewer")));
			}
		}
	}

    // Static entry points used by the click listeners
    public static void  showTypeDialogFor(HelpActivity helpActivity){helpActivity.shoeManualDialog();}
    /**
     * Returns null until shoeManualDialog has built a dialog.
     */
    public static Dialog getManualDialog(HelpActivity helpActivity){return helpActivity.manualDialog;}
    public static void  openPdfAppStoreFor(HelpActivity helpActivity){helpActivity.openPdfAppStore();}
    public static void  openManualFor(HelpActivity helpActivity, MachineType machineType){helpActivity.openManual(machineType);}
}
