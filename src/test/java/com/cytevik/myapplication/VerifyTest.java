/*
 * Exercises the verification screen against the local server, creating the account by calling the
 * server's answer method directly rather than through the sign-up screen. The setup leaves the
 * session with the account's id and mailed code. Tests then type a code and click verify, run the
 * workers where a request is expected, and check the server's verified flag, the dialog shown and
 * the move to the sign-in screen.
 */
package com.cytevik.myapplication;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VerifyTest extends BackendTest {
    String id, code;
    VerifyActivity activity;

    // an account signed up and mailed, its id and code in the session, as the sign-up chain leaves them
    @Before
    public void signedUp() {
        // Called in-process, answer returns the new account's id; the values are quoted and
        // %40-encoded in the same form the app sends.
        id = backend.answer("/signup.php?name=\"Ali\"&email=\"ali%40example.com\"");
        // The mail call returns the six-digit code made for that id, which the tests type as the
        // right code.
        code = backend.answer("/mail.php?email=\"ali%40example.com\"&id=\"" + id + "\"");
        activity = Robolectric.buildActivity(VerifyActivity.class).setup().get();
        // The session is written after the activity is built; separate instances work because
        // stored values are shared, as UserSessionTest shows.
        new UserSession(activity).setUid(id);
        new UserSession(activity).setCode(code);
    }

    @Test
    public void verify() {
        type(activity, R.id.verify, code);
        click(activity, R.id.verify_Btn);
        runWorkers();

        assertTrue(backend.accounts.get(id).verified);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Account verified \nCongratulation! Your account is verified",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming the success dialog must open the sign-in screen; idling runs the button's
        // handler first.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void verifyRefused() {
        // A wrong code is refused without a request: the "Invalid Code" title shows and no worker
        // is queued.
        type(activity, R.id.verify, "wrong");
        click(activity, R.id.verify_Btn);
        assertEquals("Invalid Code", title());
        assertFalse(workers.hasQueuedTasks());

        // The right code with an id the server doesn't know passes the local check, is refused by
        // the server, and must leave the real account unverified.
        new UserSession(activity).setUid("99");
        type(activity, R.id.verify, code);
        click(activity, R.id.verify_Btn);
        runWorkers();
        assertEquals("Account not Verified", title());
        assertFalse(backend.accounts.get(id).verified);
    }

    @Test
    public void skip() {
        // Skipping goes straight to the sign-in screen, with no request made.
        click(activity, R.id.skip_Btn);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
