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

import org.junit.Test;
import org.robolectric.Robolectric;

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
        ImageView thumbnail = categories.getAdapter().getView(1, null, categories).findViewById(R.id.surgery_photo1);
        waitFor(() -> thumbnail.getDrawable() != null);

        ((ListView) activity.findViewById(R.id.surgery_cat_list)).performItemClick(null, 0, 0);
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

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.frag3_subcat_title));
        assertEquals("Spine surgery", text(activity, R.id.sur_cat_title));
        shadowOf(activity).clickMenuItem(android.R.id.home);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.sur_cat_title));
        assertEquals(2, ((ListView) activity.findViewById(R.id.surgery_cat_list)).getAdapter().getCount());
    }
}
