package com.lanririo.guimi.shortvideo.manager;

import android.net.Uri;

import com.lanririo.guimi.Define;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads a media file through the Qiniu SDK with the upload token the server hands out. The
 * upload goes to the app's server (Define.SERVER_URL), which stands in for the storage service.
 * One upload at a time: its extra params and listener are the ones last set.
 */
public class VideoUploadManager {
    private static final VideoUploadManager INSTANCE = new VideoUploadManager();

    private Map<String, String> params = new HashMap<>();
    private OnUploadStateListener onUploadStateListener;

    public interface OnUploadStateListener {
        /** The upload has ended: info.isOK() on success, else info.error says why. */
        void onUploadState(String key, ResponseInfo info);
    }

    public static VideoUploadManager getInstance() {
        return INSTANCE;
    }

    /** The extra "x:" params sent with the next upload. */
    public synchronized void setParams(Map<String, String> params) {
        this.params = params == null ? new HashMap<String, String>() : new HashMap<>(params);
    }

    /** Who hears how the upload ended; null stops reporting. */
    public synchronized void setOnUploadStateListener(OnUploadStateListener listener) {
        this.onUploadStateListener = listener;
    }

    /** Stops reporting to this listener, unless another one has been set since. */
    public synchronized void removeOnUploadStateListener(OnUploadStateListener listener) {
        if (onUploadStateListener == listener) {
            onUploadStateListener = null;
        }
    }

    public synchronized void upload(String filePath, String token) {
        Uri server = Uri.parse(Define.SERVER_URL);
        String host = server.getPort() > 0 ? server.getHost() + ":" + server.getPort() : server.getHost();
        Configuration config = new Configuration.Builder()
                .zone(new FixedZone(new String[]{host}))
                .useHttps("https".equals(server.getScheme()))
                .build();
        UploadOptions options = new UploadOptions(params, null, false, null, null);
        new UploadManager(config).put(filePath, null, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                OnUploadStateListener listener;
                synchronized (VideoUploadManager.this) {
                    listener = onUploadStateListener;
                }
                if (listener != null) {
                    listener.onUploadState(key, info);
                }
            }
        }, options);
    }
}
