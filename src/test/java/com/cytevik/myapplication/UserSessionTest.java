/*
 * Checks that values set through one UserSession are read back by a new instance on the same
 * context, so they are kept outside the object, and that removeUser clears them.
 */
package com.cytevik.myapplication;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    @Test
    public void keepsAndForgetsTheUser() {
        Context context = RuntimeEnvironment.getApplication();
        UserSession session = new UserSession(context);
        session.setName("Ali");
        session.setEmail("ali@example.com");
        session.setPassword("secret1");
        session.setT_balance("10");
        session.setT_withdraw("2");
        session.setT_coin("5");
        session.setUid("7");
        session.setCode("123456");
        session.setIs_verified("1");

        // A separate instance is used so the reads can only pass if the values were stored, not
        // merely held in fields.
        UserSession again = new UserSession(context);
        assertEquals("Ali", again.getName());
        assertEquals("ali@example.com", again.getEmail());
        assertEquals("secret1", again.getPassword());
        assertEquals("10", again.getT_balance());
        assertEquals("2", again.getT_withdraw());
        assertEquals("5", again.getT_coin());
        assertEquals("7", again.getUid());
        assertEquals("123456", again.getCode());
        assertEquals("1", again.getIs_verified());

        // After removeUser, a fresh instance must give the empty string, not null, for each of the
        // six checked values.
        again.removeUser();
        UserSession after = new UserSession(context);
        assertEquals("", after.getName());
        assertEquals("", after.getEmail());
        assertEquals("", after.getPassword());
        assertEquals("", after.getT_balance());
        assertEquals("", after.getT_withdraw());
        assertEquals("", after.getT_coin());
    }
}
