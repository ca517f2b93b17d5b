package com.alralin.nounsdk.ad.base.reward;

import android.content.Context;

import com.alralin.nounsdk.ad.base.IExcitingVideoAd;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base for reward video ads bound to one ad position ID, keeping the same load timing and
 * cache-expiry bookkeeping as RedInterstitialFullAd.
 */
public abstract class RedRewardAd {

    protected static final String TAG = "RedRewardAd";
    /**
     * Advertising position ID
     */
    private String mRit;

    protected boolean mCurrentAdLoading = false;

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

    public void updateContext(Context context) {
    }

    /**
     * Resets timing, the cache flag and expiry only; both loading flags and mVideoCachedEndTime
     * are left as they are.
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
        // True only with more than 10000 ms left, so an ad expiring exactly 10 s from now already
        // counts as stale; the 0 set by clear() always counts as stale.
        return timeOuts > 10000;
    }

    public RedRewardAd(String rit) {
        mRit = rit;
    }

    public abstract void load(String tag, Context context, Map<String, String> extraInfo, IRedRewardAdLoadCallback callback);

    protected String getmRit() {
        return mRit;
    }

    /**
     *show reward
     */
    public abstract void show(String tag, Context activity, IRedRewardAdShowCallback callback);

    public abstract IExcitingVideoAd load(String rit);

    /**
     * Builds a JSON array of name/value objects after one leading empty object; a null map ends in
     * the catch and yields "".
     */
    protected String getData(Map<String, String> map) {
        String data = "";
        try {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(new JSONObject());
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
