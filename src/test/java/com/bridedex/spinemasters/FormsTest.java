/*
 * Tests the contact and appointment forms against the clinic server from ClinicTest, whose
 * requests list records each request's fields. submit fills a form's fields in order and taps its
 * button. assertDialogSays waits for the dialog the form shows after its request. assertSent
 * checks a full round trip: the thank-you dialog, exactly one request with the right target and
 * fields, and emptied fields. The failure tests point Globals.SERVERPATH elsewhere and restore it
 * in finally, so later tests still reach the server.
 */
package com.bridedex.spinemasters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import clinic.ClinicServer;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class FormsTest extends ClinicTest {
    /**
     * CONTACT, APPOINTMENT, FIELDS and VALID are parallel arrays, so index i of each names the
     * same field. For example, index 2 is the email view, the request's email entry and its valid
     * value.
     */
    static final int[] CONTACT = {R.id.contact_first_name, R.id.contact_last_name, R.id.contact_email,
            R.id.contact_phone, R.id.contact_message};
    static final int[] APPOINTMENT = {R.id.appointment_first_name, R.id.appointment_last_name, R.id.appointment_email,
            R.id.appointment_phone, R.id.appointment_message};
    static final String[] FIELDS = {"fname", "lname", "email", "phone", "message"};
    /**
     * The ampersand in the message lets assertSent show that a character with meaning in form data
     * arrives unchanged.
     */
    static final String[] VALID = {"Asha", "Rani Devi", "asha@mail.example", "9876543210", "Pain in the lower back & legs"};

    /**
     * values must have at least fields.length entries; any extra ones are ignored.
     */
    static Activity submit(Class<? extends Activity> form, int button, int[] fields, String... values) {
        Activity activity = Robolectric.setupActivity(form);
        for (int i = 0; i < fields.length; i++) {
            ((EditText) activity.findViewById(fields[i])).setText(values[i]);
        }
        activity.findViewById(button).performClick();
        return activity;
    }

    /** Waits for the form's dialog and checks that it is showing and its message starts with start. */
    static void assertDialogSays(String start) throws Exception {
        // The dialog appears only after the form's request ends on another thread, so the test
        // polls instead of checking at once.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith(start));
    }

    static void assertSent(Class<? extends Activity> form, int button, int[] fields, String target) throws Exception {
        Activity activity = submit(form, button, fields, VALID);
        assertDialogSays("Thank You");

        // Exactly one recorded request also rules out a duplicate submission.
        assertEquals(1, ClinicServer.requests.size());
        Map<String, String> request = ClinicServer.requests.get(0);
        assertEquals(target, request.get("target"));
        for (int i = 0; i < fields.length; i++) {
            assertEquals(VALID[i], request.get(FIELDS[i]));
            // The emptied fields show that the form clears itself after success; the next test
            // shows the fields are kept on failure.
            assertEquals("", ((EditText) activity.findViewById(fields[i])).getText().toString());
        }
    }

    @Test
    public void contactReachesTheClinicAsTarget1() throws Exception {
        assertSent(contact_me.class, R.id.bt_contact_me, CONTACT, "1");
    }

    @Test
    public void appointmentReachesTheClinicAsTarget2() throws Exception {
        assertSent(make_appointment.class, R.id.bt_book_appointment, APPOINTMENT, "2");
    }

    @Test
    public void anyOtherAnswerShowsTheFailureDialogAndKeepsTheFields() throws Exception {
        String serverPath = Globals.SERVERPATH;
        // a page that answers 200 without "Thank You"
        Globals.SERVERPATH += "app_press_release.php?page=";
        try {
            Activity activity = submit(contact_me.class, R.id.bt_contact_me, CONTACT, VALID);
            assertDialogSays("Oops something went wrong.");
            // The first field still holding its value shows that a failed send leaves the form as
            // typed.
            assertEquals(VALID[0], ((EditText) activity.findViewById(R.id.contact_first_name)).getText().toString());
        } finally {
            Globals.SERVERPATH = serverPath;
        }
    }

    @Test
    public void unreachableOrFailingClinicShowsTheFailureDialog() throws Exception {
        String serverPath = Globals.SERVERPATH;
        try {
            // Port 1 on the loopback address normally has no listener, so the connection is
            // refused.
            Globals.SERVERPATH = "http://127.0.0.1:1/";
            submit(contact_me.class, R.id.bt_contact_me, CONTACT, VALID);
            assertDialogSays("Oops something went wrong.");

            // Clearing the first dialog makes assertDialogSays wait for the appointment form's
            // dialog instead of finding the old one.
            ShadowDialog.reset();
            // a page the clinic doesn't have answers 404
            Globals.SERVERPATH = serverPath + "missing/";
            submit(make_appointment.class, R.id.bt_book_appointment, APPOINTMENT, VALID);
            assertDialogSays("Oops something went wrong.");
        } finally {
            Globals.SERVERPATH = serverPath;
        }
    }

    @Test
    public void emptyMessageOrBadFieldSendsNothing() throws Exception {
        // The message is a single space, which the form treats as empty: the general error appears
        // and nothing is sent.
        Activity activity = submit(contact_me.class, R.id.bt_contact_me, CONTACT, "Asha", "Devi", "asha@mail.example", "9876543210", " ");
        assertEquals("*All fields are required", ((TextView) activity.findViewById(R.id.contact_error)).getText().toString());

        activity = submit(make_appointment.class, R.id.bt_book_appointment, APPOINTMENT, "Asha", "Devi", "asha@mail", "9876543210", "Hi");
        // An email with no dot after the @ gets a field error, while the valid phone gets none.
        assertNotNull(((EditText) activity.findViewById(R.id.appointment_email)).getError());
        assertNull(((EditText) activity.findViewById(R.id.appointment_phone)).getError());

        activity = submit(make_appointment.class, R.id.bt_book_appointment, APPOINTMENT, "Asha", "Devi", "asha@mail.example", "12345", "Hi");
        assertEquals(activity.getString(R.string.mobileerror), ((EditText) activity.findViewById(R.id.appointment_phone)).getError().toString());
        // A field error leaves the general error line blank, so the two kinds of message stay
        // apart.
        assertEquals("", ((TextView) activity.findViewById(R.id.appointment_error)).getText().toString());

        // The pause gives any request that was started by mistake time to reach the server before
        // the count is checked.
        Thread.sleep(300);
        assertEquals(0, ClinicServer.requests.size());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
