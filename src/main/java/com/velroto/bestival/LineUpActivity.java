/*
 * Lists festival days and opens a detail screen for the tapped day. Loading starts in onCreate
 * through ServerAccess, and the result arrives in updateTable. A non-empty list is wrapped in a
 * TableAdapterDays inside an AsyncTask and attached to the list in onPostExecute. An empty list
 * instead shows a message that depends on whether the device is online.
 */
package com.velroto.bestival;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmeria.bestival.R;
import com.velroto.bestival.server.Day;
import com.velroto.bestival.server.ServerAccess;
import com.velroto.bestival.tableadapter.TableAdapterDays;

import java.util.ArrayList;

public class LineUpActivity extends Activity {
    private Button backButton;
    private ListView daysListview;
    private TableAdapterDays tableAdapterDays;
    private ArrayList<Day> days;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_up);

        backButton = (Button)findViewById(R.id.backLineButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        daysListview = (ListView)findViewById(R.id.days_listview);
        daysListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(LineUpActivity.this, LineUpDetailActivity.class);
                //pass the day
                String[] wholeDay = {days.get(i).getDate(), days.get(i).getName(),days.get(i).getNumber()};
                intent.putExtra("wholeDay", wholeDay);
                startActivity(intent);
            }
        });
        startServerLoading();


    }
    /**
     * The request is sent whether or not the device is online; the toast only warns the user.
     */
    protected void startServerLoading(){
        ServerAccess serverAccess = new ServerAccess(this);
        //call method to load days from server
        serverAccess.methodGetDays();
        //check connection
        if(!isConnected()){
            Toast.makeText(this,getString(R.string.check_internet),Toast.LENGTH_LONG).show();
        }
    }
    //check if the device is connection to internet
    public boolean isConnected(){
        ConnectivityManager connMgr = (ConnectivityManager)getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public void updateTable(ArrayList<Day> days){
        this.days = days;
        // An empty result takes the message branch; for example, zero days while online shows the
        // "sorry" text in upper case, and zero days while offline shows the connection hint.
        if(days.size() != 0) {
            //if the data were loaded correctly
            new LoadData().execute();
        }else {
            //no data received
            TextView message = (TextView) findViewById(R.id.message_txt);
            message.setVisibility(View.VISIBLE);
            message.setTypeface(BestivalApp.wurzUpFont);
            //check if the device is connection to internet
            if(isConnected()){
                message.setText(getString(R.string.sorry).toUpperCase());
            }else {
                message.setText(getString(R.string.check_internet).toUpperCase());
            }
        }
    }
    class LoadData extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Only the adapter is built off the main thread; it is attached to the ListView in
            // onPostExecute, which runs on the UI thread.
            tableAdapterDays = new TableAdapterDays(LineUpActivity.this, days);
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            daysListview.setAdapter(tableAdapterDays);
        }

    }
}
