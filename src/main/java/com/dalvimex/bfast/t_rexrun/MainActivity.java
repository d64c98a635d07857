/*
 * Runs an endless-runner screen: a running character view jumps on touch while obstacle views
 * slide in from the right edge, and touching an egg ends the game by opening the end activity with
 * the score. Each moving element has its own CountDownTimer whose onTick shifts a view and whose
 * onFinish resets it and starts a new timer until the activity is finishing, so onCreate starts
 * each loop once. The egg loop picks the ground egg or the tree egg each round, and both compare
 * hit rectangles with the character's and share the bitti flag. The score timer raises score,
 * which the egg loop reads to pick faster egg speeds. All timers are created on the main thread,
 * so the shared fields are touched from that thread only.
 */
package com.dalvimex.bfast.t_rexrun;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Random;

public class MainActivity extends AppCompatActivity {
    ImageView trex, ates, alt,kus,kus2, egg, treeegg,yer1,yer2;
    AnimationDrawable runamination;
    TextView tvscore, high;
    private int screenwidth, screenheight;
    /**
     * bitti is 0 while playing and becomes 1 at the first egg collision; score counts up from the
     * score timer and is handed to the end screen.
     */
    private int bitti, score;
    /**
     * Hit rectangles shared by the timers; each tick rebuilds them before comparing, so values
     * left from an earlier tick never matter.
     */
    private Rect Rates, Regg, Rtreeegg, Rtrex;
    /**
     * atesspeed is the fire view's step per tick and changes sign on contact; eggspeed is the step
     * of both egg views; zip is 1 from the start of a jump until the fall ends.
     */
    private int atesspeed, eggspeed, zip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenwidth = metrics.widthPixels;
        screenheight = metrics.heightPixels;
        trex = (ImageView) findViewById(R.id.im_trex);
        egg = (ImageView) findViewById(R.id.im_egg);
        treeegg = (ImageView) findViewById(R.id.im_treeegg);
        ates = (ImageView) findViewById(R.id.im_ates);
        alt = (ImageView) findViewById(R.id.im_alt);
        tvscore = (TextView) findViewById(R.id.tv_scoreend);
        high = (TextView) findViewById(R.id.tv_high);
        trex.setBackgroundResource(R.drawable.run);
        yer1=(ImageView)findViewById(R.id.im_yer);
        yer2=(ImageView)findViewById(R.id.im_yer2);
        kus=(ImageView)findViewById(R.id.im_kus);
        kus2=(ImageView)findViewById(R.id.im_kus2);

