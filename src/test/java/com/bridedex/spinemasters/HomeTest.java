/*
 * Tests the home screen as the launcher intent opens it. The up button toggles the navigation
 * drawer, each drawer item and home card starts its screen, and the button after the cards opens
 * the appointment form. launch runs before each test and keeps the activity and its drawer in
 * fields. Drawer moves are animated, so waitForDrawer keeps drawing until the drawer settles.
 */
package com.bridedex.spinemasters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HomeTest extends ClinicTest {
    home activity;
    DrawerLayout drawer;

    @Before
    public void launch() {
        // as Android starts the app: through the manifest's MAIN/LAUNCHER intent
        Context context = RuntimeEnvironment.getApplication();
        // Resolving the launcher intent also checks that the manifest names home as the entry
        // screen.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(home.class.getName(), launcher.getComponent().getClassName());
        // Passing the launcher intent gives the activity the intent Android would start it with;
        // setup then takes it through to the resumed state.
        activity = Robolectric.buildActivity(home.class, launcher).setup().get();
        drawer = activity.findViewById(R.id.activity_home_dl);
    }

    /** Draws the drawer, as each frame does on a phone, until it is open or closed. */
    void waitForDrawer(boolean open) throws InterruptedException {
        // A zero width or height would make createBitmap throw, so this relies on the layout that
        // setup has already done.
        Canvas canvas = new Canvas(Bitmap.createBitmap(drawer.getWidth(), drawer.getHeight(), Bitmap.Config.ARGB_8888));
        waitFor(() -> {
            // Each draw lets the drawer's slide advance; without drawing, isDrawerOpen may never
            // reach the wanted state.
            drawer.getRootView().draw(canvas);
            return drawer.isDrawerOpen(Gravity.START) == open;
        });
    }

    /**
     * Each call removes the next started intent from the queue, so one call per tap keeps taps and
     * screens in step.
     */
    String nextStarted() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void upButtonOpensAndClosesTheDrawer() throws Exception {
        assertTrue(activity.getSupportActionBar().isShowing());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        waitForDrawer(true);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        waitForDrawer(false);
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        NavigationView menu = activity.findViewById(R.id.home_nv);
        drawer.openDrawer(Gravity.START);
        waitForDrawer(true);
        // Choosing home while already on home only closes the drawer, so no screen is started.
        menu.getMenu().performIdentifierAction(R.id.menu_home, 0);
        waitForDrawer(false);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // items and screens are parallel arrays, so item i must start screens[i]. Names are
        // compared exactly, so pat_info_video does not pass for its parent pat_video_remarks2.
        int[] items = {R.id.menu_about, R.id.menu_appintment, R.id.menu_contact, R.id.menu_patient_text,
                R.id.menu_patient_video, R.id.menu_patient_info, R.id.menu_press_release, R.id.menu_surgeries};
        Class<?>[] screens = {about_me.class, make_appointment.class, contact_me.class, patient_textual_remarks.class,
                pat_video_remarks2.class, pat_info_video.class, press_release.class, surgery.class};
        for (int i = 0; i < items.length; i++) {
            menu.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), nextStarted());
        }
    }

    @Test
    public void cardsAndAppointmentButtonOpenTheirScreens() {
        activity.findViewById(R.id.home_cv_surgeries).performClick();
        assertEquals(surgery.class.getName(), nextStarted());
        activity.findViewById(R.id.home_cv_pat_rem).performClick();
        assertEquals(patient_textual_remarks.class.getName(), nextStarted());
        activity.findViewById(R.id.home_cv_patInfo).performClick();
        assertEquals(pat_info_video.class.getName(), nextStarted());
        activity.findViewById(R.id.home_cv_press).performClick();
        assertEquals(press_release.class.getName(), nextStarted());

        // the button after the cards calls open_appoint through android:onClick
        ViewGroup cards = (ViewGroup) activity.findViewById(R.id.home_cv_press).getParent();
        // The cards' parent's last child is taken as the appointment button, so any view added
        // after it would change what is clicked.
        cards.getChildAt(cards.getChildCount() - 1).performClick();
        assertEquals(make_appointment.class.getName(), nextStarted());
        // Unlike the about screen, home stays open after starting the form.
        assertFalse(activity.isFinishing());
    }
}
