/*
 * Lists twitter4j statuses as rows with the author's name, the text, the creation time and a
 * profile picture. For a retweet, every field comes from the retweeted status, so the original
 * author is shown. Profile pictures are downloaded by a DownloadImageTask and kept in images by
 * position. getView uses a stored bitmap when there is one and starts a download otherwise.
 */
package com.velroto.bestival.tableadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeria.bestival.R;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.List;

public class TweetAdapter extends BaseAdapter {
	private final Context context;
	private final List<twitter4j.Status> values;
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/**
	 * One slot per status, sized when the adapter is built, so the list must not grow afterwards
	 * or getView would index past the end. A slot stays null until its download succeeds.
	 */
	private final Bitmap[] images;

	public TweetAdapter(Context context, List<twitter4j.Status> values) {
		this.context = context;
		this.values = values;
		images  = new Bitmap[values.size()];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.tweet_item, parent, false);
		TextView messageView = (TextView) rowView.findViewById(R.id.message); 
		TextView nameText = (TextView) rowView.findViewById(R.id.nameText);
		TextView dateView = (TextView) rowView.findViewById(R.id.dateTxt);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.imageView1);

		twitter4j.Status currentStatus = values.get(position);
		Log.d("ping", position+": "+values.get(position).getInReplyToScreenName());
		if(values.get(position).getRetweetedStatus()!=null){
			Log.d("ping","---"+ values.get(position).getRetweetedStatus().getUser().getName());
			currentStatus = values.get(position).getRetweetedStatus();
		}
		// A failed or unfinished download leaves the slot null, so each redraw of that row before
		// a success starts another download.
		if(images[position]==null){
		new DownloadImageTask(imageView, position)
        .execute(currentStatus.getUser().getProfileImageURL());
		}else imageView.setImageBitmap(images[position]);

		messageView.setText( currentStatus.getText());
		nameText.setText(currentStatus.getUser().getName());

		// Formats in the device's default time zone and locale as a four-digit year, month and
		// day, followed by 24-hour time with seconds.
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		dateView.setText(sdf.format(currentStatus.getCreatedAt()));
		return rowView;
	}

	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	  private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		    ImageView bmImage;
			int index;

		    public DownloadImageTask(ImageView bmImage, int index) {
		        this.bmImage = bmImage;
		        this.index = index;
		    }

		    /**
		     * Only the first URL is used. Any error is logged and null is returned, which
		     * onPostExecute ignores.
		     */
		    protected Bitmap doInBackground(String... urls) {
		        String urldisplay = urls[0];
		        Bitmap icon = null;
		        try {
		            InputStream in = new URL(urldisplay).openStream();
		            try {
		                icon = BitmapFactory.decodeStream(in);
		            } finally {
		                in.close();
		            }
		        } catch (Exception e) {
		            Log.e("Error", String.valueOf(e.getMessage()));
		        }
		        return icon;
		    }

		    @Override
			protected void onPostExecute(Bitmap result) {
		    	if(result != null) {
		    		// onPostExecute runs on the UI thread, so the slot write does not race
		    		// getView. The bitmap goes into the ImageView captured when the task was
		    		// created.
		    		images[index] = result;
					bmImage.setImageBitmap(result);
				}

			}
		}

}
