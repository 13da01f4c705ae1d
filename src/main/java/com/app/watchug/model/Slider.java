/*
 * One intro page; a title or description missing from the JSON stays null.
 */
package com.app.watchug.model;

public class Slider {

    public String title;
    public String description;

}
