/*
 * Drives the sign-up screen: it is launched the way Android launches the app, the form is filled,
 * sign-up is clicked and the queued workers are run. Each test then checks the accounts the local
 * server holds, the next started activity and the session left behind. It also covers the date
 * picker writing back into the date field, the link to sign in, and each field's validation
 * message, which must stop the request before any worker is queued.
 */
package com.cytevik.myapplication;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import backend.Backend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SignupTest extends BackendTest {

    // starts the manifest's launcher activity, as Android does
    private Signup launch() throws Exception {
        // The class comes from the manifest rather than being named, so the test also checks that
        // Signup is the launcher; the cast below fails otherwise.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.cytevik.myapplication");
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, so its views can be found
        // and clicked.
        return (Signup) Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /**
     * Fills a form the app accepts; formChecks spoils one field of it at a time. The email is a
     * parameter so one test can try two addresses.
     */
    private static void fill(Signup signup, String email) {
        type(signup, R.id.name, "Ali Khan");
        type(signup, R.id.password, "secret1");
        type(signup, R.id.confirm_password, "secret1");
        type(signup, R.id.email, email);
        type(signup, R.id.phone, "03001234567");
        type(signup, R.id.dateText, "1990-03-07");
        type(signup, R.id.cnic, "3520112345671");
    }

    @Test
    public void signUp() throws Exception {
        Signup signup = launch();
        fill(signup, "ali@example.com");
        click(signup, R.id.signup_Btn);
        runWorkers();

        // Exactly one account must exist after the first submission.
        assertEquals(1, backend.accounts.size());
        Backend.Account account = backend.accounts.values().iterator().next();
        assertEquals("Ali Khan", account.name);
        assertEquals("1990-03-07", account.dob);
        Intent verify = shadowOf(signup).getNextStartedActivity();
        assertEquals(VerifyActivity.class.getName(), verify.getComponent().getClassName());
        // The session must hold the id and code the server gave this account, which VerifyActivity
        // relies on.
        UserSession session = new UserSession(signup);
        assertEquals(account.id, session.getUid());
        assertEquals(account.code, session.getCode());

        // The same email is sent again, and the test expects the failure title with the account
        // count still at one.
        click(signup, R.id.signup_Btn);
        runWorkers();
        assertEquals("Account Creation Failed", title());
        assertEquals(1, backend.accounts.size());

        // With the server closed, nothing listens on the proxy port, so the request fails and the
        // app's error title must appear; a new email keeps this from being the duplicate case.
        backend.close();
        fill(signup, "other@example.com");
        click(signup, R.id.signup_Btn);
        runWorkers();
        assertEquals("Exception thrown", title());
    }

    @Test
    public void dateOfBirth() throws Exception {
        Signup signup = launch();
        click(signup, R.id.datePkrBtn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DatePickerDialog);
        ((DatePickerDialog) dialog).updateDate(1990, 2, 7);
        ((DatePickerDialog) dialog).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // The picker's listener is the hosting activity, per DatePickerFragment, and idling lets
        // it write the date.
        shadowOf(getMainLooper()).idle();
        // DatePicker months count from 0, so month 2 in updateDate is March, shown as 1990-03-07.
        assertEquals("1990-03-07", ((TextView) signup.findViewById(R.id.dateText)).getText().toString());
    }

    @Test
    public void goToSignIn() throws Exception {
        Signup signup = launch();
        click(signup, R.id.signin_Btn);
        assertEquals(MainActivity.class.getName(), shadowOf(signup).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void formChecks() throws Exception {
        Signup signup = launch();
        // Each row holds a field, a bad value and the message expected: "Ali 2" has a digit,
        // "12345" has five characters, "0300123456" has ten digits, "352011234567" has twelve, and
        // "Date" is no date at all.
        Object[][] cases = {
                {R.id.name, "Ali 2", "Please enter valid Name"},
                {R.id.password, "12345", "Password should contaion minimum 6 words"},
                {R.id.confirm_password, "secret2", "Password does not match"},
                {R.id.email, "ali@example", "Please Enter Valid Email"},
                {R.id.phone, "0300123456", "Please enter valid phone number"},
                {R.id.dateText, "Date", "Please Select Your Date of Birth"},
                {R.id.cnic, "352011234567", "Please Enter valid CNIC Number"},
        };
        for (Object[] c : cases) {
            // The form is refilled on each pass because the previous case left a bad value in one
            // field.
            fill(signup, "ali@example.com");
            type(signup, (Integer) c[0], (String) c[1]);
            click(signup, R.id.signup_Btn);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Invalid Data", title());
            assertEquals(c[2], shadowOf(dialog).getMessage().toString());
            // No queued worker shows that validation stops the request before it is sent.
            assertFalse(workers.hasQueuedTasks());
        }
    }
}
