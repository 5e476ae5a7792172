/*
 * Checks that Robolectric instantiates the application class named in the manifest, and that an
 * app layout inflates under the app theme with its button label resolved from resources.
 */
package com.wellatec.jdlinkmobile;

import static org.junit.Assert.assertEquals;

import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.wellatec.jdlinkmobile.activity.MainApplication;

@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {

    @Test
    public void manifestApplicationInflatesAppLayoutUnderAppCompatTheme() {
        assertEquals(MainApplication.class, RuntimeEnvironment.getApplication().getClass());
        // Wrapping the application context in AppTheme makes the inflater resolve the layout's
        // theme attributes from that theme.
        ContextThemeWrapper themed = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        View view = LayoutInflater.from(themed).inflate(R.layout.terms_condi_layout, null);
        assertEquals("Next", ((Button) view.findViewById(R.id.mBtnNext)).getText().toString());
    }
}
