// Stand-in for the short-drama content SDK (outside code): its content service, served from one data
// file (djx-catalogue.json beside this file; the system property djx.catalogue names another; else it
// is read from the class path): categories, dramas with their episodes and covers, and the watch history,
// which the player widgets add to as they play.
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.model.DJXUser;
import com.bytedance.sdk.djx.model.DramaItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Answers the content service's calls from a local data file rather than from a server. Each list
 * (category, recommended, hot, search, history or ids) is built from the loaded dramas and paged
 * in memory. Errors are fixed codes: -1 before the start, -3 while failPages forces failures, and
 * -2 for a bad login string. The watch history is kept only in memory and seeded from the file.
 * The login checks only that the sign string has its sign and ouid fields and a timestamp within
 * 600 seconds of now, not the signature itself.
 */
public final class DJXCatalogue implements IDJXService {
    public static final String DEFAULT_FILE = "stubs/com/bytedance/sdk/djx/djx-catalogue.json";
    private static DJXCatalogue instance;
    /** Every call's error (code -1) before the SDK has started. */
    private static final String NOT_STARTED = "DJXSdk has not started";

    public final String siteId;
    /** How long each episode "plays". */
    public final long episodeMs;
    private final List<String> categories = new ArrayList<>();
    private final List<DramaItem> dramas = new ArrayList<>();
    private final Map<Long, Integer> hot = new HashMap<>();
    /** drama id -> {episode, time watched}, the latest last. */
    private final LinkedHashMap<Long, long[]> history = new LinkedHashMap<>();
    boolean personalRec = true;
    /** A test's own call: the next so many page requests fail as without a network (code -3). */
    public int failPages;

