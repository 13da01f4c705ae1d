/*
 * The config's intro block; the test shows that status false sends the splash straight to
 * MainActivity.
 */
package com.app.watchug.model;

import java.util.List;

public class Intro {

    public boolean status;
    public List<Slider> sliders;

}
