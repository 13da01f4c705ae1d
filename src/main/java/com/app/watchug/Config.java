package com.app.watchug;

public class Config {

    // Base64 three times of "<config location>_applicationId_<application id>". Any key holding
    // "XXXXX" makes the splash skip the config request.
    public static String ACCESS_KEY = "XXXXX";

    // Where a Drive file id is downloaded from.
    public static String DRIVE_URL = "https://drive.google.com/";

}
