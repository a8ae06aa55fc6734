/*
 * Robolectric tests that drive the sign-up, login, password, profile and push-token screens
 * against a local StoreServer. The tests check both what each screen shows and what the server
 * then holds, read through store.data(). Screens, clicks, started intents, dialogs and the
 * logged-in member come from AppTestBase helpers. A test that stops the server also repoints
 * ConstantDemo.MainApi whenever it starts a new one.
 */
package com.ralvanix.hakeemchichi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvanix.hakeemchichi.GCMNoti_Classes.MyFirebaseInstanceIDService;
import com.ralvanix.hakeemchichi.activitymain.ChangePassword_Activity;
import com.ralvanix.hakeemchichi.activitymain.EditProfile;
import com.ralvanix.hakeemchichi.activitymain.ForgotPassword;
import com.ralvanix.hakeemchichi.activitymain.LoginActivity;
import com.ralvanix.hakeemchichi.activitymain.MainActivity;
import com.ralvanix.hakeemchichi.activitymain.MyAccount_activity;
import com.ralvanix.hakeemchichi.activitymain.OptionActivity;
import com.ralvanix.hakeemchichi.activitymain.RegisterActivity;
import com.ralvanix.hakeemchichi.activitymain.UserDetail;
import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.constantclass.OtherFunctionCall;
import com.ralvanix.hakeemchichi.jsonreleted.JSONObject_Fun;
import com.ralvanix.hakeemchichi.usersessionmanager.FirstSessionManager;
import com.ralvanix.hakeemchichi.usersessionmanager.TokenSessionManager;
import com.ralvanix.hakeemchichi.usersessionmanager.UserSessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.util.List;

import store.StoreServer;

public class AccountTest extends AppTestBase {
    /**
     * The test expects the seeded member's stored password to equal this value, and checks that a
     * refused change leaves it untouched.
     */
    private static final String SECRET_MD5 = "5eb65d433a752f20d1da4eb86c784c8a";

    /** Option screen: sign up and log in open their screens; skip opens home and marks the first run. */
    @Test
    public void optionScreenOpensSignUpLoginAndSkipsAsGuest() {
        // Each click starts a screen without leaving this one, so next reads the intent each
        // button started, one after another.
        OptionActivity option = open(OptionActivity.class);
        click(option, R.id.btnsignup);
        assertEquals(RegisterActivity.class.getName(), next(option).getComponent().getClassName());
        click(option, R.id.btnlogin);
        assertEquals(LoginActivity.class.getName(), next(option).getComponent().getClassName());
        click(option, R.id.txtskip);
        assertEquals(MainActivity.class.getName(), next(option).getComponent().getClassName());
        // Skip must record the first run in FirstSessionManager, not just open the home screen.
        assertTrue(new FirstSessionManager(RuntimeEnvironment.getApplication()).isFIRSTUserLoggedIn());
    }

