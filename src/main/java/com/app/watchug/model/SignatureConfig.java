package com.app.watchug.model;

import java.util.List;

public class SignatureConfig {

    public boolean signature_validation_enabled;
    // SHA-256 of the allowed signing certificates, in lower-case hex.
    public List<String> valid_signatures;
    public String custom_user_agent;

}
