/*
 * Tests the surgery screen's three levels: the category list with its title and article, a
 * category's subcategory buttons, and a subcategory's pictures, then back and up.
 * Globals.s_categories is static and outlives activities, so each test clears it first or earlier
 * categories would change the counts. The second test delays the server's answers with an
 * unfinished request, so the activity is stopped and restarted before data arrives. It then checks
 * that neither categories nor subcategories end up listed twice.
 */
package com.bridedex.spinemasters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.net.Socket;
import java.net.URI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SurgeryTest extends ClinicTest {

    static String text(surgery activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void browsesCategoriesSubcategoriesAndPicturesAndStepsBack() throws Exception {
        Globals.s_categories.clear();
        surgery activity = Robolectric.setupActivity(surgery.class);
        waitFor(() -> text(activity, R.id.surgery_sub_title).length() > 0
                && ((ListView) activity.findViewById(R.id.surgery_cat_list)).getAdapter().getCount() == 2);
        assertEquals("Surgery of the brain and spine", text(activity, R.id.surgery_sub_title));
        assertEquals("Every operation is planned with the patient and explained before it is done.",
                text(activity, R.id.surgery_article));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.pb_wait).getVisibility());
        ListView categories = activity.findViewById(R.id.surgery_cat_list);
        // Row 1 is built afresh, and its thumbnail arrives later from another thread, so the test
        // waits for the drawable.
        ImageView thumbnail = categories.getAdapter().getView(1, null, categories).findViewById(R.id.surgery_photo1);
        waitFor(() -> thumbnail.getDrawable() != null);

        ((ListView) activity.findViewById(R.id.surgery_cat_list)).performItemClick(null, 0, 0);
        // The subcategory layout exists only once the category view has replaced the list, so the
        // null check has to come first.
        waitFor(() -> activity.findViewById(R.id.sur_subcat_ll) != null
                && ((LinearLayout) activity.findViewById(R.id.sur_subcat_ll)).getChildCount() == 2);
        assertEquals("Spine surgery", text(activity, R.id.sur_cat_title));
        assertEquals("Operations on the cervical, thoracic and lumbar spine.", text(activity, R.id.sur_cat_text));
        LinearLayout buttons = activity.findViewById(R.id.sur_subcat_ll);
        assertEquals("Disc replacement", ((Button) buttons.getChildAt(0)).getText().toString());
        assertEquals("Spinal fusion", ((Button) buttons.getChildAt(1)).getText().toString());

        buttons.getChildAt(1).performClick();
        waitFor(() -> activity.findViewById(R.id.frag3_subcat_title) != null
                && ((ListView) activity.findViewById(R.id.photos_list)).getAdapter().getCount() == 1);
        assertEquals("Spinal fusion", text(activity, R.id.frag3_subcat_title));
        ListView pictures = activity.findViewById(R.id.photos_list);
        assertEquals("Fused vertebrae", ((sur_subcat_pic_frag3.item_subcat) pictures.getAdapter().getItem(0)).title2);
        PressReleaseTest.assertZoomOpens(pictures);

        // Back goes up one level, from pictures to the category. Up then returns to the category
        // list, which still holds its two rows.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.frag3_subcat_title));
        assertEquals("Spine surgery", text(activity, R.id.sur_cat_title));
        shadowOf(activity).clickMenuItem(android.R.id.home);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.sur_cat_title));
        assertEquals(2, ((ListView) activity.findViewById(R.id.surgery_cat_list)).getAdapter().getCount());
    }

    @Test
    public void leavingAndComingBackListsEachCategoryAndSubcategoryOnce() throws Exception {
        Globals.s_categories.clear();
        ActivityController<surgery> controller;
        // The request line is sent but not ended, and the 100 ms pause lets the server take it
        // before the activity asks for categories.
        try (Socket slow = new Socket("127.0.0.1", URI.create(Globals.HOST).getPort())) {
            // the clinic answers nobody until this request ends, so the app is left and shown
            // again before the categories arrive
            slow.getOutputStream().write("GET / HTTP/1.1\r\n".getBytes());
            Thread.sleep(100);
            controller = Robolectric.buildActivity(surgery.class).create().start();
            // Stopping and restarting before any answer runs the start-up steps a second time
            // while nothing has loaded.
            controller.stop().restart().postCreate(null).resume().visible();
            // The blank line ends the held request, which frees the server to answer the app.
            slow.getOutputStream().write("\r\n".getBytes());
        }
        surgery activity = controller.get();
        waitFor(() -> activity.findViewById(R.id.pb_wait).getVisibility() == View.INVISIBLE);
        // The extra pause and idle let any second fetch finish and post its rows before the count
        // is checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly two categories means the restart did not add the fetched ones again.
        assertEquals(2, Globals.s_categories.size());

        ((ListView) activity.findViewById(R.id.surgery_cat_list)).performItemClick(null, 0, 0);
        waitFor(() -> activity.findViewById(R.id.sur_subcat_ll) != null
                && ((LinearLayout) activity.findViewById(R.id.sur_subcat_ll)).getChildCount() == 2);
        // A second stop and restart, this time with the subcategories already shown, checks that
        // their buttons are not added again.
        controller.pause().stop().restart().resume();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.sur_subcat_ll)).getChildCount());
    }
}
