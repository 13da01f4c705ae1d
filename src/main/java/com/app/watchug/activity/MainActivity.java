package com.app.watchug.activity;

import androidx.appcompat.app.AppCompatActivity;

// The main screen that the splash and the intro slider open; its content lies beyond the splash.
public class MainActivity extends AppCompatActivity {

}
