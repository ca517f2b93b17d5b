package com.alralin.nounsdk.ad.base.interstitial;

import android.content.Context;

import com.alralin.nounsdk.ad.base.IInterstitialFullAd;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base for interstitial full-screen ads bound to one ad position ID, with load timing and
 * cache-expiry bookkeeping shared by subclasses.
 */
public abstract class RedInterstitialFullAd {

    protected static final String TAG = "RedInterstitialFullAd";
    /**
     * Advertising position ID
     */
    private String mRit;

    //Whether the video has been cached
    public boolean mVideoCached;

    //Video caching end time
    public long mVideoCachedEndTime;

    //Ad load start time (milliseconds)
    protected long mLoadStartTime;

    //Ad load end time (milliseconds)
    public long mLoadEndTime;

    //Whether ads are being loaded
    public boolean isLoading = false;

    //The expiration time (milliseconds) of the cached advertisement
    public long expirationTime;

    //Whether the current ad is loading
    protected boolean mCurrentAdLoading = false;

    public void updateContext(Context context) {
    }

    /**
     * Resets only timing, the cache flag and expiry; isLoading, mCurrentAdLoading and
     * mVideoCachedEndTime keep their values.
     */
    protected void clear() {
        mLoadStartTime = 0L;
        mLoadEndTime = 0L;
        mVideoCached = false;
        expirationTime = 0L;
    }

    /**
     * Return whether the advertisement is still valid
     */
    protected boolean isCacheValid() {
        //Valid while more than 10 seconds remain before expiration
        long timeOuts = expirationTime - System.currentTimeMillis();
        // Needs strictly more than 10000 ms left, so with expirationTime = now + 10000 this is
        // false. After clear() expirationTime is 0, which always gives false.
        return timeOuts > 10000;
    }

    public RedInterstitialFullAd(String rit) {
        mRit = rit;
    }

    /**
     * Callback form; the other load overload returns the ad directly for the given position ID.
     */
    public abstract void load(String tag, Context context, Map<String, String> extraInfo, IInterstitialFullAdLoadCallback callback);

    protected String getmRit() {
        return mRit;
    }

    /**
     *show interstitial full
     */
    public abstract void show(String tag, Context activity, IInterstitialFullAdShowCallback callback);

    public abstract IInterstitialFullAd load(String rit);

    /**
     * Converts the map to a JSON array of name/value objects
     */
    protected String getData(Map<String, String> map) {
        String data = "";
        try {
            JSONArray jsonArray = new JSONArray();
            // The array always begins with one empty object, placed before any map entries.
            jsonArray.put(new JSONObject());
            // Entries follow the map's key iteration order. A null map throws inside the try, so
            // the catch leaves the result as "".
            for (String s : map.keySet()) {
                JSONObject json = new JSONObject();
                json.put("name", s);
                json.put("value", map.get(s));
                jsonArray.put(json);
            }
            data = jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}
