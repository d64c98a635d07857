/*
 * Opens end with a given score through an intent and checks that it shows that score, keeps the
 * higher of the stored and new scores in GAME_DATA, and goes back to MainActivity on a touch-down.
 */
package com.dalvimex.bfast.t_rexrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class endTest {

    static end open(int score) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), end.class).putExtra("score", score);
        // setup runs onCreate, so any high-score write has already happened when the activity is
        // returned.
        return Robolectric.buildActivity(end.class, i).setup().get();
    }

    @Test
    public void end_showsSavesHigherScoreAndRestarts() {
        SharedPreferences pf = RuntimeEnvironment.getApplication()
                .getSharedPreferences("GAME_DATA", Context.MODE_PRIVATE);
        end e = open(120);
        assertEquals("SCORE : 120", ((TextView) e.findViewById(R.id.tv_scoreend)).getText().toString());
        // With nothing stored yet, 120 beats the default of 0 and is saved.
        assertEquals(120, pf.getInt("HIGH_SCORE", 0));
        open(80);
        // 80 is lower than the stored score, so 120 stays.
        assertEquals(120, pf.getInt("HIGH_SCORE", 0));
        MainActivityTest.touch(e);
        // The touch uses MainActivityTest's plain down event.
        assertTrue(e.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(e).getNextStartedActivity().getComponent().getClassName());
    }
}
