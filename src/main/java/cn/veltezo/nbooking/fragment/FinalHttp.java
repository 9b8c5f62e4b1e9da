/*
 * Sends GET and POST requests and file downloads through OkHttp and reports the results through
 * AjaxCallBack. Each public method first posts onStart to the main-thread handler, then builds a
 * request carrying this instance's headers in newRequest and enqueues it. The OkHttp callback
 * reads the reply on a network thread and posts onSuccess or onFailure back through the same
 * handler. Since that handler runs posts in the order they arrive, onStart runs before the result
 * of the same call. Instances share BASE_CLIENT's pool and threads, but each has a private cookie
 * jar, so cookies from one reply go out only with later requests of the same instance.
 */
package cn.veltezo.nbooking.fragment;

import android.os.Handler;
import android.os.Looper;

import cn.veltezo.nbooking.fragment.exception.HttpException;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.fragment.http.ObjectParams;
import cn.veltezo.nbooking.fragment.http.entityhandler.EntityCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Asynchronous HTTP over OkHttp. The network work runs on OkHttp's threads and every AjaxCallBack
 * method is called on the main thread. Each instance keeps its own headers and its own cookies
 * (so a captcha downloaded by one instance belongs to the login it posts later).
 */
public class FinalHttp {
    /**
     * Shared connection pool and threads; each instance derives its client with its own cookies.
     */
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();
    /**
     * Upload progress is reported at most once per this many milliseconds, plus once at the end.
     */
    private static final long LOADING_RATE = 1000;

    /**
     * Read by newRequest when a request is built, so a header added afterwards does not reach a
     * request that is already built.
     */
    private final Map<String, String> headers = new HashMap<>();
    /**
     * Bound to the main looper; every AjaxCallBack method is invoked through a post on this
     * handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client;

    public FinalHttp() {
        // newBuilder keeps BASE_CLIENT's connection pool and dispatcher and swaps in only the
        // cookie jar below.
        client = BASE_CLIENT.newBuilder().cookieJar(new CookieJar() {
            private final Map<String, Cookie> cookies = new HashMap<>();

            @Override
            public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
                for (Cookie cookie : list) {
                    // The key is domain + path + name, so a newer cookie with the same triple
                    // replaces the old one; for example domain "h.cn", path "/" and name "sid"
                    // give the key "h.cn/sid".
                    cookies.put(cookie.domain() + cookie.path() + cookie.name(), cookie);
                }
            }

            @Override
            public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> result = new ArrayList<>();
                for (Cookie cookie : cookies.values()) {
                    // Expired cookies are skipped but kept in the map. A cookie sent without an
                    // expiry carries OkHttp's far-future expiresAt, so it passes this test.
                    if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                        result.add(cookie);
                    }
                }
                return result;
            }
        }).build();
    }

    /**
     * Sent with every later request of this instance; the same name again replaces the value.
     */
    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /**
     * GET with the params in the query string.
     */
    public void get(String url, AjaxParams params, AjaxCallBack<String> callBack) {
        start(callBack);
        try {
            // A malformed url makes HttpUrl throw IllegalArgumentException here, before anything
            // is enqueued, and the catch turns it into onFailure with errorNo 0.
            sendText(newRequest(params.getUrlWithQueryString(url)).build(), callBack);
        } catch (IllegalArgumentException e) {
            failure(callBack, e, 0, e.getMessage());
        }
    }

    /**
     * GET with the params' Base64 JSON as the whole query string: url?eyJsb2dpbk5hbWUiOi4uLn0=
     */
    public void get(String url, ObjectParams params, AjaxCallBack<String> callBack) {
        start(callBack);
        try {
            sendText(newRequest(url + (url.contains("?") ? "&" : "?") + params.toString()).build(), callBack);
        } catch (IllegalArgumentException e) {
            failure(callBack, e, 0, e.getMessage());
        }
    }

