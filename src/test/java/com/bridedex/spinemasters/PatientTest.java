/*
 * Tests the three remark lists against the server's data. rows waits until two rows have arrived
 * and the progress bar is hidden. The tests then read row 1's text and, for the video screens, tap
 * the row to check the ACTION_VIEW intent.
 */
package com.bridedex.spinemasters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PatientTest extends ClinicTest {

    static ListView rows(patient_textual_remarks activity) throws Exception {
        ListView list = activity.findViewById(R.id.patient_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.pb_wait).getVisibility());
        return list;
    }

    static String text(ListView list, int row, int id) {
        // Passing null as the old view builds the row afresh, as row_view always does, so its text
        // can be read without the list laying it out.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void remarksShowNameAndRemark() throws Exception {
        ListView list = rows(Robolectric.setupActivity(patient_textual_remarks.class));
        assertEquals("Simran Kaur", text(list, 1, android.R.id.text1));
        assertEquals("Everything was explained clearly before the surgery.", text(list, 1, android.R.id.text2));
    }

    @Test
    public void videoRowsShowTitlesAndOpenTheirVideos() throws Exception {
        String[][] expected = {
                {"Recovery after spinal fusion", "https://videos.example/remark-fusion"},
                {"Exercises after surgery", "https://videos.example/info-exercises"}};
        // pat_info_video extends pat_video_remarks2, so both fit this array; expected[i] holds the
        // title and address for screens[i].
        pat_video_remarks2[] screens = {Robolectric.setupActivity(pat_video_remarks2.class),
                Robolectric.setupActivity(pat_info_video.class)};
        for (int i = 0; i < screens.length; i++) {
            ListView list = rows(screens[i]);
            assertEquals(expected[i][0], text(list, 1, android.R.id.text1));
            // performItemClick calls the list's listener with position 1, so the intent carries
            // rows.get(1)'s address.
            list.performItemClick(null, 1, 1);
            Intent video = shadowOf(screens[i]).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, video.getAction());
            assertEquals(expected[i][1], video.getDataString());
        }
    }
}
