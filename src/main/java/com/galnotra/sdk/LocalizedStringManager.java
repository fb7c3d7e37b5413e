/*
 * Keeps two string tables keyed by integer code: one loaded from local storage and one fetched
 * from a remote JSON file per locale, with a disk cache as fallback. updateLocale starts a
 * background load whenever the locale tag changes. getString reads both tables under the instance
 * lock and prefers remote entries. mergeInto and the cache swap take the same lock, so lookups and
 * updates do not interleave.
 */
package com.galnotra.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 国际化相关管理器
 *
 */
public class LocalizedStringManager {

    /**
     * Created once, so the arguments of later getInstance calls are ignored.
     */
    private static LocalizedStringManager instance;
    private ResourceUrlProvider source;
    private StringsStorage storage;
    private HashMap<Integer, String> localStrings;
    private HashMap<Integer, String> remoteStrings;
    public final long version = 0;
    /**
     * Tag of the locale last requested, e.g. "zh_CN"; LoadStringsTask reads it to choose files.
     */
    private String currentLocale;

    public enum BuildMode {
        DEBUG,
        RELEASE
    }

    private LocalizedStringManager(ResourceUrlProvider urlProvider, BuildMode buildMode) {
        localStrings = new HashMap<Integer, String>();
        remoteStrings = new HashMap<Integer, String>();
        // A null provider falls back to DefaultUrlProvider built for the given mode.
        if (urlProvider == null) {
            this.source = new DefaultUrlProvider(buildMode);
        } else {
            this.source = urlProvider;
        }

        this.storage = new StringsStorage();
    }

    public static LocalizedStringManager getInstance(ResourceUrlProvider urlProvider, BuildMode buildmode) {
        if (instance == null) {
            synchronized (LocalizedStringManager.class) {
                if (instance == null) {
                    instance = new LocalizedStringManager(urlProvider, buildmode);
                }
            }
        }
        return instance;
    }

    public synchronized String getString(int code) {
        // find remote strings first
        if (remoteStrings.containsKey(code)) {
            return remoteStrings.get(code);
        }

        if (localStrings.containsKey(code)) {
            return localStrings.get(code);
        }

        // A code missing from both tables yields itself as text, e.g. 1001 gives "1001".
        return String.valueOf(code);
    }

    public void updateLocale(Context context, Locale locale) {
        if (context== null || locale == null ) {
            return;
        }

        String tag = toLocaleTag(locale);

        // Asking again for the current tag starts no new load.
        if(tag.equals(currentLocale)) {
            return;
        } else {
            currentLocale = tag;
        }

        new Thread(new LoadStringsTask(context)).start();
    }

    /**
     * Holds one fetch result; statusCode stays 0 and body stays null when no response arrives.
     */
    class HttpResponse {
        public String body;
        public int statusCode;
        public String lastModified;
    }

    class LoadStringsTask implements Runnable {

        private Context context;
        public LoadStringsTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            // load local strings first.
            mergeInto(localStrings, storage.loadLocal(context, currentLocale, source.getBaseUrl()));

            // load remote strings
            String lastFetched = new PreferenceStorage(context, "sdk_strings").get(currentLocale, "");
            // The remote file sits under the provider's path prefix, e.g. prefix P and tag "en"
            // give P/en.json.
            String path = source.getPathPrefix() + "/" + currentLocale + ".json";
            HttpResponse response = fetchRemote(path, lastFetched);
            // New content needs all three: a non-empty body, status 200 and a Last-Modified
            // header; anything else falls back to the cache.
            if (!TextUtils.isEmpty(response.body) &&
                    response.statusCode == 200 && !TextUtils.isEmpty(response.lastModified)) {
                new PreferenceStorage(context, "sdk_strings").get(currentLocale, response.lastModified);
                // Remote entries are merged into the existing table rather than replacing it, so
                // codes absent from the new file keep their older values.
                mergeInto(remoteStrings, storage.parse(response.body));
                storage.saveCache(context, currentLocale, response.body);
            } else {
                // no new content: read the local cache file and set remoteStrings
                HashMap<Integer, String> cached = storage.readCache(context, currentLocale);
                synchronized (LocalizedStringManager.this) {
                    // The cache result replaces the remote table outright, under the instance
                    // lock.
                    remoteStrings = cached;
                }
            }
        }
    }

    private HttpResponse fetchRemote(String path, String lastModify) {
        HttpResponse response = new HttpResponse();
        HttpURLConnection connection = null;
        BufferedReader bufferedReader = null;

        try {
            URL url = new URL(path);
            connection = (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("GET");
            connection.connect();

            // Status and Last-Modified are recorded before the status check, so non-200 replies
            // still carry them.
            response.statusCode = connection.getResponseCode();
            response.lastModified = connection.getHeaderField("last-modified");
            if (HttpURLConnection.HTTP_OK == response.statusCode) {
                bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            } else {
                return response;
            }
            StringBuffer stringBuffer = new StringBuffer();
            String result;
            // Lines are joined with no separator, so the body loses its line breaks.
            while ((result = bufferedReader.readLine()) != null) {
                stringBuffer.append(result);
            }
            bufferedReader.close();

            response.body = stringBuffer.toString();
            return response;
        } catch (IOException e) {
            e.printStackTrace();
            return response;
        } finally {
            try {
                if (connection != null) {
                    connection.disconnect();
                }

                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps only the language, except for zh and pt, which gain a country, with CN or BR used when
     * the country is missing. E.g. zh gives zh_CN, zh-TW gives zh_TW, pt gives pt_BR, and en-US
     * gives en.
     */
    private String toLocaleTag(Locale locale) {
        String tag = locale.getLanguage();
        if(tag.equals("zh")) {
            if(TextUtils.isEmpty(locale.getCountry())) {
                tag += "_CN";
            } else {
                tag += "_" + locale.getCountry();
            }
        }

        if(tag.equals("pt")) {
            if(TextUtils.isEmpty(locale.getCountry())) {
                tag += "_BR";
            } else {
                tag += "_" + locale.getCountry();
            }
        }

        return tag;
    }

    private synchronized void mergeInto(Map destinationMap, Map sourceMap) {
        // A null or empty source leaves the destination unchanged; otherwise source entries
        // overwrite equal keys.
        if (sourceMap == null || sourceMap.size() == 0) {
            return;
        }

        destinationMap.putAll(sourceMap);
    }
}
