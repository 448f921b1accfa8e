package com.velroto.bestival;

import android.app.Activity;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmeria.bestival.R;
import com.velroto.bestival.server.Day;
import com.velroto.bestival.server.Location;
import com.velroto.bestival.server.ServerAccess;
import com.velroto.bestival.tableadapter.TableAdapterEvents;
import com.velroto.bestival.tableadapter.twoadapter.MergeAdapter;

import java.util.ArrayList;

public class LineUpDetailActivity extends Activity {
    protected MergeAdapter mergeAdapter;
    private ArrayList<Location> locations;

    private Button backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_up_detail);

        backButton = (Button)findViewById(R.id.back_thusday_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //get all the dates from the other intent
        String[] wholeDay = getIntent().getStringArrayExtra("wholeDay");
        // Requires the "wholeDay" extra with at least three entries, in the order date, name,
        // number; without it this line throws.
        Day day = new Day();
        day.setDate(wholeDay[0]);
        day.setName(wholeDay[1]);
        day.setNumber(wholeDay[2]);



        mergeAdapter = new MergeAdapter();
        //put the title
        mergeAdapter.addView(buildLabel(day.getName()+"  "+day.getNumber(), 0,
                BestivalApp.diamondsLightFont, getResources().getColor(R.color.red),
                          getResources().getColor(android.R.color.transparent)));


        //start the connection to the server
        startServerLoading(day.getDate());
    }
    /**Building pseudoheader.
     *
     * Returns a view for insertion into the ListView.
     * The view is inflated from XML and has a label
     * with the specified text string
     *
     * @param text_PH
     *          text of the label
     * @param topmargin
     *          top margin for the label
     * @param font
     *          the face of the font
     * @param textColorPH
     *          color of the label text
     * @param backgroundColor
     *          background color of the label
     * @return view for displaying the label
     * */
    protected View buildLabel(String text_PH, int topmargin, Typeface font, int textColorPH, int backgroundColor) {
        View view=getLayoutInflater().inflate(R.layout.table_header_item, null, false);

        TextView textview=(TextView)view.findViewById(R.id.header_txt);
        // toUpperCase() follows the device's default locale.
        textview.setText(text_PH.toUpperCase());
        textview.setTypeface(font);
        textview.setTextColor(textColorPH);
        textview.setBackgroundColor(backgroundColor);

        // The cast only holds if header_txt's parent in table_header_item gives it margin-capable
        // layout params.
        ViewGroup.MarginLayoutParams margins= (ViewGroup.MarginLayoutParams)textview.getLayoutParams();
        // Pixels, not dp: 0 for the title, 5 for location labels, 10 for the bottom spacer.
        margins.topMargin=topmargin;
        // Set back so the changed margin is applied on the next layout.
        textview.setLayoutParams(margins);

        return(view);
    }
    /**
     * It loads the data from the server
     *
     * sends a request to the server for the events of the given date
     * if no internet, no data of course will be loaded
     *
     * @param date
     *              date of the day to load
     * **/
    protected void startServerLoading(String date){
        ServerAccess serverAccess = new ServerAccess(this);
        //send the date to load events
        serverAccess.methodGetEvents(date);
        //check connection
        if(!isConnected()){
            Toast.makeText(this,getString(R.string.check_internet),Toast.LENGTH_LONG).show();
        }
    }
    /**
     *store received data and build the table
     * */
    public void updateTable(ArrayList<Location> locations){
        // Each call appends after whatever mergeAdapter already holds; an empty list adds only the
        // bottom spacer.
        this.locations = locations;
        new LoadData().execute();
    }
    //check if the device is connection to internet
    public boolean isConnected(){
        ConnectivityManager connMgr = (ConnectivityManager)getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
    /** class for all data loading, including the cell inserted at the end*/
    class LoadData extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            for (Location location : locations) {
                // Each location adds a label then its events table, so sections follow the order
                // of the received list.
                mergeAdapter.addView(buildLabel(location.getName(), 5,
                        BestivalApp.wurzUpFont, getResources().getColor(R.color.black),
                        getResources().getColor(R.color.white)));
                mergeAdapter.addAdapter(new TableAdapterEvents(LineUpDetailActivity.this, location.getEvents()));
            }
            //put an extra cell at the bottom so it can be better seen
            mergeAdapter.addView(buildLabel("  ", 10,
                    BestivalApp.diamondsLightFont, getResources().getColor(android.R.color.transparent),
                    getResources().getColor(android.R.color.transparent)));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            ListView list = (ListView) findViewById(R.id.listView);
            // Attached only after all sections are added, on the UI thread.
            list.setAdapter(mergeAdapter);

        }

    }
}