    /** Register: a new member is created with the hashed password; a repeated email is refused. */
    @Test
    public void registerCreatesMemberAndRefusesRepeatedEmail() {
        RegisterActivity register = openRegister();
        fillRegister(register, "Ravi Kumar", "ravi@store.example", "9123456780", "pass123", "pass123");
        click(register, R.id.btnsignUp);
        assertEquals("Registration successful, please log in",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // member searches the server's data, so these checks see what the sign-up request actually
        // sent.
        JsonObject ravi = member("ravi@store.example");
        assertEquals("Ravi Kumar", ravi.get("name").getAsString());
        assertEquals("9123456780", ravi.get("contact_no").getAsString());
        // The server should hold the app's MD5 of pass123, not the plain text.
        assertEquals(OtherFunctionCall.computeMD5Hash("pass123", register), ravi.get("password").getAsString());
        // The seeded member's email is reused here, so the server refuses it. The count of 2 below
        // is that seeded member plus Ravi.
        fillRegister(register, "Other", "member@store.example", "", "pass123", "pass123");
        click(register, R.id.btnsignUp);
        assertEquals("Email already registered", alertMessage());
        assertEquals(2, store.data().getAsJsonArray("members").size());
    }

    /** Register: empty name, malformed email, empty password and a wrong confirmation are caught before any request. */
    @Test
    public void registerChecksFieldsBeforeAnyRequest() {
        RegisterActivity register = openRegister();
        // Each row is name, email, password and confirmation. Row i must leave an error on
        // fields[i]; the last row's mismatch, pass1 against pass2, marks the confirmation field.
        String[][] cases = {
                {"", "ravi@store.example", "pass1", "pass1"},
                {"Ravi", "ravi@store", "pass1", "pass1"},
                {"Ravi", "ravi@store.example", "", ""},
                {"Ravi", "ravi@store.example", "pass1", "pass2"}};
        int[] fields = {R.id.edtname, R.id.edtemailid, R.id.edtpwd, R.id.edtpwdoriganal};
        for (int i = 0; i < cases.length; i++) {
            fillRegister(register, cases[i][0], cases[i][1], "", cases[i][2], cases[i][3]);
            click(register, R.id.btnsignUp);
            // Only field i is checked, so an error left over from an earlier row on another field
            // cannot make this pass.
            assertNotNull(((EditText) register.findViewById(fields[i])).getError());
        }
        // No dialog and still a single member show that none of the four attempts reached the
        // server.
        assertNull(alertMessage());
        assertEquals(1, store.data().getAsJsonArray("members").size());
    }

    /** Login by email stores the session and moves the guest's cart; login by mobile works too. */
    @Test
    public void loginWithEmailOrMobileStoresSessionAndTakesGuestCart() throws Exception {
        // A guest's cart is keyed by the device id, so lines added under it stand for the cart of
        // a not-yet-logged-in user.
        String guest = OtherFunctionCall.deviceid(RuntimeEnvironment.getApplication());
        addGuestLine(guest, "1", "11", 1);
        addGuestLine(guest, "2", "21", 1);
        LoginActivity login = logIn("member@store.example", "secret");
        assertEquals("Login successfully", alertMessage());
        UserSessionManager session = new UserSessionManager(login);
        assertTrue(session.isUserLoggedIn());
        assertEquals("1", session.get_single_pref_data("LOGINID"));
        assertEquals("Asha Rao", session.get_single_pref_data("LOGINNAME"));
        // After login the guest key owns no rows, so the lines were moved rather than copied.
        assertTrue(cartRows(guest).isEmpty());
        List<JsonObject> rows = cartRows("1");
        assertEquals(2, rows.size());
        // The guest added quantity 1 per line, so the expected 3 comes from combining the guest's
        // line with what member 1 already held for that item.
        assertEquals(3, rows.get(0).getAsJsonArray("lines").get(0).getAsJsonObject().get("qty").getAsInt());
        assertEquals("2", rows.get(1).get("item_id").getAsString());
        // Pressing OK on the success dialog, then settling, is what closes the login screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(login.isFinishing());
        // The session is cleared first, so the mobile-number login below has to create a session
        // on its own.
        session.clear_login_pref();
        logIn("9876543210", "secret");
        assertEquals("9876543210", new UserSessionManager(login).get_single_pref_data("LOGINCONTACTNO"));
    }

    /** Login: bad email/mobile and an empty password are caught before any request; a wrong password is refused. */
    @Test
    public void loginChecksFieldsAndRefusesWrongPassword() {
        LoginActivity login = open(LoginActivity.class);
        EditText email = login.findViewById(R.id.edtemailid);
        // Empty text, an email without a dotted domain and a five-digit number are each rejected
        // on the email field.
        for (String bad : new String[]{"", "member@store", "98765"}) {
            // Clearing the error first makes each bad value raise its own error.
            email.setError(null);
            fill(login, R.id.edtemailid, bad);
            fill(login, R.id.edtpwd, "secret");
            click(login, R.id.btnLogin);
            assertNotNull(email.getError());
        }
        fill(login, R.id.edtemailid, "member@store.example");
        fill(login, R.id.edtpwd, "");
        click(login, R.id.btnLogin);
        assertNotNull(((EditText) login.findViewById(R.id.edtpwd)).getError());
        assertNull(alertMessage());
        // This password is well formed, so it does go to the server, which answers with the
        // refusal.
        fill(login, R.id.edtpwd, "wrong");
        click(login, R.id.btnLogin);
        assertEquals("Invalid email/mobile or password", alertMessage());
        assertFalse(new UserSessionManager(login).isUserLoggedIn());
        assertFalse(login.isFinishing());
    }

    /** Login while the store is down shows a message and keeps the screen; the button works once it is back. */
    @Test
    public void loginWithStoreDownLeavesScreenUsable() {
        store.stop();
        LoginActivity login = logIn("member@store.example", "secret");
        // The title is matched exactly as the app spells it.
        assertEquals("MESSAEGE", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(login.isFinishing());
        assertFalse(new UserSessionManager(login).isUserLoggedIn());
        // A new server may take a different port, so MainApi is pointed at its base before the
        // screen is used again.
        store = StoreServer.start(0);
        ConstantDemo.MainApi = store.base() + "cpadmin/api/?action=";
        // The same screen, with its fields still filled, succeeds once the server is back.
        click(login, R.id.btnLogin);
        assertEquals("Login successfully", alertMessage());
        assertTrue(new UserSessionManager(login).isUserLoggedIn());
    }

    /** Forgot password: a malformed email is caught, a known email is answered, an unknown one refused. */
    @Test
    public void forgotPasswordAnswersKnownAndUnknownEmail() {
        ForgotPassword forgot = open(ForgotPassword.class);
        String[][] cases = {
                {"member@", "Enter EmailId"},
                {"member@store.example", "Password sent to your email"},
                {"nobody@store.example", "Email not registered"}};
        for (String[] c : cases) {
            fill(forgot, R.id.edtemailid, c[0]);
            click(forgot, R.id.btnsubmitfrgtpsw);
            assertEquals(c[1], alertMessage());
        }
        store.stop();
        click(forgot, R.id.btnsubmitfrgtpsw);
        assertEquals("Internet Issue", alertMessage());
    }

    /** My account shows the user; edit profile saves name and mobile; change password checks the old one. */
    @Test
    public void myAccountEditsProfileAndChangesPassword() {
        loginMember();
        MyAccount_activity account = open(MyAccount_activity.class);
        assertEquals("member@store.example", text(account, R.id.txtuser));
        click(account, R.id.txtEditprofile);
        // Opening with the intent the account screen started passes along whatever extras it
        // carried.
        EditProfile edit = open(EditProfile.class, next(account));
        assertEquals("Asha Rao", ((EditText) edit.findViewById(R.id.edtname)).getText().toString());
        fill(edit, R.id.edtname, "Asha Devi Rao");
        // The value, with its +91 prefix and space, must be stored exactly as typed.
        fill(edit, R.id.edtcontact, "+91 9123456780");
        click(edit, R.id.imgcontinewedit);
        JsonObject member = member("member@store.example");
        assertEquals("Asha Devi Rao", member.get("name").getAsString());
        assertEquals("+91 9123456780", member.get("contact_no").getAsString());
        // The screen must return result code 2 and finish.
        assertEquals(2, shadowOf(edit).getResultCode());
        assertTrue(edit.isFinishing());
        // The session's name must follow the edit, not only the server's copy.
        assertEquals("Asha Devi Rao", new UserSessionManager(edit).get_single_pref_data("LOGINNAME"));
        click(account, R.id.txtchange_psw);
        ChangePassword_Activity change = open(ChangePassword_Activity.class, next(account));
        // The old password must match the one the member logged in with before the new one is
        // accepted.
        fill(change, R.id.change_oldpassword, "secret");
        fill(change, R.id.change_newpassword, "fresh99");
        fill(change, R.id.change_newpassword_origanal, "fresh99");
        click(change, R.id.changepasswordbtn);
        assertEquals(OtherFunctionCall.computeMD5Hash("fresh99", change), member.get("password").getAsString());
        assertTrue(change.isFinishing());
    }

    /** Change password: a wrong old password is refused and the stored one stays. */
    @Test
    public void changePasswordRefusesWrongOldPassword() {
        loginMember();
        ChangePassword_Activity change = open(ChangePassword_Activity.class);
        fill(change, R.id.change_oldpassword, "wrong");
        fill(change, R.id.change_newpassword, "fresh99");
        fill(change, R.id.change_newpassword_origanal, "fresh99");
        click(change, R.id.changepasswordbtn);
        assertEquals("Old password is wrong", alertMessage());
        // The stored hash must be unchanged, and the screen stays open for another try.
        assertEquals(SECRET_MD5, member("member@store.example").get("password").getAsString());
        assertFalse(change.isFinishing());
    }

    /** Push token: the refresh stores it, login sends it to the store, logout removes it and ends the session. */
    @Test
    public void pushTokenIsStoredAndSentAtLoginAndLogout() {
        // Running the refresh service once stores the current token under DEVICETOKENID.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, new TokenSessionManager(RuntimeEnvironment.getApplication()).get_single_pref_data("DEVICETOKENID"));
        logIn("member@store.example", "secret");
        // Login must send the token to the server, paired with member id 1.
        assertTrue(hasToken("1", token));
        MyAccount_activity account = open(MyAccount_activity.class);
        click(account, R.id.txtlogout);
        assertEquals("Logout successfully", alertMessage());
        // The token row is gone as soon as the logout message shows, before OK is pressed.
        assertFalse(hasToken("1", token));
        // The session ends and the screen finishes only after OK is pressed and the work settles.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(new UserSessionManager(account).isUserLoggedIn());
        assertTrue(account.isFinishing());
    }

    /** The user-detail screen opens. */
    @Test
    public void userDetailOpens() {
        UserDetail detail = open(UserDetail.class);
        assertTrue(shadowOf(detail.getWindow().getDecorView()).innerText().contains("User detail"));
    }

    /**
     * Waits until the screen has filled its strIpAdd field, so the sign-up click never runs before
     * that value exists; assertTrue fails the test if the wait gives up.
     */
    private RegisterActivity openRegister() {
        RegisterActivity register = open(RegisterActivity.class);
        assertTrue(waitFor(() -> !"".equals(ReflectionHelpers.getField(register, "strIpAdd"))));
        return register;
    }

    /**
     * Mobile may be passed as "", which the validation cases use to leave it out.
     */
    private static void fillRegister(Activity a, String name, String email, String mobile, String pwd, String confirm) {
        fill(a, R.id.edtname, name);
        fill(a, R.id.edtemailid, email);
        fill(a, R.id.edtmobileno, mobile);
        fill(a, R.id.edtpwd, pwd);
        fill(a, R.id.edtpwdoriganal, confirm);
    }

    /**
     * Opens a new login screen on each call, so earlier field text and errors do not carry over.
     */
    private static LoginActivity logIn(String user, String password) {
        LoginActivity login = open(LoginActivity.class);
        fill(login, R.id.edtemailid, user);
        fill(login, R.id.edtpwd, password);
        click(login, R.id.btnLogin);
        return login;
    }

    /**
     * Sets the text without settling; callers click right after.
     */
    private static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * cart_meta is a one-entry JSON array, for example [{"id":"11","qty":"1"}] for sub-weight 11
     * at quantity 1. It is URL-encoded because its quotes and brackets cannot sit in a query
     * string.
     */
    private static void addGuestLine(String guest, String item, String subWeight, int qty) throws Exception {
        String meta = "[{\"id\":\"" + subWeight + "\",\"qty\":\"" + qty + "\"}]";
        // The parsed reply is dropped; a failed add shows up only when later cart assertions fail.
        new JSONObject_Fun().makeHttpRequest(ConstantDemo.MainApi + "add_to_cart&user_id=" + guest
                + "&item_id=" + item + "&cart_meta=" + URLEncoder.encode(meta, "UTF-8"));
    }

    /**
     * Linear search by email; returns null when no member has that address.
     */
    private JsonObject member(String email) {
        for (JsonElement m : store.data().getAsJsonArray("members")) {
            if (m.getAsJsonObject().get("email").getAsString().equals(email)) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * True only when a single entry matches both the user id and the token.
     */
    private boolean hasToken(String user, String token) {
        for (JsonElement t : store.data().getAsJsonArray("tokens")) {
            JsonObject o = t.getAsJsonObject();
            if (o.get("user_id").getAsString().equals(user) && o.get("token").getAsString().equals(token)) {
                return true;
            }
        }
        return false;
    }
}
