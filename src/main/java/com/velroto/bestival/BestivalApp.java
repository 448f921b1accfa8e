package com.velroto.bestival;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "", // will not be used
        formUri = "http://www.bugsense.com/api/acra?api_key=YOUR_API_KEY")
public class BestivalApp  extends Application {
    /**Keep a context of existence*/
    private static Context mContext;
    /**
     * Shared faces loaded once in onCreate; activities read these fields directly, so they stay
     * null until the application has been created.
     */
    public static Typeface diamondsLightFont;
    public static Typeface diamondsBoldFont;
    public static Typeface wurzUpFont;

    @Override
    public void onCreate(){
        super.onCreate();
        // Stored first so getContext() already returns this application to anything called below;
        // before this line it returns null.
        mContext=this;
        initFonts();
        // The loader must be configured before any image is displayed; the disk cache is capped at
        // 50 * 1024 * 1024 = 52,428,800 bytes, and LIFO order loads the most recently requested
        // image first.
        initImageLoader(getApplicationContext());
        //check if the app has crashed and send the report
        Log.d("ping","go to onCreate");
        ACRA.init(this);
    }
    public static Context getContext(){
        return mContext;
    }
    /** Init the fonts for all over the app*/
    private void initFonts() {
        diamondsLightFont=Typeface.createFromAsset(getAssets(), "fonts/HVD_Fonts_DiamondsLight.otf");
        diamondsBoldFont=Typeface.createFromAsset(getAssets(), "fonts/HVD_Fonts_DiamondsBold.otf");
        wurzUpFont=Typeface.createFromAsset(getAssets(), "fonts/TipoType_Wurz_UP_Medium.otf");
    }
    /**Init the building of the actual cache
     * @param context context of device*/
    public static void initImageLoader(Context context) {
        // This configuration tuning is custom.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
            .threadPriority(Thread.NORM_PRIORITY - 2)
            .denyCacheImageMultipleSizesInMemory()
            .diskCacheFileNameGenerator(new Md5FileNameGenerator())
            .diskCacheSize(50 * 1024 * 1024) // 50 MiB
            .tasksProcessingOrder(QueueProcessingType.LIFO)
            .writeDebugLogs() // Remove for release app
            .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }
}
