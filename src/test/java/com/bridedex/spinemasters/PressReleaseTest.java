/*
 * Tests the press release screen and, through assertZoomOpens, the zoom dialog that SurgeryTest
 * reuses for its pictures. With no network, press_release and surgery both show a retry button
 * instead of the progress bar. A tap after the network returns replaces that button. With a
 * network, the list fills with two image names, and a tap opens a dialog holding a TouchImageView.
 */
package com.bridedex.spinemasters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class PressReleaseTest extends ClinicTest {

    /** Asserts that a tapped row opens the zoom dialog with a TouchImageView. */
    static void assertZoomOpens(ListView list) {
        list.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.dialog_img) instanceof TouchImageView);
    }

    @Test
    public void withoutNetworkRetryChecksAgain() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real active network is kept so that it can be restored for each screen after being
        // cleared.
        NetworkInfo network = cm.getActiveNetworkInfo();
        for (Class<? extends Activity> screen : Arrays.asList(press_release.class, surgery.class)) {
            shadowOf(cm).setActiveNetworkInfo(null);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            // A missing pb_wait shows that the offline layout was used instead of the loading one.
            assertNull(controller.get().findViewById(R.id.pb_wait));

            shadowOf(cm).setActiveNetworkInfo(network);
            controller.get().findViewById(R.id.bt_retry_connection).performClick();
            // Idling the main looper runs whatever the retry tap posted before the button's
            // absence is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(controller.get().findViewById(R.id.bt_retry_connection));
        }
    }

    @Test
    public void listShowsThePhotosAndOpensTheZoom() throws Exception {
        press_release activity = Robolectric.setupActivity(press_release.class);
        ListView list = activity.findViewById(R.id.photos_list);
        // The list fills from work on another thread, so the test polls until both items are
        // there.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("press1.png", list.getAdapter().getItem(0));
        assertEquals("press2.png", list.getAdapter().getItem(1));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.pb_wait).getVisibility());
        assertZoomOpens(list);
    }
}
