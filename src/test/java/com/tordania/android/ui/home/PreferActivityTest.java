package com.tordania.android.ui.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.tordania.android.R;
import com.tordania.android.TestApp;
import com.tordania.android.util.StartupPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PreferActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestApp.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** O1: the launcher shows the privacy dialog; accepting stores the consent and moves on. */
    @Test
    public void acceptingPrivacyStoresConsent() {
        PreferActivity activity = Robolectric.buildActivity(PreferActivity.class).setup().get();
        Dialog dialog = TestApp.shownDialog();
        assertNotNull(dialog);
        assertTrue(StartupPrefs.isFirstAppStart());
        dialog.findViewById(R.id.bottomdialog_privacy_sure).performClick();
        assertFalse(StartupPrefs.isFirstAppStart());
        assertNull(TestApp.shownDialog());
        assertFalse(activity.isFinishing());
    }

    /** O1: declining keeps first start marked and closes the task. */
    @Test
    public void decliningPrivacyCloses() {
        PreferActivity activity = Robolectric.buildActivity(PreferActivity.class).setup().get();
        TestApp.shownDialog().findViewById(R.id.bottomdialog_privacy_cancel).performClick();
        assertTrue(StartupPrefs.isFirstAppStart());
        assertTrue(activity.isFinishing());
    }
}
