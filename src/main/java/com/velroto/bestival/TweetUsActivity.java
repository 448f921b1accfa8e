/*
 * Shows the festival account's timeline in a list. onCreate sets the layout and back button, keeps
 * the list view and then starts LoadTweets. Its network call runs in the background, and
 * onPostExecute, back on the main thread, either hands the statuses to a TweetAdapter or shows the
 * check-internet toast.
 */
package com.velroto.bestival;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.jalmeria.bestival.R;
import com.velroto.bestival.tableadapter.TweetAdapter;

import java.util.List;

import twitter4j.TwitterException;
import twitter4j.TwitterFactory;

/** The festival account's tweets, read with twitter4j on a background task. */
public class TweetUsActivity extends Activity {
    /** The festival's Twitter account */
    private static final String ACCOUNT = "bestival";
    private Button backButton;
    private ListView tweetsListview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tweet_us);

        backButton = (Button)findViewById(R.id.back_tweet_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tweetsListview = (ListView)findViewById(R.id.listView1);
        // Started last, so tweetsListview is already assigned when onPostExecute reads it; each
        // onCreate starts a new load.
        new LoadTweets().execute();
    }
    class LoadTweets extends AsyncTask<Void, Void, List<twitter4j.Status>> {

        @Override
        protected List<twitter4j.Status> doInBackground(Void... params) {
            try {
                // getSingleton reads its configuration and credentials from twitter4j's usual
                // sources, such as twitter4j.properties; any TwitterException, including one from
                // having no network, ends in the null below.
                return TwitterFactory.getSingleton().getUserTimeline(ACCOUNT);
            } catch (TwitterException e) {
                e.printStackTrace();
                // null is the only failure signal; onPostExecute turns it into the toast.
                return null;
            }
        }
        @Override
        protected void onPostExecute(List<twitter4j.Status> statuses) {
            super.onPostExecute(statuses);
            // An empty timeline is not null, so it gives an empty list rather than the toast.
            if (statuses != null) {
                tweetsListview.setAdapter(new TweetAdapter(TweetUsActivity.this, statuses));
            } else {
                Toast.makeText(TweetUsActivity.this, getString(R.string.check_internet), Toast.LENGTH_LONG).show();
            }
        }

    }
}
