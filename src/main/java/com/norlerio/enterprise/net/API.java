/*
 * Central entry point for HTTP calls. initApplication reads the device ANDROID_ID into DID and
 * makes it the key of the body cipher. It must run before anything else here, because the uploads
 * call DID.getBytes and create passes DID on. create builds typed request interfaces through
 * RequestCall. Each one gets the shared client, a sequence number from SQ, both ciphers and the
 * RequestInitCompat interceptor. The upload methods and getTXT each build their own OkHttpClient
 * and post their callbacks to the main thread through a Handler. host rewrites the server part of
 * a URL when a system property is set.
 */
package com.norlerio.enterprise.net;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.norlerio.android.framework.Acceptor;
import com.norlerio.enterprise.net.core.Callback;
import com.norlerio.enterprise.net.core.RequestCall;
import com.norlerio.enterprise.net.obj.SplashResponse;
import com.norlerio.enterprise.utils.Base64Util;
import com.norlerio.enterprise.utils.HEXUtil;
import com.norlerio.enterprise.utils.ImageUtils;
import com.norlerio.enterprise.utils.StringUtils;
import com.norlerio.enterprise.utils.ThreeDESUtil;
import com.norlerio.enterprise.utils.UserHelper;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

@SuppressWarnings({"unused", "UnusedReturnValue", "CodeBlock2Expr"})
public final class API {

    // Null until initApplication runs, then the device id for the rest of the process.
    private static String DID;

    public static void initApplication(Application application) {
        DID = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The cipher that RequestCall uses for bodies is keyed by this device's id, so the key
        // differs from device to device.
        secret.setCryptKey(DID);
    }

    /**
     * 系统属性 enterprise.server（如 http://127.0.0.1:8123）设置时替换服务器地址的协议和主机
     */
    public static String host(String url) {
        String server = System.getProperty("enterprise.server");
        return server == null ? url : url.replaceFirst("^[a-z]+://[^/]+", server);
    }

    public static final String TIP_NET_ERROR = "似乎与网络断开了连接，请检查设置";

    // The shared client behind send and create. Connection retries are off and each timeout is 15
    // s.
    private static final OkHttpClient okHttpClient
            = new OkHttpClient.Builder()
            .retryOnConnectionFailure(false)
            .connectTimeout(15L, TimeUnit.SECONDS)
            .readTimeout(15L, TimeUnit.SECONDS)
            .writeTimeout(15L, TimeUnit.SECONDS)
            .build();
    public static volatile SplashResponse splashResponse;
    // Starts at 1. Each create takes the current value as a string and then increments it, so
    // successive interfaces get 1, 2, 3 and so on.
    private static volatile long SQ = 1L;
    private static final ThreeDESUtil secret = new ThreeDESUtil();
    // Fixed-key cipher. It encrypts DID for the did header in the uploads and is also handed to
    // RequestCall.
    private static final ThreeDESUtil headSecret = new ThreeDESUtil("YOUR_HEAD_SECRET_KEY");

