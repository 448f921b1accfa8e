/*
 * Shows the Day list as rows with an upper-cased name and a number, each in its own app-wide font.
 * getView inflates a new row on every call instead of reusing convertView. It colours rows 0 to 3
 * blue, green, red and yellow, and every later row black. The adapter reads the caller's list
 * directly rather than a copy.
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
import com.velroto.bestival.server.Day;

import java.util.ArrayList;

public class TableAdapterDays extends BaseAdapter {

    private Activity activity;

    private ArrayList<Day> days;

    private LayoutInflater inflater;

    public TableAdapterDays(Activity activity, ArrayList<Day> days) {
        super();
        this.activity = activity;
        this.days = days;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside 0 to size-1 return null instead of throwing.
        return ((position >= 0) && (position < days.size())) ? days.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id names a different day if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Because every row is freshly inflated, a colour set for one position can never carry
        // over to another row.
        final View rowView = inflater.inflate(R.layout.table_days_item, parent, false);

        TextView name = (TextView) rowView.findViewById(R.id.day_name_txt);
        TextView number = (TextView) rowView.findViewById(R.id.day_number_txt);

        name.setTypeface(BestivalApp.wurzUpFont);
        number.setTypeface(BestivalApp.diamondsLightFont);

        // The position alone picks the colour, e.g. position 2 is red and position 5 falls to the
        // default black.
        switch (position) {
            case 0:
                name.setTextColor(activity.getResources().getColor(R.color.blue));
                number.setTextColor(activity.getResources().getColor(R.color.blue));
                break;
            case 1:
                name.setTextColor(activity.getResources().getColor(R.color.green));
                number.setTextColor(activity.getResources().getColor(R.color.green));
                break;
            case 2:
                name.setTextColor(activity.getResources().getColor(R.color.red));
                number.setTextColor(activity.getResources().getColor(R.color.red));
                break;
            case 3:
                name.setTextColor(activity.getResources().getColor(R.color.yellow));
                number.setTextColor(activity.getResources().getColor(R.color.yellow));
                break;

            default:
                name.setTextColor(activity.getResources().getColor(R.color.black));
                number.setTextColor(activity.getResources().getColor(R.color.black));
        }

        // getName must not be null here, because it is upper-cased directly.
        name.setText(days.get(position).getName().toUpperCase());
        number.setText(days.get(position).getNumber());

        return rowView;
    }


}
