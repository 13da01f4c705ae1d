/*
 * Shows the intro slides one at a time from the JSON array stored under intro_slider_list, and
 * each Next tap moves to the next slide. Once past the last slide it stores intro_slider as false
 * and opens MainActivity. The click handler and showSlide share the position field, which counts
 * the slides shown so far.
 */
package com.app.watchug.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.watchug.R;
import com.app.watchug.database.prefs.SharedPref;
import com.app.watchug.model.Slider;
import com.google.gson.Gson;

public class ActivitySlider extends AppCompatActivity {

    SharedPref sharedPref;
    Slider[] sliders;
    /**
     * Indexes sliders and may reach sliders.length, which showSlide treats as the end of the
     * intro.
     */
    int position = 0;
    TextView txtTitle;
    TextView txtDescription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider);
        sharedPref = new SharedPref(this);
        // The slides that the splash stored from the config's intro block.
        sliders = new Gson().fromJson(sharedPref.sharedPreferences.getString("intro_slider_list", "[]"), Slider[].class);
        txtTitle = findViewById(R.id.txtTitle);
        txtDescription = findViewById(R.id.txtDescription);
        findViewById(R.id.btnNext).setOnClickListener(view -> {
            position++;
            showSlide();
        });
        showSlide();
    }

    private void showSlide() {
        // With the default "[]" the list is empty, so the first call in onCreate already ends the
        // intro and no slide shows. Example: with two slides, taps move position from 0 to 1 to 2,
        // and at 2 the else branch runs.
        if (position < sliders.length) {
            txtTitle.setText(sliders[position].title);
            txtDescription.setText(sliders[position].description);
        } else {
            // Past the last slide the intro is done, so the splash opens MainActivity from now on.
            sharedPref.editor.putBoolean("intro_slider", false).apply();
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }
    }

}
