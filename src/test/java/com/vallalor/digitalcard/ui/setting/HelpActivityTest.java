/*
 * Opens the help screen from the settings screen's help row through Harness.open and checks that
 * its tips text mentions authorisation management (授权管理).
 */
package com.vallalor.digitalcard.ui.setting;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.vallalor.digitalcard.Harness;
import com.vallalor.digitalcard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The help page, opened from settings. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void helpOpensFromSettings() {
        // Prepares the test environment before the settings activity is built.
        Harness.init();
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        HelpActivity help = Harness.open(setting, R.id.help_ll, HelpActivity.class);
        String text = ((TextView) help.findViewById(R.id.tips_tv)).getText().toString();
        // The text itself is the failure message, so a failing run shows what the tips actually
        // said.
        assertTrue(text, text.contains("授权管理"));
    }
}
