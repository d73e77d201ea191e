/*
 * Runs the app by hand against the backend replacement: builds PreferActivity, prints the text of
 * the privacy dialog it shows, taps its accept button, waits until the screen shows text and
 * prints that too.
 */
package com.tordania.android;

import android.app.Dialog;

import com.tordania.android.ui.home.PreferActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/**
 * The start: runs the backend replacement on 127.0.0.1, points the app at it, then launches the app
 * under Robolectric as Android does (the Application first, then the launcher activity) and prints
 * what the window shows, before and after accepting the privacy dialog.
 * Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void walk() {
        BackendServer server = TestApp.startBackend();
        System.out.println("backend: " + server.baseUrl());
        PreferActivity activity = Robolectric.buildActivity(PreferActivity.class).setup().get();
        // This is the dialog opened during setup; the walk needs one to be showing.
        Dialog dialog = TestApp.shownDialog();
        System.out.println("== " + activity.getClass().getSimpleName() + ", dialog shown ==");
        System.out.print(TestApp.text(dialog.getWindow().getDecorView()));
        dialog.findViewById(R.id.bottomdialog_privacy_sure).performClick();
        // Waits for the effects of the accept click, which may need network answers, until the
        // window has any text.
        TestApp.idleUntil(() -> TestApp.text(activity.getWindow().getDecorView()).length() > 0);
        System.out.println("== after accepting: " + activity.getClass().getSimpleName() + " ==");
        System.out.print(TestApp.text(activity.getWindow().getDecorView()));
        server.stop();
    }
}
