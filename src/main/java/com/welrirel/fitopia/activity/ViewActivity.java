/*
 * Sets the ac_view layout and looks up its LineChartView2 by id when created, then posts a
 * runnable to a new Handler to run about one second later on this thread.
 */
package com.welrirel.fitopia.activity;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.widget.LineChartView2;

public class ViewActivity extends Activity {
    private Context context;
    private LineChartView2 sView ;
    private MediaPlayer mMediaPlayer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_view);
        // The cast requires lc_view in ac_view to be a LineChartView2, otherwise creation fails
        // with a ClassCastException.
        sView = (LineChartView2) findViewById(R.id.lc_view);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 1000);
    }
}
