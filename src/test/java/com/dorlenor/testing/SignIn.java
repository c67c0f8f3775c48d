package com.dorlenor.testing;

import android.widget.EditText;

import com.dorlenor.R;
import com.dorlenor.activity.user.LoginActivity;
import com.dorlenor.config.AppSettings;

/** Signs a member in through the login screen, for tests whose subject comes after the login. */
public final class SignIn {

    private SignIn() {
    }

    public static void as(String mobile, String password) {
        LoginActivity login = Screens.open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.phone_num)).setText(mobile);
        ((EditText) login.findViewById(R.id.code_num)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        // If the login fails and the screen stays open, the run ends here with a timeout rather
        // than the error below.
        Screens.waitFor("the login", login::isFinishing);
        if (!AppSettings.isLoggedIn()) {
            throw new AssertionError("login of " + mobile + " failed");
        }
        // This closes the screens the login opened, so the test's own screens start on an empty
        // stack.
        Screens.closeAll();
    }
}
