/*
 * Shows an info screen, then after a three-second delay either launches the hard-coded keyboard
 * app with this theme's name and type as extras, or closes and opens KDownloadActivity when that
 * app can't be launched. The delay is posted in onResume and cancelled in onPause, so leaving
 * early stops the hand-off and returning restarts the full wait.
 */
package com.talnerix.keyboardplus.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.lantavel.plus.emoji.color.R;

public class InfoActivity extends Activity {
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_info);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The delay is 3000 ms; if the activity pauses first, onPause removes this runnable.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This is null when the package is not installed or has no launcher activity,
                // which selects the download branch.
                Intent intentpkg = getPackageManager().getLaunchIntentForPackage("com.talnerix.keyboardplus");
                if (intentpkg != null) {
                    intentpkg.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentpkg.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Together with NEW_TASK, CLEAR_TASK clears the target app's existing task, so
                    // it starts fresh with these extras.
                    intentpkg.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intentpkg.putExtra("installed", false);
                    intentpkg.putExtra("theme_name", InfoActivity.this.getResources().getString(R.string.keyboard_emoji_name));
                    intentpkg.putExtra("theme_type", 1);

                    Log.d("NUME", InfoActivity.this.getResources().getString(R.string.keyboard_emoji_name));

                    InfoActivity.this.startActivity(intentpkg);

                    InfoActivity.this.finish();
                } else {

                    InfoActivity.this.finish();

                    Intent kbInfo = new Intent(InfoActivity.this, KDownloadActivity.class);
                    InfoActivity.this.startActivity(kbInfo);

                }
            }
        }, 3000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing null removes every pending callback and message on this handler, which here is
        // the delayed hand-off.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Back is ignored, so this screen isn't closed by it before the timed hand-off runs.
     */
    @Override
    public void onBackPressed() {

    }
}
