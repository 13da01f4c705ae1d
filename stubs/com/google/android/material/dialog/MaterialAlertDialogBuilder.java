// Stand-in for Material Components' MaterialAlertDialogBuilder, served only as an AAR: the
// framework's AlertDialog.Builder with the two calls of ActivitySplash that it lacks.
package com.google.android.material.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class MaterialAlertDialogBuilder extends AlertDialog.Builder {

    public MaterialAlertDialogBuilder(Context context) {
        super(context);
    }

    // g() and b() take no values; here they set nothing.
    public MaterialAlertDialogBuilder g() {
        return this;
    }

    public MaterialAlertDialogBuilder b() {
        return this;
    }
}
