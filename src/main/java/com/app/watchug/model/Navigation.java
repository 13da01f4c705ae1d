/*
 * One drawer menu entry; DbNavigation stores each one as a row.
 */
package com.app.watchug.model;

public class Navigation {

    public String name;
    public String url;

}
