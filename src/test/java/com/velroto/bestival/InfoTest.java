/*
 * Opens the info screen from home and checks its list. It must have 28 rows, and every row's image
 * must come to hold a bitmap. Tapping row 13 must start a view intent for its link, tapping row 14
 * must start nothing, and the back button must finish the activity.
 */
package com.velroto.bestival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalmeria.bestival.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {
    @Test
    public void infoListsTheAToZImagesAndALinkedRowOpensItsLink() {
        Activity info = Phone.openFromHome(R.id.info_button);
        ListView list = info.findViewById(R.id.info_list);

        assertEquals(28, list.getCount());
        List<ImageView> images = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // A null convertView makes each call build a fresh row; these rows are kept so that
            // their image drawables can be polled below.
            images.add(list.getAdapter().getView(i, null, list).findViewById(R.id.az_image));
        }
        Phone.waitFor(() -> images.stream().allMatch(image -> image.getDrawable() instanceof BitmapDrawable));

        list.performItemClick(images.get(13), 13, 0);
        // getNextStartedActivity takes the intent off the shadow's queue, so the later call sees
        // only what row 14 started.
        Intent link = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://festival.example/info/map", link.getDataString());
        list.performItemClick(images.get(14), 14, 0);
        assertNull(shadowOf(info).getNextStartedActivity());

        assertTrue(info.findViewById(R.id.back_info_button).performClick());
        assertTrue(info.isFinishing());
    }
}
