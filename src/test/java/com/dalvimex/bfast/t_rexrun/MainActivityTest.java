/*
 * Drives MainActivity under Robolectric with a paused choreographer and a hand-stepped main
 * looper, moving time one millisecond at a time so the game's timers fire on their own ticks. Each
 * test gets a fresh activity from start, then reads its views' positions, texts and drawables to
 * check the run state at start, the score rate, the jump arc, the scenery scroll, the egg speed,
 * the fire path and the hand-over to end on a hit. touch is also used by endTest.
 */
package com.dalvimex.bfast.t_rexrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // A frame a millisecond: a view change holds the main looper's messages until the next frame,
    // and the default 15 ms frames would hold the game's timers back.
    static MainActivity start() {
        // While paused, frames run only as the looper clock that idle moves reaches them.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        // setup runs the activity through create, start and resume, so its timers are already
        // posted; idle(1) lets the first frame run.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1);
        return a;
    }

    // One step a millisecond: a longer one would run a timer's ticks late and skip some of them.
    static void idle(long ms) {
        for (long i = 0; i < ms; i++)
            ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
    }

    static void touch(android.app.Activity a) {
        // The event is a bare down at 0,0 with zero times; end reacts to its action alone.
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    static int background(MainActivity a) {
        // The trex's current frame is identified by the resource id its background drawable was
        // made from.
        return shadowOf(a.trex.getBackground()).getCreatedFromResId();
    }

    @Test
    public void start_runsAndShowsHighScore() {
        MainActivity a = start();
        assertEquals(R.drawable.run, background(a));
        assertTrue(a.runamination.isRunning());
        assertEquals("HIGH SCORE : 0", a.high.getText().toString());
        a.getSharedPreferences("GAME_DATA", Context.MODE_PRIVATE).edit()
                .putInt("HIGH_SCORE", 42).commit();
        // A second start shows the stored 42, so the high score is read when the activity is
        // created.
        assertEquals("HIGH SCORE : 42", start().high.getText().toString());
    }

    @Test
    public void score_countsOnePointPer50ms() {
        MainActivity a = start();
        // substring(8) skips the eight characters of "SCORE : ", leaving n, the score already
        // counted.
        int n = Integer.parseInt(a.tvscore.getText().toString().substring(8));
        idle(1000);
        // 1000 ms at one point per 50 ms gives 20 points: for example, n = 1 must read "SCORE :
        // 21".
        assertEquals("SCORE : " + (n + 20), a.tvscore.getText().toString());
    }

    @Test
    public void jump_risesOnceAndLandsOnGround() {
        MainActivity a = start();
        float y0 = a.trex.getY();
        touch(a);
        assertEquals(R.drawable.up, background(a));
        assertTrue(a.runamination.isRunning());
        idle(300);
        // A touch in mid-air must not start a second jump; a second rise would break the height
        // bound below.
        touch(a);
        idle(300);
        float top = a.trex.getY();
        // After 600 ms the trex's y is between 500 and 600 px above its start.
        assertTrue(top < y0 - 500 && top >= y0 - 600);
        idle(800);
        // By 1400 ms it is back exactly on its start y and overlaps alt, the ground it stands on.
        assertEquals(y0, a.trex.getY(), 0);
        Rect r = new Rect(), alt = new Rect();
        a.trex.getHitRect(r);
        a.alt.getHitRect(alt);
        assertTrue(r.intersect(alt));
        assertEquals(R.drawable.run, background(a));
        assertTrue(a.runamination.isRunning());
    }

    @Test
    public void scenery_birdsAndGroundMoveLeft() {
        MainActivity a = start();
        // Out of the eggs' reach, the game runs past the birds' 20 s: they fly in again and the
        // ground keeps one step of 20 px a 20 ms tick.
        a.trex.setY(-1000);
        float[] x = {a.kus.getX(), a.kus2.getX(), a.yer1.getX(), a.yer2.getX()};
        idle(200);
        assertTrue(a.kus.getX() < x[0] && a.kus2.getX() < x[1]);
        assertTrue(a.yer1.getX() < x[2] && a.yer2.getX() < x[3]);
        idle(19900);
        assertTrue(a.kus.getX() > 0 && a.kus2.getX() > 0);
        float yer = a.yer1.getX();
        idle(100);
        // Five 20 ms ticks of 20 px make 100 px; the bound of 120 allows one extra tick.
        assertTrue(yer - a.yer1.getX() <= 120);
    }

    @Test
    public void eggSpeed_comesFromTheLastScoreStepReached() throws Exception {
        MainActivity a = start();
        Field score = MainActivity.class.getDeclaredField("score");
        Field eggspeed = MainActivity.class.getDeclaredField("eggspeed");
        score.setAccessible(true);
        eggspeed.setAccessible(true);
        // Both fields are private, so they are set through reflection; 100 lies outside the
        // expected range and marks a value no plain egg has set yet.
        score.setInt(a, 2810);
        eggspeed.setInt(a, 100);
        // A tree egg keeps eggspeed, so new eggs are asked for until a plain one comes.
        for (int i = 0; i < 50 && eggspeed.getInt(a) == 100; i++)
            a.egggel();
        // At score 2810, a plain egg's speed must fall between 5 and 29.
        assertTrue(eggspeed.getInt(a) >= 5 && eggspeed.getInt(a) <= 29);
    }

    @Test
    public void fire_comesInAndTurnsBackLowerOnTheTrex() {
        MainActivity a = start();
        float x0 = a.ates.getX(), y0 = a.ates.getY();
        idle(100);
        assertTrue(a.ates.getX() < x0);
        assertEquals(y0, a.ates.getY(), 0);
        idle(400);
        float x1 = a.ates.getX();
        idle(100);
        assertTrue(a.ates.getX() > x1);
        // After turning, the fire moves right and sits 20 px lower than where it came in.
        assertEquals(y0 + 20, a.ates.getY(), 0);
    }

    @Test
    public void hit_startsEndWithScoreOnce() {
        MainActivity a = start();
        // The loop checks every 10 ms for up to 5 s and stops as soon as a hit finishes the
        // activity.
        for (int t = 0; t < 5000 && !a.isFinishing(); t += 10)
            idle(10);
        assertTrue(a.isFinishing());
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(end.class.getName(), i.getComponent().getClassName());
        // The intent's score must match the text shown at the moment of the hit.
        assertEquals(a.tvscore.getText().toString(), "SCORE : " + i.getIntExtra("score", -1));
        idle(20000);
        // Another 20 s of running must not start a second end.
        assertNull(shadowOf(a).getNextStartedActivity());
        // Once every timer has run out, none starts again: score, ground, eggs and birds stand.
        String text = a.tvscore.getText().toString();
        float[] x = {a.yer1.getX(), a.egg.getX(), a.kus.getX()};
        idle(1000);
        assertEquals(text, a.tvscore.getText().toString());
        assertTrue(x[0] == a.yer1.getX() && x[1] == a.egg.getX() && x[2] == a.kus.getX());
    }
}
