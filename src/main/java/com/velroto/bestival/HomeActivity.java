/*
 * Shows the home layout and wires three of its buttons, each to start one screen with an explicit
 * intent; each button id must exist in home_page, or onCreate fails on a null view.
 */
package com.velroto.bestival;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalmeria.bestival.R;

/** The start screen: its buttons open the line-up, the info guide and the tweets. */
public class HomeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the open calls: until the layout is set, findViewById finds no buttons,
        // and open would fail with a null pointer.
        setContentView(R.layout.home_page);

        open(R.id.line_up_button, LineUpActivity.class);
        open(R.id.info_button, InfoActivity.class);
        open(R.id.tweet_us_button, TweetUsActivity.class);
    }
    /** Makes the button open the given screen */
    private void open(int buttonId, final Class<? extends Activity> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, screen));
            }
        });
    }
}
