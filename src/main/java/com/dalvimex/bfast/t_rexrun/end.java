/*
 * Shows the score passed in the "score" extra, saves it as HIGH_SCORE in the private GAME_DATA
 * preferences when it beats the stored value, and on the first touch-down starts MainActivity and
 * closes itself.
 */
package com.dalvimex.bfast.t_rexrun;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.widget.TextView;

public class end extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end);
        // A missing extra reads as 0, which can never beat the stored value, so nothing is saved.
        int score = getIntent().getIntExtra("score", 0);
        TextView tvscore = (TextView) findViewById(R.id.tv_scoreend);
        tvscore.setText("SCORE : " + score);
        // MainActivity shows what is saved here as its high score.
        SharedPreferences pf = getSharedPreferences("GAME_DATA", Context.MODE_PRIVATE);
        // The test is strict, so an equal score is not written again; apply writes in the
        // background.
        if (score > pf.getInt("HIGH_SCORE", 0))
            pf.edit().putInt("HIGH_SCORE", score).apply();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            startActivity(new Intent(end.this, MainActivity.class));
            finish();
        }
        // Every touch is reported as handled, but only ACTION_DOWN leads back to the game.
        return true;
    }
}
