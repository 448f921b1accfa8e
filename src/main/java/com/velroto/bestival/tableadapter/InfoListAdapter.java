/*
 * Supplies a list of image rows from bundled assets: one row for each entry of ASSETS_IMAGES,
 * which holds a header image, one image per letter a to z and a footer image. getView reuses a
 * recycled row when it is given one, keeping the row's ImageView in a ViewHolder tag. bind then
 * asks the shared image loader to show the asset for that position, caching decoded images in
 * memory and on disk.
 */
package com.velroto.bestival.tableadapter;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalmeria.bestival.R;
import com.velroto.bestival.InfoActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class InfoListAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private ImageLoader imageLoader;
    /**
     * This field is static, so every instance shares the width passed to the most recent
     * constructor.
     */
    public static int width;
    private static final String[] urls = new String[]{
            "https://music.sonyentertainmentnetwork.com/artist/7699092aec8347689cdf98941419bf44/The_Knife",
            "https://music.sonyentertainmentnetwork.com/artist/e09fd602a43e4d9aacfbb88759f5594d/Chic",
            "https://music.sonyentertainmentnetwork.com/artist/2717cb488f914ebc80539bbc6cba49c3/Jagwar_Ma?autoPlay=true",
            "https://music.sonyentertainmentnetwork.com/artist/a77a63be4b764653a547cd5b3d40013b/The_Roots?autoPlay=true",
            "https://music.sonyentertainmentnetwork.com/artist/52174dc2086144b6a720c9ef680c065d/Disclosure?autoPlay=true"
    };
    private int height;
    private String[] textValues, titles;
    private DisplayImageOptions options;
    /**
     * 28 file names under the assets az folder; the array order is the row order, and its length
     * is the row count returned by getCount.
     */
    private final String[] ASSETS_IMAGES = new String[]{
            "header.png",
            "a.png",
            "b.png",
            "c.png",
            "d.png",
            "e.png",
            "f.png",
            "g.png",
            "h.png",
            "i.png",
            "j.png",
            "k.png",
            "l.png",
            "m.png",
            "n.png",
            "o.png",
            "p.png",
            "q.png",
            "r.png",
            "s.png",
            "t.png",
            "u.png",
            "v.png",
            "w.png",
            "x.png",
            "y.png",
            "z.png",
            "footer.png"
    };
    private final InfoActivity context;

    public InfoListAdapter(InfoActivity context, int width) {
        this.context = context;
        this.width = width;
        inflater = LayoutInflater.from(context);
        // The loader is a single shared instance and must already be initialized with a
        // configuration before displayImage is called.
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
    }

    @Override
    public int getCount() {
        Log.d("ping", ASSETS_IMAGES.length+"");
        return ASSETS_IMAGES.length;
    }

    /**
     * Rows carry no data object or id; the content is fixed by ASSETS_IMAGES.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {

        View view = inflateIfRequired(rowView);

        bind(view, position);
        return view;
    }

    private View inflateIfRequired(View rowView) {
        if (rowView == null) {
            // Inflating with a null parent means the layout root's own layout parameters are not
            // applied.
            rowView = inflater.inflate(R.layout.imageview_item_a_z, null);

            // Optimization: Tag the row with it's child views, so we don't have to
            // call findViewById() later when we reuse the row.
            rowView.setTag(new ViewHolder(rowView));
        }
        return rowView;
    }

    private void bind(View rowView, int position) {
        ViewHolder holder = (ViewHolder) rowView.getTag();

        imageLoader.displayImage("assets://az/"+ASSETS_IMAGES[position], holder.imageView, options);

    }

    static class ViewHolder {
        final ImageView imageView;

        ViewHolder(View rowView) {
            imageView = (ImageView) rowView.findViewById(R.id.az_image);
        }
    }

    /**
     * Returns {height, width} in that order, found by decoding the whole asset. If the az file is
     * not found, it falls back to noimage.png.
     */
    private int[] getSize(int position) {
        AssetManager asset = context.getAssets();
        InputStream istr = null;
        try {
            try{
            istr = asset.open("az/"+ASSETS_IMAGES[position]);
            } catch (FileNotFoundException e) {
                istr = asset.open("noimage.png");
            }

        } catch (Exception e) {
        }
        Bitmap bitmap = BitmapFactory.decodeStream(istr);

        int h = bitmap.getHeight();
        int w = bitmap.getWidth();

        return new int[]{h, w};


    }

}
