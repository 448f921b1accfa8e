/*
 * Checks start-up. The application object must be BestivalApp, whose start must have loaded its
 * three fonts and set ACRA up with the expected form address. ACRA's reporter must be the handler
 * for uncaught exceptions. Then the launched home screen must queue LineUpActivity when its
 * line-up button is tapped.
 */
package com.velroto.bestival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.jalmeria.bestival.R;

import org.acra.ACRA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void appStartsWithCrashReportsOnTheHomeScreenWhoseLineUpButtonOpensTheLineUp() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BestivalApp);
        assertNotNull(BestivalApp.diamondsLightFont);
        assertNotNull(BestivalApp.diamondsBoldFont);
        assertNotNull(BestivalApp.wurzUpFont);
        assertEquals("http://www.bugsense.com/api/acra?api_key=YOUR_API_KEY", ACRA.getConfig().formUri());
        // assertSame requires ACRA's reporter itself as the default handler, not another handler
        // in front of it.
        assertSame(ACRA.getErrorReporter(), Thread.getDefaultUncaughtExceptionHandler());

        Activity home = Phone.launch();
        assertTrue(home.findViewById(R.id.line_up_button).performClick());
        // Only the intent's target class is compared; the line-up activity itself is never started
        // here.
        assertEquals(LineUpActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
