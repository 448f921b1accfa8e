/*
 * Checks the line-up screens with a LineUpServer running on port 80 in the test, and with none.
 * Each test opens a screen through Phone, waits for its list adapter and compares each row's
 * visible texts, joined by "|", with expected strings. The server is closed after each test so the
 * next one can bind the port. Days written beforehand into the app's private file "days" test the
 * fallbacks to a cache.
 */
package com.velroto.bestival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmeria.bestival.R;

import lineup.LineUpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ObjectOutputStream;
import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LineUpTest {
    private LineUpServer server;

    @After
    public void stopServer() throws Exception {
        // null when the test started no server.
        if (server != null) {
            server.close();
        }
    }

    /** Each row's texts, once the list has its adapter. */
    private static List<String> rows(ListView list) {
        // The adapter may be set only after queued work has run on the looper, so rows waits for
        // it rather than reading the list at once.
        Phone.waitFor(() -> list.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // A null convertView builds a fresh row per position, so each string comes from that
            // position's data alone.
            rows.add(Phone.texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    @Test
    public void daysAreListedInTheServersOrderColouredByPosition() throws Exception {
        server = new LineUpServer(80, Clock.systemUTC());
        Activity lineUp = Phone.openFromHome(R.id.line_up_button);
        ListView days = lineUp.findViewById(R.id.days_listview);

        // Each day row reads as the upper-cased name, then the number, in the order the server
        // lists the days.
        assertEquals(Arrays.asList("THURSDAY|4", "FRIDAY|5", "SATURDAY|6", "SUNDAY|7"), rows(days));
        // Colours follow row position, first to fourth, and the name and number of a row share one
        // colour.
        int[] colours = {R.color.blue, R.color.green, R.color.red, R.color.yellow};
        for (int i = 0; i < colours.length; i++) {
            View row = days.getAdapter().getView(i, null, days);
            assertEquals(lineUp.getColor(colours[i]), ((TextView) row.findViewById(R.id.day_name_txt)).getCurrentTextColor());
            assertEquals(lineUp.getColor(colours[i]), ((TextView) row.findViewById(R.id.day_number_txt)).getCurrentTextColor());
        }
        // performClick returns true only when a click listener ran, so this also proves the back
        // button has one.
        assertTrue(lineUp.findViewById(R.id.backLineButton).performClick());
        assertTrue(lineUp.isFinishing());
    }

    @Test
    public void tappingADayListsItsLocationsWithTheirSets() throws Exception {
        server = new LineUpServer(80, Clock.systemUTC());
        Activity lineUp = Phone.openFromHome(R.id.line_up_button);
        ListView days = lineUp.findViewById(R.id.days_listview);
        rows(days);
        // Tapping the first day makes the line-up queue an intent for the day screen, which
        // Phone.follow then starts.
        days.performItemClick(days.getAdapter().getView(0, null, days), 0, 0);
        Activity day = Phone.follow(lineUp);

        // The day list shows a heading row, then each location followed by its sets. A set row
        // holds "start-\nend " and the name, plus the description when there is one (the parade
        // has none). The last row is two spaces.
        assertEquals(Arrays.asList("THURSDAY  4",
                "MAIN STAGE",
                "18:00-\n19:00 |LANTERN CHOIR|LIVE ON THE MAIN STAGE",
                "19:30-\n21:00 |PAPER KITES PARADE",
                "BIG TOP",
                "19:30-\n21:00 |MOSSY ENGINES|LIVE ON THE BIG TOP",
                "21:30-\n23:00 |NORTHERN ECHO|LIVE ON THE BIG TOP",
                "  "), rows(day.findViewById(R.id.listView)));
        assertTrue(day.findViewById(R.id.back_thusday_button).performClick());
        assertTrue(day.isFinishing());
    }

    @Test
    public void cachedDaysShowWhenTheServerIsUnreachableDatedBeforeTheFestivalOrFailing() throws Exception {
        // Writes the cache in the form this test expects the app to read: one serialized string
        // holding the days' JSON, under the private file name "days".
        try (ObjectOutputStream cache = new ObjectOutputStream(
                RuntimeEnvironment.getApplication().openFileOutput("days", Context.MODE_PRIVATE))) {
            cache.writeObject("[{\"date\":\"2014-09-01\",\"name\":\"Cached\",\"number\":\"1\"}]");
        }
        // No server is running yet, so only the cache can supply this day.
        assertEquals(Arrays.asList("CACHED|1"),
                rows(Phone.openFromHome(R.id.line_up_button).findViewById(R.id.days_listview)));

        // This server's Date header is fixed at the cached day's own date, the case the test name
        // calls dated before the festival; the cache must still be shown.
        server = new LineUpServer(80, Clock.fixed(Instant.parse("2014-09-01T00:00:00Z"), ZoneOffset.UTC));
        assertEquals(Arrays.asList("CACHED|1"),
                rows(Phone.openFromHome(R.id.line_up_button).findViewById(R.id.days_listview)));

        // Closed first so that the new server can bind port 80 again.
        server.close();
        server = new LineUpServer(80, Clock.systemUTC());
        // From here every answer is a 500 error page, which must also leave the cache shown.
        server.fail();
        assertEquals(Arrays.asList("CACHED|1"),
                rows(Phone.openFromHome(R.id.line_up_button).findViewById(R.id.days_listview)));
    }

    @Test
    public void noDaysShowASorryOnlineAndACheckInternetOffline() {
        // With the network reported up but no server and no cache, the screen must show the sorry
        // message.
        TextView message = Phone.openFromHome(R.id.line_up_button).findViewById(R.id.message_txt);
        Phone.waitFor(message::isShown);
        assertEquals("SORRY, THERE IS NO LINE-UP YET", message.getText().toString());

        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the app must see no connection and both show a toast and change
        // the message.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        message = Phone.openFromHome(R.id.line_up_button).findViewById(R.id.message_txt);
        // Read before any wait, so the toast must already be shown by the time the activity has
        // been set up.
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        Phone.waitFor(message::isShown);
        assertEquals("PLEASE CHECK YOUR INTERNET CONNECTION", message.getText().toString());
    }
}
