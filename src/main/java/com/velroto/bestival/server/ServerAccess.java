/*
 * Fetches the day list and per-date location and event data over HTTP GET, parses the JSON into
 * Day, Location and Event objects, and passes them to the owning Activity's updateTable. Each
 * request runs in an HttpGetAsyncTask. onPreExecute shows a progress dialog. doInBackground calls
 * getHttp and, if that gives nothing usable, reads the file cached under the request's key.
 * onPostExecute rewrites that cache, parses the result into the days or locations field and then
 * calls back on the UI thread. The Activity passed in must be a LineUpActivity for methodGetDays
 * and a LineUpDetailActivity for methodGetEvents, because the callback casts to that type.
 */
package com.velroto.bestival.server;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.velroto.bestival.LineUpActivity;
import com.velroto.bestival.LineUpDetailActivity;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerAccess {
    /**
     * getDays appends to this field directly, so onPostExecute replaces it with a new empty list
     * before each parse; without that, a second load would add to the first. locations works the
     * same way with getLocations.
     */
    private ArrayList<Day> days;

    private ArrayList<Location> locations;
    private ArrayList<Event> events;

    private final String URLString = "http://lineup.example";
    private final String KEY_DAY = "days";
    /**
     * Prefix of the cache file name for event data; the date string is appended, so each date gets
     * its own file, e.g. date "X" is cached as "locationX".
     */
    private final String KEY_LOCATION = "location";

    private final String GET_DAYS = "/get_days";
    private final String GET_EVENTS = "/get_events/";

    /**
     * invalidDate rejects responses whose server Date header is earlier than this moment. It is
     * parsed in the device's default time zone, while the header is parsed as GMT.
     */
    private final String START_BESTIVAL_DATE = "2014-09-04 08:00:00";
    private Activity activity;

    public ServerAccess(Activity activity) {
        this.activity = activity;
    }

    public void methodGetDays() {

        // The day list is cached in a private file named "days", and that same key makes
        // onPostExecute choose the day parser.
        HttpGetAsyncTask httpGet = new HttpGetAsyncTask(GET_DAYS, KEY_DAY);
        httpGet.execute();
    }

    public void methodGetEvents(String date) {

        // The date is appended to the path, giving "/get_events/X" for date "X", and to the cache
        // key, so different dates never overwrite each other's cached data.
        HttpGetAsyncTask httpGet = new HttpGetAsyncTask(GET_EVENTS + date, KEY_LOCATION + date);
        httpGet.execute();
    }

    /**
     * Each instance makes one GET request. path selects the endpoint, while key names the cache
     * file and picks which parser and callback onPostExecute uses.
     */
    private class HttpGetAsyncTask extends AsyncTask<Void, Void, String> {

        ProgressDialog dialog;
        String path = "";
        String key;

        private HttpGetAsyncTask(String path, String key) {
            this.path = path;
            this.key = key;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(activity);
            dialog.setMessage("Loading...");
            dialog.setIndeterminate(true);
            dialog.setCanceledOnTouchOutside(true);
            // Any exception from show() is swallowed, so the request still runs without a visible
            // dialog.
            try {
                if(activity != null)
                    dialog.show();
            } catch (Exception e) {

            }

        }

        @Override
        protected String doInBackground(Void... params) {

            // getHttp returns null on an IOException, an error status or when invalidDate rejects
            // the response.
            String data = getHttp(path);

            // Fall back to the cached response when the server gives nothing usable
            if(data == null || data.length() < 2) {
                // A length under 2 treats an empty or one-character body as unusable; "[]", the
                // shortest JSON array, has length 2 and is kept. The cache holds a single String
                // written by onPostExecute; if the file is missing or unreadable, the exception is
                // printed and data stays null.
                try {
                    FileInputStream fis = activity.openFileInput(key);
                    ObjectInputStream is = new ObjectInputStream(fis);
                    data = (String) is.readObject();
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return data;
        }

        @Override
        protected void onPostExecute(String result) {


            try {
                if (result != null) {
                    FileOutputStream fos;
                    // Every non-null result, fresh or read from cache, is written back under the
                    // same key and replaces the previous file.
                    fos = activity.openFileOutput(key, activity.MODE_PRIVATE);
                    ObjectOutputStream os = new ObjectOutputStream(fos);
                    os.writeObject(result);
                    os.close();
                }

                // The key alone picks the parser: "days" (ignoring case) means a day list, and
                // anything else means a location list.
                if (key.equalsIgnoreCase(KEY_DAY)) {
                    // The fresh list must be assigned before parsing because getDays appends to
                    // this field. If parsing throws part way, the field keeps the entries added so
                    // far, and the assignment on the next line is skipped.
                    days = new ArrayList<Day>();
                    days = getDays(result);
                } else {
                    locations = new ArrayList<Location>();
                    locations = getLocations(result);
                }
            } catch (Exception e) {
                // Parse errors are only printed; the dialog is still dismissed and the callback
                // below still runs with whatever the field holds.
                e.printStackTrace();
            }

            try {
                // Dismissing after parsing keeps the dialog up for the whole load; any exception
                // from dismiss is ignored.
                dialog.dismiss();
                dialog = null;
            } catch (Exception e) {

            }

            // This cast requires the activity type that matches the key: LineUpActivity for days,
            // LineUpDetailActivity for events.
            if (key.equalsIgnoreCase(KEY_DAY)) {
                ((LineUpActivity)activity).updateTable(days);
            } else {
                ((LineUpDetailActivity)activity).updateTable(locations);
            }
        }

    }

    private String getHttp(String path) {

        HttpClient httpclient = new DefaultHttpClient();
        HttpGetWithEntity httpget = new HttpGetWithEntity(URLString + path);

        String result = null;
        try {

            httpget.setHeader("Accept", "application/json");
            httpget.setHeader("Content-type", "application/json");

            HttpResponse response = httpclient.execute(httpget);

            // An error status's body is an error page, not data: the cached copy is used instead.
            if (response.getStatusLine().getStatusCode() >= 400)
                return null;

            // A Date header that cannot be parsed is only printed, and the body is still read and
            // returned.
            try {
                if(invalidDate(response))
                    return null;
            } catch (ParseException e) {
                e.printStackTrace();
            }

            HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream instream = entity.getContent();
                // convertStreamToString already closes this stream, so this close is a second one
                // on the same stream.
                result = convertStreamToString(instream);
                instream.close();
            }
        } catch (IOException e) {
        }
        Log.d("InputStream", "getHttp result " + result);

        return result;
    }

    /**
     * Returns true only when a Date header parses to a moment before START_BESTIVAL_DATE; with no
     * Date header, the response counts as valid. The header is read with an English, GMT pattern
     * covering weekday, day, month, year and time, and DateFormat.parse ignores the trailing zone
     * text.
     */
    private boolean invalidDate(HttpResponse response) throws ParseException {

        for (Header h : response.getAllHeaders()) {
            if (h.getName().equalsIgnoreCase("Date")) {
                String serverDateStr = h.getValue();
                SimpleDateFormat defaultDateFormat_long = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.US);
                defaultDateFormat_long.setTimeZone(TimeZone.getTimeZone("GMT"));

                SimpleDateFormat defaultDateFormat_long2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                Date serverDate = defaultDateFormat_long.parse(serverDateStr);
                Date startDate = defaultDateFormat_long2.parse(START_BESTIVAL_DATE);

                Log.d("headers", "Server date : " + serverDate + " Start date : " + startDate);
                Log.d("headers", "Server time : " + startDate.getTime() + " Start time : " + serverDate.getTime());
                // Headers are checked in turn, and the first Date header earlier than the start
                // moment decides the result.
                if (startDate.getTime() > serverDate.getTime()) {
                    Log.d("headers", "INVALID");
                    return true;

                }
            }
        }
        Log.d("headers", "VALID");

        return false;
    }

    /**
     * readLine drops line breaks, so the lines come back joined with no separator, which is
     * harmless for JSON. On a read error, the text read so far is returned.
     */
    private static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    //Parsing to Days
    private ArrayList<Day> getDays(String response) throws JSONException {
        // Each element is read as text and cut from its first "{" to its last "}", dropping
        // anything around the object. An element with no brace makes substring throw, which ends
        // parsing and is caught in onPostExecute.
        JSONArray array = new JSONArray(response);

        for (int i = 0; i < array.length(); i++) {
            String temp = array.getString(i);
            String tempStr = temp.substring(temp.indexOf("{"), temp.lastIndexOf("}") + 1);

            JSONObject obj = new JSONObject(tempStr);
            Day day = new Day();
            day.setDate(obj.getString("date"));
            day.setName(obj.getString("name"));
            day.setNumber(obj.getString("number"));

            days.add(day);
        }

        return days;
    }

    //Parsing to Locations
    private ArrayList<Location> getLocations(String response) throws JSONException {
        // Uses the same element trimming as getDays and appends to the locations field. Each
        // location's "events" value is itself a JSON array string, which getEvents parses.
        JSONArray array = new JSONArray(response);

        for (int i = 0; i < array.length(); i++) {
            String temp = array.getString(i);
            String tempStr = temp.substring(temp.indexOf("{"), temp.lastIndexOf("}") + 1);

            JSONObject obj = new JSONObject(tempStr);
            Location location = new Location();
            location.setName(obj.getString("name"));
            location.setDescription(obj.getString("description"));
            location.setEvents(getEvents(obj.getString("events")));

            locations.add(location);
        }

        return locations;
    }


    //Parsing to Events
    private ArrayList<Event> getEvents(String response) throws JSONException {
        // Unlike the other two parsers, this fills a local list, so each Location gets its own
        // events.
        ArrayList<Event> events = new ArrayList<>();

        JSONArray array = new JSONArray(response);

        for (int i = 0; i < array.length(); i++) {
            String temp = array.getString(i);
            String tempStr = temp.substring(temp.indexOf("{"), temp.lastIndexOf("}") + 1);

            JSONObject obj = new JSONObject(tempStr);
            Event event = new Event();
            event.setName(obj.getString("name"));
            event.setDescription(obj.getString("description"));
            event.setStarttime(obj.getString("starttime"));
            event.setEndtime(obj.getString("endtime"));

            events.add(event);
        }

        return events;
    }

}
