/*
 * Shows a prompt screen whose one button closes it and opens the keyboard app's store listing. The
 * listing is tried through the market: scheme first, falling back to the web URL when no app
 * handles that scheme. onCreate builds the layout, applies a font from assets to the two texts and
 * the button, and wires the button to onClick.
 */
package com.talnerix.keyboardplus.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lantavel.plus.emoji.color.R;

public class KDownloadActivity extends Activity implements View.OnClickListener {
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private Typeface mTypeface;

    private Button btnRate, btnNever, btnLater;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, since requesting a window feature after content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getActionBar can be null here, for example with no title bar, so the catch swallows the
        // resulting exception.
        try {
            getActionBar().hide();
        } catch (Exception e) {}
        setContentView(R.layout.activity_kinfo);

        // The font is loaded once and shared by both text views and the button.
        mTypeface = Typeface.createFromAsset(getAssets(), "Montserrat-Regular_0.ttf");

        btnRate = findViewById(R.id.btnYes);
        btnRate.setOnClickListener(this);
        ((TextView)findViewById(R.id.rateText)).setTypeface(mTypeface);
        ((TextView)findViewById(R.id.infoTitle)).setTypeface(mTypeface);
        btnRate.setTypeface(mTypeface);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sp.edit();
        btnRate.setVisibility(View.VISIBLE);
        btnRate.bringToFront();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btnYes:


                // finish only schedules the close, so the store intent below still starts from
                // this activity.
                finish();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // If no app handles market: URIs, startActivity throws ActivityNotFoundException
                // and the catch retries the same intent with the https URL, which a browser can
                // open.
                intent.setData(Uri.parse("market://details?id=com.talnerix.keyboardplus"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.talnerix.keyboardplus"));
                    startActivity(intent);
                }
                break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
