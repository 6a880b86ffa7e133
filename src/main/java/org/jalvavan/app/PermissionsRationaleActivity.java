/*
 * Has no layout of its own: on creation it only starts a view intent for the privacy web page and
 * leaves the choice of app to handle it to the system.
 */
package org.jalvavan.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Rationale activity for permissions dialog.
 */

public class PermissionsRationaleActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.project.example/privacy"));
        startActivity(intent);
    }
}