    public static void uploadVideo(File file, Acceptor<String> onLoadSuccess, Acceptor<Exception> onLoadFail) {
        // The request is built on a new thread. OkHttp's enqueue then runs it on its own
        // dispatcher, and the callbacks run there too.
        new Thread(() -> {
            // The did header is DID's bytes encrypted with headSecret, then Base64, then converted
            // to hex. member_id is empty when no user is logged in. The part is always named
            // temp.mp4 whatever the file is called.
            new OkHttpClient.Builder()
                    .build()
                    .newCall(new Request.Builder()
                            .url(host("https://upload.example/app/importfile"))
                            .addHeader("did", HEXUtil.str2HexStr(Base64Util.encode(headSecret.encrypt(DID.getBytes()))))
                            .addHeader("appname", HEXUtil.str2HexStr("qingqilian"))
                            .post(new MultipartBody.Builder()
                                    .setType(MultipartBody.FORM)
                                    .addFormDataPart("member_id", UserHelper.hasLogin() ? UserHelper.getUserId() : "")
                                    .addFormDataPart("sys_type", "0")
                                    .addFormDataPart("file_type", "mp4")
                                    .addFormDataPart("file", "temp.mp4"
                                            , RequestBody.create(file, MediaType.parse("multipart/form-data")))
                                    .build())
                            .build())
                    .enqueue(new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            e.printStackTrace();
                            // A null callback means the caller doesn't care. Otherwise the result
                            // is posted so the Acceptor runs on the main thread.
                            if (onLoadFail != null) {
                                new Handler(Looper.getMainLooper()).post(() -> onLoadFail.accept(e));
                            }
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The whole body is read into s first, so it can be logged if parsing
                            // fails.
                            String s = response.body().string();
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                // For example, {"code":0,"img_url":"a"} calls onLoadSuccess("a").
                                // {"code":1} calls onLoadFail with a fixed-message Exception.
                                // Non-JSON or a missing key throws into the catch below.
                                if (jsonObject.getInt("code") == 0) {
                                    String path = jsonObject.getString("img_url");
                                    Log.d("uploadVideo", String.format("resp video_url -> %s", path));
                                    if (onLoadSuccess != null) {
                                        new Handler(Looper.getMainLooper()).post(() -> onLoadSuccess.accept(path));
                                    }
                                } else {
                                    if (onLoadFail != null) {
                                        new Handler(Looper.getMainLooper()).post(() -> onLoadFail.accept(new Exception("视频上传失败")));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e("uploadVideo", "resp -> " + s);
                                if (onLoadFail != null) {
                                    new Handler(Looper.getMainLooper()).post(() -> onLoadFail.accept(e));
                                }
                            }
                        }
                    });
        }).start();
    }

    public static void uploadImage(File file, Acceptor<String> onLoadSuccess, Acceptor<Exception> onLoadFail) {
        new Thread(() -> {
            // The image is turned into Base64 on the worker thread and sent as a plain form field,
            // not as a multipart file.
            String imgBase64 = ImageUtils.imageFile2base64(file);
            // Unlike uploadVideo, this client retries on connection failure and sets 15 s
            // timeouts.
            new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .connectTimeout(15L, TimeUnit.SECONDS)
                    .readTimeout(15L, TimeUnit.SECONDS)
                    .writeTimeout(15L, TimeUnit.SECONDS)
                    .build()
                    .newCall(new Request.Builder()
                            .addHeader("did", HEXUtil.str2HexStr(Base64Util.encode(headSecret.encrypt(DID.getBytes()))))
                            .addHeader("appname", HEXUtil.str2HexStr("qingqilian"))
                            .post(new FormBody.Builder()
                                    .add("member_id", UserHelper.hasLogin() ? UserHelper.getUserId() : "")
                                    .add("img_data", imgBase64)
                                    .build())
                            .url(host("https://upload.example/app/Importimg"))
                            .build())
                    .enqueue(new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            e.printStackTrace();
                            if (onLoadFail != null) {
                                new Handler(Looper.getMainLooper()).post(() -> onLoadFail.accept(e));
                            }
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String s = response.body().string();
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                if (jsonObject.getInt("code") == 0) {
                                    String path = jsonObject.getString("img_url");
                                    Log.d("uploadImage", String.format("resp img_url -> %s", path));
                                    if (onLoadSuccess != null) {
                                        new Handler(Looper.getMainLooper()).post(() -> onLoadSuccess.accept(path));
                                    }
                                } else {
                                    if (onLoadFail != null) {
                                        new Handler(Looper.getMainLooper()).post(() -> onLoadFail.accept(new Exception("图片上传失败")));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e("uploadImage", "resp -> " + s);
                                if (onLoadFail != null) {
                                    new Handler(Looper.getMainLooper()).post(() -> onLoadFail.accept(e));
                                }
                            }
                        }
                    });
        }).start();
    }

    public static void getTXT(String url, Acceptor<String> onLoadSuccess) {
        if (StringUtils.isEmpty(url)) {
            onLoadSuccess.accept("");
        } else if (url.startsWith("https") || url.startsWith("http")) {
            new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .connectTimeout(15L, TimeUnit.SECONDS)
                    .readTimeout(15L, TimeUnit.SECONDS)
                    .writeTimeout(15L, TimeUnit.SECONDS)
                    .build()
                    .newCall(new Request.Builder()
                            .get()
                            .url(url)
                            .build())
                    .enqueue(new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String s = response.body().string();
                            new Handler(Looper.getMainLooper())
                                    .post(() -> onLoadSuccess.accept(s));
                        }
                    });
        }
    }

    // Marker type that bounds create's type parameter, so only request interfaces extending it can
    // be built.
    public interface BASE {

    }

    private static volatile Hashtable<RequestCall, Callback<Object>> requestCalls = new Hashtable<>();

    // Uses the shared client directly. The callback runs on OkHttp's thread, not the main thread.
    @Deprecated
    public static void send(Request.Builder builder, okhttp3.Callback callback) {
        okHttpClient.newCall(builder.build())
                .enqueue(callback);
    }

    public static <T extends BASE> T create(Class<T> api) {
        return RequestCall.create(api, okHttpClient, "" + API.SQ++, DID, headSecret, secret, RequestInitCompat.getInstance());
    }

}
