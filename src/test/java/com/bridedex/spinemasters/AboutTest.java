/*
 * Checks the about screen. The bio starts at ExpandableTextView.COLLAPSED_LINES and each tap
 * toggles it between unlimited and collapsed. The booking button starts make_appointment and
 * finishes the screen, and the up button also finishes it.
 */
package com.bridedex.spinemasters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutTest extends ClinicTest {

    @Test
    public void bioExpandsAndCollapsesOnTap() {
        about_me about = Robolectric.setupActivity(about_me.class);
        ExpandableTextView bio = about.findViewById(R.id.about_work_Exp);
        assertTrue(bio.getText().toString().startsWith("Working as Consultant Neurosurgeon"));
        assertEquals(ExpandableTextView.COLLAPSED_LINES, bio.getMaxLines());
        bio.performClick();
        assertEquals(Integer.MAX_VALUE, bio.getMaxLines());
        bio.performClick();
        assertEquals(ExpandableTextView.COLLAPSED_LINES, bio.getMaxLines());
    }

    @Test
    public void bookingOpensTheAppointmentFormAndUpCloses() {
        about_me about = Robolectric.setupActivity(about_me.class);
        about.findViewById(R.id.about_bt_appointment).performClick();
        // getNextStartedActivity returns the intent the screen started, so its class name shows
        // which screen the button opened.
        assertEquals(make_appointment.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        assertTrue(about.isFinishing());

        // A new activity is needed because the first one is already finishing.
        about = Robolectric.setupActivity(about_me.class);
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }
}
