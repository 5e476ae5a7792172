/*
 * Walks through the app's start screens the way a user does, checking each screen hand-off by
 * reading the intent the previous activity started and building the next activity from it.
 * Robolectric's shadows supply the started intents, dialogs, toasts and loopers. First-run
 * behaviour depends on whether the licence-agreed preference is already set. Each test begins with
 * a fresh application, so no preference or screen carries over between tests.
 */
package com.wellatec.jdlinkmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import android.widget.Button;
import android.widget.CheckBox;

import app.util.AppConstants;
import app.util.AppPrefs;

import com.wellatec.jdlinkmobile.activity.AboutActivity;
import com.wellatec.jdlinkmobile.activity.HelpActivity;
import com.wellatec.jdlinkmobile.activity.LicenseAgreementActivity;
import com.wellatec.jdlinkmobile.activity.MenuActivity;
import com.wellatec.jdlinkmobile.activity.SettingsActivity;
import com.wellatec.jdlinkmobile.activity.SplashScreen;
import com.wellatec.jdlinkmobile.activity.TermsAndConditionsActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The start of the app: splash, first-run terms and licence, menu and help, as a user goes through them. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Asserts that the last activity started from `from` is `type`, then creates, starts and
	 * resumes that activity with the same intent. Every call consumes one started intent; if
	 * nothing was started, the intent is null and the call fails.
	 */
	private static <T extends Activity> T open(Class<T> type, Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Starts the app from its launcher and lets the 1 s splash pass. */
	private static SplashScreen startApp() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// Advances the main looper by one second so the splash's delayed hand-off runs. The splash
		// must then be finishing.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(splash.isFinishing());
		return splash;
	}

	@Test
	public void firstStartGoesThroughTermsAndLicenceToTheMenu() {
		SplashScreen splash = startApp();
		// The splash is expected to write the last-SMS-read mark on its first run.
		assertTrue(AppPrefs.getLastSmsReadDateTimeFromPrefs(splash) != null);
		TermsAndConditionsActivity terms = open(TermsAndConditionsActivity.class, splash);
		terms.findViewById(R.id.mBtnNext).performClick();
		assertTrue(terms.isFinishing());

		LicenseAgreementActivity licence = open(LicenseAgreementActivity.class, terms);
		Button ok = licence.findViewById(R.id.mBtnOkLicence);
		CheckBox agree = licence.findViewById(R.id.mChkAgree);
		// The OK button starts disabled and follows the checkbox both ways. The third click leaves
		// it checked so OK can be pressed.
		assertFalse(ok.isEnabled());
		agree.performClick();
		assertTrue(ok.isEnabled());
		agree.performClick();
		assertFalse(ok.isEnabled());
		agree.performClick();
		ok.performClick();
		// Pressing OK stores the agreement, which makes later starts skip terms and licence, as
		// the next test relies on.
		assertTrue(AppPrefs.getIsLicenceAgreed(licence));
		assertTrue(licence.isFinishing());
		open(MenuActivity.class, licence);
	}

	@Test
	public void laterStartGoesStraightToTheMenu() {
		// With the licence already agreed, the splash goes directly to the menu.
		AppPrefs.setIsLicenceAgreed(RuntimeEnvironment.getApplication(), true);
		open(MenuActivity.class, startApp());
	}

	@Test
	public void withNoMachineTheMonitorTileAsksToAddOneWhileSettingsAndHelpOpen() throws Exception {
		// Granting the required permissions up front keeps the menu from stopping at a permission
		// request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppConstants.requiredPermissions);
		MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
		// The version check gets no answer here: its wait dialog closes and the menu goes on.
		assertTrue(ShadowDialog.getShownDialogs().contains(menu.waitDialog));
		// Waits up to 600 × 50 ms, about 30 s of real time, for the version check's dialog to
		// close. The looper is idled on every pass so its result can reach the main thread.
		for (int i = 0; i < 600 && menu.waitDialog.isShowing(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertFalse(menu.waitDialog.isShowing());
		menu.findViewById(R.id.monitor_layout).performClick();
		// With no machine registered, the monitor tile starts nothing. It shows a dialog with the
		// add-machine message instead.
		assertNull(shadowOf(menu).getNextStartedActivity());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(menu.getString(R.string.menu_dialog_add_machine_msg),
				((TextView) dialog.findViewById(R.id.tv_dialog)).getText().toString());
		dialog.findViewById(R.id.btn_ok).performClick();
		assertFalse(dialog.isShowing());

		menu.findViewById(R.id.settings_layout_r).performClick();
		assertEquals(SettingsActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.help_layout).performClick();
		assertEquals(HelpActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aboutShowsTheVersionAndATapToastsTheBuild() {
		HelpActivity help = Robolectric.setupActivity(HelpActivity.class);
		help.findViewById(R.id.ll_parent_about).performClick();
		AboutActivity about = open(AboutActivity.class, help);
		TextView version = about.findViewById(R.id.mTvVersion);
		// The shown version is "1.6". Tapping it shows the build details as a toast.
		assertEquals("1.6", version.getText().toString());
		version.performClick();
		assertEquals("Version 6 - 21-Jun-2019 - release - store", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tractorManualOpensAViewerOnTheProvidersContentUri() throws Exception {
		HelpActivity help = Robolectric.setupActivity(HelpActivity.class);
		help.findViewById(R.id.ll_parent_manual).performClick();
		Dialog choice = ShadowDialog.getLatestDialog();
		choice.findViewById(R.id.btnTractorManual).performClick();
		// Choosing the tractor manual closes the choice dialog before the viewer is started.
		assertTrue(!choice.isShowing());

		Intent view = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		Uri uri = view.getData();
		assertEquals("content", uri.getScheme());
		assertEquals("com.wellatec.jdlinkmobile.provider", uri.getAuthority());
		// The read-URI grant flag must be set, or a viewer in another app could not open the
		// content URI.
		assertNotEquals(0, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// The URI points at the manual copied out of the assets to external storage.
		assertEquals("/external_files/Telematics.pdf", uri.getPath());
		byte[] copied = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "Telematics.pdf").toPath());
		// The first four bytes of the copied file must be the PDF header, which shows the copy
		// holds a real PDF.
		assertEquals("%PDF", new String(copied, 0, 4, "US-ASCII"));
	}

	/** Opens the combine manual with no viewer installed; returns the dialog that offers one. */
	private static Dialog openManualWithoutViewer(HelpActivity help) {
		// With checkActivities on, starting an activity that nothing can handle throws, as it
		// would on a phone with no PDF viewer. It is switched off again so the later store intent
		// is recorded rather than thrown.
		shadowOf(help.getApplication()).checkActivities(true);
		help.findViewById(R.id.ll_parent_manual).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnCombineManual).performClick();
		shadowOf(help.getApplication()).checkActivities(false);
		// The app reacts to the failed start by showing a toast and the dialog that is returned.
		assertEquals(help.getString(R.string.no_pdf_viewer), ShadowToast.getTextOfLatestToast());
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void withoutAPdfViewerYesOpensTheStoreAndNoOnlyCloses() {
		HelpActivity help = Robolectric.setupActivity(HelpActivity.class);
		Dialog missing = openManualWithoutViewer(help);
		missing.findViewById(R.id.btn_no_pdf).performClick();
		assertTrue(!missing.isShowing());
		// Choosing No closes the dialog without starting anything.
		assertEquals(null, shadowOf(help).getNextStartedActivity());

		// A fresh dialog is opened, because the first one is already closed.
		openManualWithoutViewer(help).findViewById(R.id.btn_yes_pdf).performClick();
		Intent store = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// Choosing Yes starts a view intent with the market scheme.
		assertEquals("market", store.getData().getScheme());
	}
}