        runamination = (AnimationDrawable) trex.getBackground();
        runamination.start();
        // The stored high score is only read in this class, with 0 when nothing has been saved.
        SharedPreferences pf = getSharedPreferences("GAME_DATA",
                Context.MODE_PRIVATE);
        int highscore = pf.getInt("HIGH_SCORE", 0);
        high.setText("HIGH SCORE : " + highscore);
        bitti = 0;
        ates.setX(screenwidth);
        // Views are not laid out yet during onCreate, so getWidth() returns 0 here and the tree
        // egg starts exactly at the right edge.
        treeegg.setX(screenwidth + treeegg.getWidth());
        zip = 0;
        score = 0;
        egggel();
        scoresay();
        yer1.setX(screenwidth+100);
        yer2.setX(screenwidth+100);
        yerharaket();
        kusdolan();
        atesgel();
        // Set after egggel() has started the first egg timer, but ticks arrive later through the
        // main looper and read the field then, so eggs move 15 px per tick until the score reaches
        // 200.
        eggspeed=15;
    }
    public void kusdolan (){
        kus.setX(screenwidth+200);
        kus2.setX(screenwidth+200);
        Random randa= new Random();
        // Each run kus gets a top of 1 to 200 and kus2 a top of 301 to 600.
        int na=randa.nextInt(200)+1;
        int nb=randa.nextInt(300)+301;
        kus.setY(na);
        kus2.setY(nb);
        // 20 s at 20 ms ticks is about 1000 steps, so kus moves about 20000 px and kus2 about
        // 10000 px left before onFinish repositions both and picks new heights.
        CountDownTimer cn = new CountDownTimer(20000, 20) {
            public void onTick(long millisUntilFinished) {
                kus.setX(kus.getX()-20);
                kus2.setX(kus2.getX()-10);
            }

            public void onFinish() {
                if (isFinishing() == false)
                    kusdolan();

            }
        };
        cn.start();

    }
    public void yerharaket()
    {
        // Each run lasts 6 s at 20 ms ticks, about 300 steps. The ground layers move 20 and 10 px
        // per step, then onFinish resets them and starts a new run until the game ends.
        CountDownTimer cn = new CountDownTimer(6000, 20) {
            public void onTick(long millisUntilFinished) {
                    yer1.setX(yer1.getX()-20);
                    yer2.setX(yer2.getX()-10);
            }
            public void onFinish() {
                yer1.setX(screenwidth);
                yer2.setX(screenwidth);
                if (isFinishing() == false)
                    yerharaket();
            }
        };
        cn.start();
    }

    public void egggel() {
        Random rand = new Random();
        // i runs 1 to 5, so on average one round in five uses the tree egg and the rest use the
        // ground egg.
        int i = rand.nextInt(5);
        i++;
        if (i == 3)
            treeegggel();
        else {
            // n is the tick interval, 10 to 19 ms; a shorter interval gives more steps in the 3 s
            // round. Example: n = 15 gives about 200 ticks, about 3000 px at speed 15.
            int n = rand.nextInt(10);
            n += 10;

            Random rand1 = new Random();
            // eggspeed is the pixels the egg moves per tick. Each new egg takes it from the range
            // of the last score step reached; below 200 it stays. Example: from 200 it is 5 to 15,
            // and from 2800 it is 5 to 29.
            if(score >= 200)
                eggspeed = rand1.nextInt(11) + 5;
            if (score >= 400)
                eggspeed = rand1.nextInt(12) + 5;
            if (score >= 600)
                eggspeed = rand1.nextInt(13) + 5;
            if (score >= 800)
                eggspeed = rand1.nextInt(14) + 5;
            if (score >= 1000)
                eggspeed = rand1.nextInt(15) + 5;
            if (score >= 1200)
                eggspeed = rand1.nextInt(16) + 5;
            if (score >= 1400)
                eggspeed = rand1.nextInt(17) + 5;
            if (score >= 1600)
                eggspeed = rand1.nextInt(18) + 5;
            if (score >= 1800)
                eggspeed = rand1.nextInt(19) + 5;
            if (score >= 2000)
                eggspeed = rand1.nextInt(20) + 5;
            if (score >= 2200)
                eggspeed = rand1.nextInt(21) + 5;
            if (score >= 2300)
                eggspeed = rand1.nextInt(22) + 5;
            if (score >= 2400)
                eggspeed = rand1.nextInt(23) + 5;
            if (score >= 2600)
                eggspeed = rand1.nextInt(24) + 5;
            if (score >= 2800)
                eggspeed = rand1.nextInt(25) + 5;

            egg.setX(screenwidth + egg.getWidth());
            CountDownTimer cn = new CountDownTimer(3000, n) {
                public void onTick(long millisUntilFinished) {

                    // getHitRect overwrites whatever the constructor set, so only the views' hit
                    // rectangles in parent coordinates are compared.
                    Rtrex = new Rect(trex.getLeft(), trex.getTop(), trex.getWidth(), 1);
                    Regg = new Rect(egg.getLeft(), egg.getTop() + egg.getHeight(), egg.getWidth(), 1);
                    trex.getHitRect(Rtrex);
                    egg.getHitRect(Regg);
                    Rates = new Rect(ates.getLeft(), ates.getTop() + ates.getHeight(), ates.getWidth(), 1);
                    ates.getHitRect(Rates);
                    // intersect also shrinks Regg to the overlap, which is harmless since it is
                    // rebuilt next tick. Without overlap the egg steps left; on the first overlap
                    // the end screen gets the score, the activity finishes, and bitti keeps the
                    // ticks that still arrive from launching it again.
                    if (Regg.intersect(Rtrex) == false) {
                        egg.setX(egg.getX() - eggspeed);
                    } else if (bitti == 0) {
                        Intent intent = new Intent(MainActivity.this, end.class);
                        intent.putExtra("score", score);
                        startActivity(intent);
                        finish();
                        bitti = 1;
                    }
                }

                // Returning the egg to the right and calling egggel starts the next round;
                // isFinishing ends the chain once the end screen has been opened.
                public void onFinish() {
                    egg.setX(screenwidth + egg.getWidth());
                    if (isFinishing() == false)
                        egggel();
                }
            };
            cn.start();
        }
    }

    /**
     * Runs one 3 s round for the tree egg the way egggel does for the ground egg, reusing the
     * current eggspeed without picking a new one, then hands back to egggel.
     */
    public void treeegggel() {
        Random rand = new Random();
        int n = rand.nextInt(10);
        n += 10;
        treeegg.setX(screenwidth + treeegg.getWidth());
        CountDownTimer cn = new CountDownTimer(3000, n) {
            public void onTick(long millisUntilFinished) {

                Rtrex = new Rect(trex.getLeft(), trex.getTop(), trex.getWidth(), 1);
                Rtreeegg = new Rect(treeegg.getLeft(), treeegg.getTop() + treeegg.getHeight(), treeegg.getWidth(), 1);
                trex.getHitRect(Rtrex);
                treeegg.getHitRect(Rtreeegg);
                Rates = new Rect(ates.getLeft(), ates.getTop() + ates.getHeight(), ates.getWidth(), 1);
                ates.getHitRect(Rates);
                if (Rtreeegg.intersect(Rtrex) == false) {
                    treeegg.setX(treeegg.getX() - eggspeed);
                } else if (bitti == 0) {
                    // On contact the tree egg is pushed 20 px back to the right before the end
                    // screen opens.
                    treeegg.setX(treeegg.getX() + 20);
                    Intent intent = new Intent(MainActivity.this, end.class);
                    intent.putExtra("score", score);
                    startActivity(intent);
                    finish();
                    bitti = 1;
                }
            }

            public void onFinish() {
                treeegg.setX(screenwidth + treeegg.getWidth());
                if (isFinishing() == false)
                    egggel();
            }
        };
        cn.start();
    }

    public void atesgel() {
        atesspeed = 10;
        ates.setX(screenwidth + ates.getWidth());
        // 15 s at 10 ms ticks is about 1500 steps of 10 px; onFinish does not restart the timer,
        // so each call sends the fire view across once.
        CountDownTimer cn = new CountDownTimer(15000, 10) {
            public void onTick(long millisUntilFinished) {
                Rect Ra = new Rect(trex.getLeft(), trex.getTop(), trex.getWidth(), 1);
                Rates = new Rect(ates.getLeft(), ates.getTop() + ates.getHeight(), ates.getWidth(), 1);
                trex.getHitRect(Ra);
                ates.getHitRect(Rates);
                // On overlap the step changes sign, sending the view back to the right, and it
                // drops 20 px; onFinish lifts it by 20 px.
                if (Rates.intersect(Ra) == true) {
                    atesspeed = -atesspeed;
                    ates.setY(ates.getY() + 20);
                }
                ates.setX(ates.getX() - atesspeed);
            }

            public void onFinish() {
                ates.setY(ates.getY() - 20);
            }
        };
        cn.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only a finger-down starts a jump; returning true marks every event as handled.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                zipla();
        }
        return true;
    }

    public void zipla() {
        // zip blocks a second jump while airborne; only the end of the fall in in() clears it.
        if (zip == 0) {
            zip = 1;
            trex.setBackgroundResource(R.drawable.up);
            runamination = (AnimationDrawable) trex.getBackground();
            runamination.start();
            // 600 ms at 10 ms ticks raises the character about 60 steps of 10 px, about 600 px,
            // then the fall begins.
            CountDownTimer cn = new CountDownTimer(600, 10) {
                public void onTick(long millisUntilFinished) {
                    trex.setY(trex.getY() - 10);
                }

                public void onFinish() {
                    in();
                }
            };
            cn.start();
        }
    }

    public void in() {
        // The fall lasts 700 ms, up to about 70 steps of 10 px, enough to come down the full rise,
        // but each step is skipped once the character's hit rectangle meets the alt view, so it
        // stops on that view.
        CountDownTimer cn = new CountDownTimer(700, 10) {
            public void onTick(long millisUntilFinished) {
                Rtrex = new Rect(trex.getLeft(), trex.getTop(), trex.getWidth(), 1);
                Rect Ralt = new Rect(alt.getLeft(), alt.getTop(), alt.getWidth(), 1);
                trex.getHitRect(Rtrex);
                alt.getHitRect(Ralt);
                if (Rtrex.intersect(Ralt) == false)
                    trex.setY(trex.getY() + 10);
            }

            public void onFinish() {
                // Only after the fall ends is a new jump allowed and the running animation
                // restored.
                zip = 0;
                trex.setBackgroundResource(R.drawable.run);
                runamination = (AnimationDrawable) trex.getBackground();
                runamination.start();

            }
        };
        cn.start();
    }

    public void scoresay() {
        CountDownTimer cn = new CountDownTimer(3000, 50) {
            public void onTick(long millisUntilFinished) {
                // One point every 50 ms is 20 points per second. onFinish restarts the timer every
                // 3 s, so counting goes on until the game ends.
                score++;
                tvscore.setText("SCORE : " + score);
            }

            public void onFinish() {
                if (isFinishing() == false)
                    scoresay();
            }
        };
        cn.start();
    }
}
