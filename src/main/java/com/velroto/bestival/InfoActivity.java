/*
 * Shows a list of info items whose rows can open web links, and a back button that closes the
 * screen. onCreate first builds a map from row position to link out of two parallel string-array
 * resources, then hands the screen width to InfoListAdapter, and finally wires row clicks to that
 * map. A tapped row opens its link in a viewing app only if the map holds an entry for that
 * position.
 */
package com.velroto.bestival;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalmeria.bestival.R;
import com.velroto.bestival.tableadapter.InfoListAdapter;

import java.util.HashMap;

public class InfoActivity extends Activity {
    private Button backButton;
    private ListView infoList;
    private InfoListAdapter infoListAdapter;
    private HashMap<Integer, String> hashMap;
    private int width;
    public static final String URL1 = "http://www.studio.example/welike";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headeer);

        // Finishing the activity returns to whatever screen started it.
        backButton = (Button)findViewById(R.id.back_info_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        infoList = (ListView) findViewById(R.id.info_list);
        infoList.setClickable(false);
        // The map must be filled before the click listener below can fire, because the listener
        // reads it without a null check on the map itself.
        loadLinks();

        //get the phones screen width
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width in pixels of the current display, passed to the adapter.
        width = dm.widthPixels;

        infoListAdapter = new InfoListAdapter(this,width);
        infoList.setAdapter(infoListAdapter);
        //open the link of the clicked item, if it has one
        infoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rows with no entry get null here and do nothing, so only positions listed in the
                // items array are clickable.
                String link = hashMap.get(i);
                if(link != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                }

            }
        });
    }
    /** Load the links
        * Maps each item position to its link
    * */
    private void loadLinks(){
        // Both arrays are read by index, so the links array needs at least as many entries as the
        // items array, and every item must parse as an integer or parseInt throws.
        String[] items = getResources().getStringArray(R.array.az_array);
        String[] links = getResources().getStringArray(R.array.az_link_array);
        hashMap = new HashMap<Integer, String>();
        //add to a hash map
        for(int i=0;i<items.length;i++){
            // Each item's number becomes the row position key for the link at the same index; a
            // repeated number keeps only its last link.
            hashMap.put(Integer.parseInt(items[i]),links[i]);
        }
    }
    /** Creates an empty view at the top
    * @return response view
    * */
    private View emptyView(){
        // Returns a 250-pixel-high, full-width horizontal strip painted in the info background
        // color, sized with list-item layout params.
        LinearLayout viewHeader = new LinearLayout(this);
        //horizontal layout
        viewHeader.setOrientation(LinearLayout.HORIZONTAL);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                250);
        viewHeader.setLayoutParams(lp);
        //set the background color
        viewHeader.setBackgroundColor(getResources().getColor(R.color.infoBackground));
        return viewHeader;
    }
}
