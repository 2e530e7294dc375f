/*
 * With no saved language, the app opens LaunchActivity offering English, Hindi and Tamil. Choosing
 * Hindi saves HINDI and shows MainActivity with the Hindi app title.
 */
package com.symetra.newsinshort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.symetra.newsinshort.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchAsksTheLanguageAndOpensItsNews() throws Exception {
        AppStart app = new AppStart();
        app.launch(null);
        assertTrue(app.top().get() instanceof LaunchActivity);
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("English", "हिन्दी", "தமிழ்")));

        app.tap("हिन्दी");

        assertEquals("HINDI", AppPreferences.getSharedPreferences(app.app).getString("SelectedLanguage", null));
        assertTrue(app.top().get() instanceof MainActivity);
        assertEquals("समाचार", ((TextView) app.top().get().findViewById(R.id.textAppTitle)).getText().toString());
        // A single screen means the language screen has finished rather than staying underneath
        // the main one.
        assertEquals(1, app.screens.size());
    }
}