    private DJXCatalogue(JSONObject json, File dir) throws JSONException {
        siteId = json.optString("site_id");
        episodeMs = json.optLong("episode_seconds", 60) * 1000;
        JSONArray cats = json.getJSONArray("categories");
        for (int i = 0; i < cats.length(); i++) categories.add(cats.getString(i));
        JSONArray list = json.getJSONArray("dramas");
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            DramaItem d = new DramaItem();
            d.id = o.getLong("id");
            d.title = o.getString("title");
            d.type = o.getString("category");
            d.total = o.getInt("total");
            d.status = o.optInt("status");
            d.desc = o.optString("desc");
            d.coverImage = cover(dir, o.optString("cover"));
            d.coverImages2 = o.has("cover2") ? cover(dir, o.getString("cover2")) : null;
            hot.put(d.id, o.optInt("hot"));
            dramas.add(d);
        }
        JSONArray watched = json.optJSONArray("history");
        for (int i = watched == null ? -1 : watched.length() - 1; i >= 0; i--) {
            JSONObject o = watched.getJSONObject(i);
            history.put(o.getLong("id"), new long[]{o.getInt("index"), o.getLong("action_time")});
        }
    }

    /** A cover path is relative to the data file's folder. */
    private static String cover(File dir, String path) {
        File f = dir == null || path.isEmpty() ? null : new File(dir, path);
        return f != null && f.isFile() ? f.getPath() : path;
    }

    /** The catalogue in service, read from the default data file the first time. */
    public static synchronized DJXCatalogue get() {
        if (instance == null) {
            try {
                File file = new File(System.getProperty("djx.catalogue", DEFAULT_FILE));
                if (file.isFile()) return load(file);
                try (InputStream in = DJXCatalogue.class.getResourceAsStream("djx-catalogue.json")) {
                    if (in == null) throw new IOException(file + " not found");
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    instance = new DJXCatalogue(new JSONObject(out.toString("UTF-8")), null);
                }
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("djx catalogue: " + e.getMessage(), e);
            }
        }
        return instance;
    }

    /** Serves this data file from now on (a test may load its own); history starts from the file's. */
    public static synchronized DJXCatalogue load(File file) throws IOException, JSONException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        instance = new DJXCatalogue(new JSONObject(text), file.getAbsoluteFile().getParentFile());
        return instance;
    }

    DramaItem find(long id) {
        for (DramaItem d : dramas) if (d.id == id) return d;
        return null;
    }

    /** A copy of the catalogue's entry, with the episode last watched and when. */
    private DramaItem serve(DramaItem d) {
        long[] h = history.get(d.id);
        return h == null ? d.copy(1, 0) : d.copy((int) h[0], h[1]);
    }

    synchronized void watched(long id, int index) {
        history.remove(id);
        history.put(id, new long[]{index, System.currentTimeMillis()});
    }

    /** Catalogue order; noun_top_skit_ids (a setting) first, then, with personal recommendation, the categories watched. */
    synchronized List<DramaItem> recommended() {
        List<DramaItem> list = new ArrayList<>(dramas);
        if (personalRec) {
            Set<String> watched = new HashSet<>();
            for (Long id : history.keySet()) if (find(id) != null) watched.add(find(id).type);
            list.sort(Comparator.comparingInt(d -> watched.contains(d.type) ? 0 : 1));
        }
        Object top = DJXSdk.setting("noun_top_skit_ids");
        if (top instanceof List) {
            List<String> ids = new ArrayList<>();
            for (Object id : (List<?>) top) ids.add(String.valueOf(id));
            list.sort(Comparator.comparingInt(d -> ids.contains(String.valueOf(d.id)) ? ids.indexOf(String.valueOf(d.id)) : ids.size()));
        }
        return list;
    }

    private synchronized void page(List<DramaItem> list, int page, int count, IDJXDramaCallback callback) {
        if (callback == null) return;
        if (!DJXSdk.isStartSuccess()) {
            callback.onError(-1, NOT_STARTED);
            return;
        }
        if (failPages > 0) {
            failPages--;
            callback.onError(-3, "network error");
            return;
        }
        int from = Math.min(list.size(), Math.max(0, (page - 1) * count));
        int to = Math.min(list.size(), from + Math.max(0, count));
        List<DramaItem> out = new ArrayList<>();
        for (DramaItem d : list.subList(from, to)) out.add(serve(d));
        Map<String, Object> extra = new HashMap<>();
        extra.put("has_more", to < list.size());
        callback.onSuccess(out, extra);
    }

    @Override
    public void requestDramaCategoryList(IDJXDramaCategoryCallback callback) {
        if (callback == null) return;
        if (!DJXSdk.isStartSuccess()) callback.onError(-1, NOT_STARTED);
        else callback.onSuccess(new ArrayList<>(categories));
    }

    @Override
    public void requestDramaByCategory(String category, int page, int count, IDJXDramaCallback callback) {
        List<DramaItem> list = new ArrayList<>();
        for (DramaItem d : dramas) if (d.type.equals(category)) list.add(d);
        page(list, page, count, callback);
    }

    @Override
    public void requestAllDramaByRecommend(int page, int count, IDJXDramaCallback callback) {
        page(recommended(), page, count, callback);
    }

    @Override
    public void requestDramaByHot(int page, int count, IDJXDramaCallback callback) {
        List<DramaItem> list = new ArrayList<>(dramas);
        list.sort((a, b) -> hot.get(b.id) - hot.get(a.id));
        page(list, page, count, callback);
    }

    @Override
    public synchronized void getDramaHistory(int page, int count, IDJXDramaCallback callback) {
        List<DramaItem> list = new ArrayList<>();
        for (Long id : history.keySet()) if (find(id) != null) list.add(0, find(id));
        page(list, page, count, callback);
    }

    @Override
    public void requestDrama(List<Long> ids, IDJXDramaCallback callback) {
        List<DramaItem> list = new ArrayList<>();
        for (Long id : ids) if (find(id) != null) list.add(find(id));
        page(list, 1, list.size(), callback);
    }

    @Override
    public void searchDrama(String keyword, boolean isFuzzy, int page, int count, IDJXDramaCallback callback) {
        List<DramaItem> list = new ArrayList<>();
        if (keyword == null) keyword = "";
        for (DramaItem d : dramas) {
            if (d.title.contains(keyword) || isFuzzy && (d.type.contains(keyword) || d.desc.contains(keyword))) list.add(d);
        }
        page(list, page, count, callback);
    }

    @Override
    public String getSignString(String appKey, String appSecret, long timestamp, Map<String, Object> params) {
        StringBuilder s = new StringBuilder("app_key=").append(appKey).append("&timestamp=").append(timestamp);
        if (params != null) for (Map.Entry<String, Object> p : new TreeMap<>(params).entrySet()) s.append('&').append(p.getKey()).append('=').append(p.getValue());
        try {
            StringBuilder sign = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest((s + appSecret).getBytes(StandardCharsets.UTF_8))) sign.append(String.format("%02x", b));
            return s.append("&sign=").append(sign).toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void login(String signString, IDJXCallback<DJXUser> callback) {
        if (callback == null) return;
        if (!DJXSdk.isStartSuccess()) {
            callback.onError(-1, NOT_STARTED);
            return;
        }
        Map<String, String> fields = new HashMap<>();
        for (String kv : String.valueOf(signString).split("&")) {
            if (kv.indexOf('=') > 0) fields.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
        }
        long time;
        try {
            time = Long.parseLong(fields.get("timestamp"));
        } catch (NumberFormatException e) {
            time = 0;
        }
        if (fields.get("sign") == null || fields.get("ouid") == null || Math.abs(System.currentTimeMillis() / 1000 - time) > 600) {
            callback.onError(-2, "bad sign string");
        } else {
            callback.onSuccess(new DJXUser(fields.get("ouid")), null);
        }
    }
}
