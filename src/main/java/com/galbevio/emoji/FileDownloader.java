package com.galbevio.emoji;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a URL into memory or, with setOutputFile, into a file. execute() runs on the calling
 * thread and calls back on it; start() runs on a new thread and calls back on the looper of the
 * thread that started it.
 */
public class FileDownloader {

    public interface ProgressCallback {
        void onDataReceived(FileDownloader downloader, byte[] data, long loaded, long total);
    }

    public interface ReadyCallback {
        void onReady(FileDownloader downloader);
    }

    public interface CompletionListener {
        void onCompleted(FileDownloader downloader);

        void onFailed(StatusMessage error);
    }

    private final HttpRequest request;
    private File outputFile;
    private ProgressCallback progressCallback;
    private ReadyCallback readyCallback;
    private CompletionListener completionListener;
    private Handler callbackHandler;
    private StatusMessage error;
    private boolean succeeded;
    private volatile boolean cancelled;

    /** The body read into memory; null when it went to the output file. */
    public byte[] data;

    public FileDownloader(String url) {
        this(url, HttpRequest.HttpMethod.GET);
    }

    public FileDownloader(String url, HttpRequest.HttpMethod method) {
        this(url, method, null);
    }

    public FileDownloader(String url, HttpRequest.HttpMethod method, JSONObject params) {
        request = new HttpRequest(url, method, params);
    }

    public void setTimeout(int millis) {
        request.setTimeout(millis);
    }

    public void setParameters(Map<String, String> parameters) {
        request.setParameters(parameters);
    }

    public void setOutputFile(File file) {
        outputFile = file;
    }

    public void setProgressCallback(ProgressCallback callback) {
        progressCallback = callback;
    }

    public void setReadyCallback(ReadyCallback callback) {
        readyCallback = callback;
    }

    public void setCompletionListener(CompletionListener listener) {
        completionListener = listener;
    }

    public void start() {
        callbackHandler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        }, "FileDownloader").start();
    }

    /** Downloads on the calling thread. */
    public void execute() {
        succeeded = false;
        error = null;
        data = null;
        final long[] loaded = {0};
        final FileOutputStream[] out = {null};
        final IOException[] writeError = {null};
        final ByteArrayOutputStream kept = new ByteArrayOutputStream();
        request.prepare();
        request.setHeaderReceivedListener(new HttpRequest.HeaderReceivedListener() {
            @Override
            public void onHeaderReceived(HttpRequest r) {
                if (r.statusCode < 400 && readyCallback != null) {
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            readyCallback.onReady(FileDownloader.this);
                        }
                    });
                }
            }
        });
        request.setDataReceivedListener(new HttpRequest.DataReceivedListener() {
            @Override
            public void onDataReceived(HttpRequest r, final byte[] chunk) {
                if (r.statusCode >= 400) {
                    return;
                }
                if (outputFile != null) {
                    try {
                        if (out[0] == null) {
                            File parent = outputFile.getParentFile();
                            if (parent != null) {
                                parent.mkdirs();
                            }
                            out[0] = new FileOutputStream(outputFile);
                        }
                        out[0].write(chunk);
                    } catch (IOException e) {
                        writeError[0] = e;
                        r.cancel();
                        return;
                    }
                } else {
                    kept.write(chunk, 0, chunk.length);
                }
                loaded[0] += chunk.length;
                if (progressCallback != null) {
                    final long done = loaded[0];
                    final long total = r.getContentLength();
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            progressCallback.onDataReceived(FileDownloader.this, chunk, done, total);
                        }
                    });
                }
            }
        });
        request.setFinishedListener(null);
        request.start();
        if (out[0] != null) {
            try {
                out[0].close();
            } catch (IOException e) {
                if (writeError[0] == null) {
                    writeError[0] = e;
                }
            }
        }
        if (outputFile != null && out[0] == null && request.getError() == null
                && request.getState() == HttpRequest.State.FINISHED) {
            // An empty body still leaves an (empty) file behind.
            try {
                new FileOutputStream(outputFile).close();
            } catch (IOException e) {
                writeError[0] = e;
            }
        }
        if (outputFile == null) {
            data = kept.toByteArray();
        }
        if (writeError[0] != null) {
            error = new StatusMessage(-1, writeError[0].toString());
        } else if (request.getError() != null) {
            error = new StatusMessage(request.getError().code, request.getError().message);
        } else if (request.getState() == HttpRequest.State.CANCELLED) {
            error = new StatusMessage(-1, "cancelled");
        }
        succeeded = error == null;
        if (!succeeded && outputFile != null) {
            outputFile.delete();
        }
        if (completionListener != null) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    // A download cancelled by its owner reports nothing.
                    if (cancelled) {
                        return;
                    }
                    if (succeeded) {
                        completionListener.onCompleted(FileDownloader.this);
                    } else {
                        completionListener.onFailed(error);
                    }
                }
            });
        }
    }

    public void cancel() {
        cancelled = true;
        request.cancel();
    }

    public boolean isSucceeded() {
        return succeeded;
    }

    public StatusMessage getError() {
        return error;
    }

    public String getBodyString() {
        return data == null ? null : new String(data);
    }

    /** The body parsed as a JSON object, or null when there is none or it is not JSON. */
    public JSONObject getBody() {
        String body = getBodyString();
        if (body == null || body.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            return null;
        }
    }

    private void deliver(Runnable callback) {
        if (callbackHandler == null) {
            callback.run();
        } else {
            callbackHandler.post(callback);
        }
    }
}