    /**
     * POST of a form body, or of a multipart body (with upload progress to onLoading) when the
     * params hold a file.
     */
    public void post(String url, AjaxParams params, final AjaxCallBack<String> callBack) {
        start(callBack);
        try {
            RequestBody body = new ProgressRequestBody(params.getRequestBody(), new EntityCallBack() {
                // Starts at 0, so the first written chunk always passes the rate test.
                private long lastTime;

                @Override
                public void callBack(final long bytesWritten, final long totalSize, boolean isDone) {
                    long now = System.currentTimeMillis();
                    // Example: chunks at 0 ms, 400 ms and 1100 ms report at 0 and 1100 only, and
                    // the final chunk reports because isDone is true.
                    if (isDone || now - lastTime >= LOADING_RATE) {
                        lastTime = now;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Note the argument order: onLoading takes the total first and the
                                // bytes written second.
                                callBack.onLoading(totalSize, bytesWritten);
                            }
                        });
                    }
                }
            });
            sendText(newRequest(url).post(body).build(), callBack);
        } catch (IllegalArgumentException e) {
            failure(callBack, e, 0, e.getMessage());
        }
    }

    /**
     * POST of the params' Base64 JSON as an application/octet-stream body.
     */
    public void post(String url, ObjectParams params, AjaxCallBack<String> callBack) {
        start(callBack);
        try {
            sendText(newRequest(url).post(params.getRequsetBody()).build(), callBack);
        } catch (IllegalArgumentException e) {
            failure(callBack, e, 0, e.getMessage());
        }
    }

    /**
     * GET url and save the body to target (replacing it), then onSuccess with that file.
     */
    public void download(String url, final String target, final AjaxCallBack<File> callBack) {
        start(callBack);
        Request request;
        try {
            // A bad url fails here; the return keeps the download from enqueuing any call.
            request = newRequest(url).build();
        } catch (IllegalArgumentException e) {
            failure(callBack, e, 0, e.getMessage());
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failure(callBack, e, 0, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx reply reaches the caller as HttpException with the status, for
                        // example 404 and its reason phrase.
                        failure(callBack, new HttpException(), response.code(), response.message());
                        return;
                    }
                    final File file = new File(target);
                    // The body is copied in 8 KB chunks rather than held in memory;
                    // FileOutputStream truncates any existing file at target.
                    try (InputStream in = response.body().byteStream();
                         OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    }
                    // Posted only after the try-with-resources has closed both streams, so the
                    // file is complete when onSuccess sees it.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(file);
                        }
                    });
                } catch (IOException e) {
                    failure(callBack, e, 0, e.getMessage());
                } finally {
                    // Runs on every path, including the early non-2xx return, so the connection is
                    // always released.
                    response.close();
                }
            }
        });
    }

    private Request.Builder newRequest(String url) {
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // header() replaces any value of the same name already set on this builder.
            builder.header(header.getKey(), header.getValue());
        }
        return builder;
    }

    /**
     * Enqueues the request and hands the body text of a 2xx reply to onSuccess.
     */
    private void sendText(Request request, final AjaxCallBack<String> callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failure(callBack, e, 0, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        failure(callBack, new HttpException(), response.code(), response.message());
                        return;
                    }
                    // Read fully on the network thread, because the finally block closes the
                    // response before the posted runnable runs.
                    final String body = response.body().string();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(body);
                        }
                    });
                } catch (IOException e) {
                    failure(callBack, e, 0, e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }

    private void start(final AjaxCallBack<?> callBack) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
    }

    /**
     * errorNo is 0 when no reply arrived, otherwise the HTTP status.
     */
    private void failure(final AjaxCallBack<?> callBack, final Throwable t, final int errorNo, final String strMsg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * Passes the body through unchanged and reports the bytes written so far.
     */
    private static class ProgressRequestBody extends RequestBody {
        private final RequestBody body;
        private final EntityCallBack progress;

        ProgressRequestBody(RequestBody body, EntityCallBack progress) {
            this.body = body;
            this.progress = progress;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // If the wrapped body reports -1 (unknown length), written never equals total and
            // isDone is never true.
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    // written is cumulative across calls, so the callback gets the running total
                    // and not each chunk's size.
                    written += byteCount;
                    progress.callBack(written, total, written == total);
                }
            });
            body.writeTo(counting);
            // The buffered wrapper holds bytes until flushed; without this flush the tail of the
            // body, and the final isDone report, would never reach the sink.
            counting.flush();
        }
    }
}
