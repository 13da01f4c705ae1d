// Stand-in for Material Components' MaterialAlertDialogBuilder, served only as an AAR: the
// framework's AlertDialog.Builder with the calls ActivitySplash makes, under their shrunk names.
package com.google.android.material.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MaterialAlertDialogBuilder extends AlertDialog.Builder {

    public MaterialAlertDialogBuilder(Context context) {
        super(context);
    }

    // g() and b() set what the shrunk build hides; the stand-in sets nothing in its place.
    public MaterialAlertDialogBuilder g() {
        return this;
    }

    public MaterialAlertDialogBuilder b() {
        return this;
    }

    // The positive button.
    public MaterialAlertDialogBuilder e(CharSequence text, DialogInterface.OnClickListener listener) {
        setPositiveButton(text, listener);
        return this;
    }

    public AlertDialog a() {
        return create();
    }
}
