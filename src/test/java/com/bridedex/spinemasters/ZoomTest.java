/*
 * Tests pinch zoom on TouchImageView by sending it made-up two-finger touch events and reading the
 * scale back from its image matrix. A 100 pixel bitmap is fitted into a 600 pixel view, so the
 * scale starts at 6, and the test expects it to stay between 6 and 30.
 */
package com.bridedex.spinemasters;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ZoomTest extends ClinicTest {

    /** Spreads or closes two fingers across the middle of a 600 pixel view, from one gap to another. */
    static void pinch(TouchImageView view, float from, float to) {
        long time = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        // Putting pointer index 1 into the action bits marks the second finger as the one going
        // down or up.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        for (int i = 0; i <= 12; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 1 ? MotionEvent.ACTION_POINTER_DOWN | second
                    : i == 12 ? MotionEvent.ACTION_POINTER_UP | second : MotionEvent.ACTION_MOVE;
            // The step is clamped to 0..10, so the gap holds at from until the second finger
            // lands; for 200 to 580, step 6 gives 200 + 380 * 5 / 10 = 390.
            float gap = from + (to - from) * Math.max(0, Math.min(10, i - 1)) / 10;
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            at[0].x = 300 - gap / 2;
            at[1].x = 300 + gap / 2;
            at[0].y = at[1].y = 300;
            // Only the first down carries one pointer.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, action, i == 0 ? 1 : 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    static float scale(TouchImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void pinchZoomsFromTheFittedImageUpToFiveTimes() {
        TouchImageView view = new TouchImageView(Robolectric.setupActivity(about_me.class), null);
        view.setImageDrawable(new BitmapDrawable(view.getResources(), Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        view.layout(0, 0, 600, 600);
        assertEquals(6f, scale(view), 0.01f);

        for (int i = 0; i < 3; i++) {
            pinch(view, 200, 580);
        }
        // Three spreads end at 30, five times the fitted scale.
        assertEquals(30f, scale(view), 0.01f);
        for (int i = 0; i < 3; i++) {
            pinch(view, 580, 180);
        }
        // Three closes return to the fitted 6 and go no lower.
        assertEquals(6f, scale(view), 0.01f);
    }
}
