/*
 * Shows Event rows with a start-end time, an upper-cased name and an optional upper-cased
 * description, all in one app font. Like the day adapter, it inflates a new row on each call and
 * reads positions straight from the caller's list.
 */
package com.velroto.bestival.tableadapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalmeria.bestival.R;
import com.velroto.bestival.BestivalApp;
import com.velroto.bestival.server.Event;

import java.util.ArrayList;

public class TableAdapterEvents extends BaseAdapter {

    ArrayList<Event> events;

    private LayoutInflater inflater;

    public TableAdapterEvents(Activity activity, ArrayList<Event> events) {
        super();

        this.events = events;

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null rather than an exception.
        return ((position >= 0) && (position < events.size())) ? events.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View rowView = inflater.inflate(R.layout.table_events_item, parent, false);

        TextView time = (TextView) rowView.findViewById(R.id.time_txt);
        TextView name = (TextView) rowView.findViewById(R.id.event_name_txt);
        TextView desqription = (TextView) rowView.findViewById(R.id.event_desqription_txt);

        // Start and end are split over two lines, e.g. "20:00" and "21:30" give "20:00-\n21:30 ".
        time.setText(events.get(position).getStarttime()+"-\n"+events.get(position).getEndtime()+" ");
        name.setText(events.get(position).getName().toUpperCase());
        // An empty description hides its view entirely. Because rows are never reused, a hidden
        // view cannot carry over to another event's row. getDescription must not be null.
        if(events.get(position).getDescription().equalsIgnoreCase("")){
            desqription.setVisibility(View.GONE);
        }else{
            desqription.setText(events.get(position).getDescription().toUpperCase());
        }

        time.setTypeface(BestivalApp.wurzUpFont);
        name.setTypeface(BestivalApp.wurzUpFont);
        desqription.setTypeface(BestivalApp.wurzUpFont);

        return rowView;
    }


}
