/*
 * Checks the tweets screen with a TwitterServer on port 8089 and with none. With the server, the
 * list must show each entry's user, local time and text in timeline order, and every row's profile
 * image must load. Without it, the check-internet toast must show and no adapter must be set.
 */
package com.velroto.bestival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalmeria.bestival.R;

import twitter.TwitterServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TweetsTest {
    private TwitterServer server;

    @After
    public void stopServer() {
        // null when the test started no server.
        if (server != null) {
            server.close();
        }
    }

    /** As the device shows it, in its own time zone. */
    private static String shown(String instant) {
        // Formats in the JVM's default time zone, as a device shows local time, so the expected
        // strings hold wherever the test runs.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date.from(Instant.parse(instant)));
    }

    @Test
    public void tweetsListTheTimelineNewestFirstWithARetweetAsTheOriginal() throws Exception {
        server = new TwitterServer(8089);
        Activity tweets = Phone.openFromHome(R.id.tweet_us_button);
        ListView list = tweets.findViewById(R.id.listView1);
        // The adapter is set only once LoadTweets has finished, which waitFor lets the looper
        // deliver.
        Phone.waitFor(() -> list.getAdapter() != null);

        List<View> rows = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
            texts.add(Phone.texts(rows.get(i)));
        }
        // Per the test's name, the first row is a retweet shown with the original tweet's user,
        // time and text, which is why its time is older than the next row's.
        assertEquals(Arrays.asList(
                "Harbour Radio|" + shown("2014-09-02T12:00:00Z") + "|We are broadcasting live from the festival all weekend",
                "Bestival|" + shown("2014-09-03T18:30:00Z") + "|Stage times are up in the app: see you at the Big Top!",
                "Bestival|" + shown("2014-09-01T09:00:00Z") + "|Gates open on Thursday at 10:00"), texts);
        // Images arrive after the rows are built, so the same row views are polled until each one
        // holds a drawable.
        Phone.waitFor(() -> rows.stream().allMatch(row -> ((ImageView) row.findViewById(R.id.imageView1)).getDrawable() != null));

        assertTrue(tweets.findViewById(R.id.back_tweet_button).performClick());
        assertTrue(tweets.isFinishing());
    }

    @Test
    public void unreachableTwitterShowsTheCheckInternetToast() {
        Activity tweets = Phone.openFromHome(R.id.tweet_us_button);
        // No server listens, so twitter4j's call fails, and the toast comes from onPostExecute
        // once waitFor runs the looper.
        Phone.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) tweets.findViewById(R.id.listView1)).getAdapter());
    }
}
