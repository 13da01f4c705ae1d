// Stand-in for AndroidX AppCompat's AppCompatActivity, served only as an AAR whose resources this
// build can't use: a plain framework Activity.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
