/*
 * Checks that starting PermissionsRationaleActivity opens the project's privacy page in a viewing
 * activity.
 */
package org.jalvavan.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionsRationaleActivityTest {

    @Test
    public void opensThePrivacyPage() {
        PermissionsRationaleActivity activity =
                Robolectric.buildActivity(PermissionsRationaleActivity.class).setup().get();
        // The activity starts the view intent as soon as it is set up, so the intent is already
        // recorded here.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://www.project.example/privacy", started.getDataString());
    }
}
