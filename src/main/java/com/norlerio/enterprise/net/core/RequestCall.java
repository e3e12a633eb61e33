/*
 * Implements API interfaces through a dynamic proxy, turning each call to an ACT-annotated method
 * into a RequestCall that captures its arguments. On enqueue it either hands the call to an init
 * interceptor or, on a new thread, builds a signed, encrypted form POST and sends it with OkHttp.
 * The reply is decrypted, parsed with Gson into the method's generic type and sent to the callback
 * on the main thread. The two ThreeDESUtil keys are shared by every call from one proxy, and the
 * INIT_ACT reply replaces them for later calls.
 */
package com.norlerio.enterprise.net.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.obj.SplashResponse;
import com.norlerio.enterprise.utils.Base64Util;
import com.norlerio.enterprise.utils.CrashUtil;
import com.norlerio.enterprise.utils.HEXUtil;
import com.norlerio.enterprise.utils.ThreeDESUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RequestCall extends Call<Object> {


    /**
     * Runs in place of sending when isNeedInit holds; it receives the pending call and its
     * callback.
     */
    public interface OnEnqueueOnInitACTInterceptor {
        public void onInitACTEnqueue(RequestCall call, Callback<Object> callback);
    }

    /**
     * Act code that selects the splash endpoint and the key update in tryToInitDID.
     */
    private static final String INIT_ACT = "OCSCI000000";

    private final OkHttpClient okHttpClient;
    private final String act, sq, did, uri;
    /**
     * headSecret encrypts the did header; secret encrypts the sign and body and decrypts replies.
     * Both are mutated by tryToInitDID.
     */
    private final ThreeDESUtil headSecret, secret;
    private final Method method;
    private final Object[] args;
    private final Type type;
    /**
     * Set by createCall on each send; request() returns null until then.
     */
    Request request;
    private OnEnqueueOnInitACTInterceptor onEnqueueOnInitACTInterceptor;

    public static <T extends API.BASE> T create(@NonNull Class<T> service, @NonNull OkHttpClient okHttpClient, @NonNull String sq, @NonNull String did, @NonNull ThreeDESUtil headSecret, @NonNull ThreeDESUtil secret, OnEnqueueOnInitACTInterceptor onEnqueueOnInitACTInterceptor) {
        // Each interface method call yields a new RequestCall. A method without @ACT fails in
        // getAnnotation(...).value(), and its return type must be parameterized; for Call<Foo> the
        // parsed type is Foo.
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class[]{service}, (proxy, method, args) -> {
            String act = method.getAnnotation(ACT.class).value();
            Type retType = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
            return new RequestCall(okHttpClient, act, sq, did, headSecret, secret, method, args, retType,onEnqueueOnInitACTInterceptor);
        });
    }

    private RequestCall(@NonNull OkHttpClient okHttpClient, @NonNull String act, @NonNull String sq, @NonNull String did, @NonNull ThreeDESUtil headSecret, @NonNull ThreeDESUtil secret, @NonNull Method method, Object[] args, Type type, OnEnqueueOnInitACTInterceptor onEnqueueOnInitACTInterceptor) {
        this.onEnqueueOnInitACTInterceptor = onEnqueueOnInitACTInterceptor;
        this.okHttpClient = okHttpClient;
        this.act = act;
        this.sq = sq;
        this.did = did;
        this.headSecret = headSecret;
        this.secret = secret;
        this.method = method;
        this.args = args;
        this.type = type;
        //检查，如果是初始活动，则初始化ACT,其余正常发起
        if (INIT_ACT.equals(act)) {
            // INIT_ACT goes to the splash endpoint and every other act to the common app endpoint,
            // both passed through API.host.
            uri = API.host("https://api.example/ocisc_app/app_splash?");
        } else {
            uri = API.host("https://api.example/ocisc_app/app?");
        }
    }

    private static final boolean isOutLogDetail = true;
    private void log(OUT out){
    }

    /**
     * Body is form-encoded with a single field, "para=" plus the hex payload.
     */
    private static final MediaType REQUEST_MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded");
    /**
     * All callbacks are posted here, so callers such as NetDataBase can call LiveData.setValue
     * safely.
     */
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Static and non-final: one switch governs body encryption and reply decryption for every
     * call.
     */
    private static boolean IS_OPEN_3DES_SECRET = true;

    /**
     * 创建中间定制的请求
     *
     * @return 请求集合
     */
    private okhttp3.Call createCall() {

        log(()->"-----------------------------------------------------------------");
        log(()->"secretCryptKey -> " + secret.getCryptKey());
        //头部信息加密
        String hexOfDid = HEXUtil.str2HexStr(Base64Util.encode(headSecret.encrypt(did.getBytes())));
        log(()->"requestHead -> did = " + did +" , appname = qingqilian");
        log(()->"requestHeadBase64 -> did = " + Base64Util.encode(headSecret.encrypt(did.getBytes())));
        log(()->"requestHeadHEX -> did = " + hexOfDid);
        log(()->"requestHeadHEX -> appname = " +HEXUtil.str2HexStr("qingqilian"));
        //url请求
        log(()->"requestURI -> " + uri);

        JSONObject json = new JSONObject();
        //请求字段支持数组，数组Object，obj，obj数组等类型
        JSONObject para = new JSONObject();
        // Parameter annotations line up with args by index. Only the first KEY on a parameter is
        // used (see the break), and null arguments are left out of data.
        Annotation[][] ann_pars = this.method.getParameterAnnotations();
        try {
            for (int i_pars = 0; i_pars < this.args.length; i_pars++) {
                Annotation[] ann_par = ann_pars[i_pars];
                for (Annotation ann : ann_par) {
                    if ((ann instanceof KEY)) {
                        KEY key = (KEY) ann;
                        if (this.args[i_pars] != null) {
                            // Ready-made JSONObject or JSONArray arguments are inserted unchanged,
                            // whatever type the KEY declares.
                            if (this.args[i_pars] instanceof JSONObject) {
                                para.put(key.value(), this.args[i_pars]);
                            } else if (this.args[i_pars] instanceof JSONArray) {
                                para.put(key.value(), this.args[i_pars]);
                            } else {
                                // The KEY type picks the conversion. JSONObject and JSONOArray
                                // insert the value as is; the two String types parse the
                                // argument's text; String stores its text; Object and ObjectList
                                // go through Gson and back into JSON. Any other type leaves the
                                // key out.
                                if (key.type() == KeyType.JSONObject) {
                                    para.put(key.value(), this.args[i_pars]);
                                } else if (key.type() == KeyType.JSONOArray) {
                                    para.put(key.value(), this.args[i_pars]);
                                } else if (key.type() == KeyType.JSONArrayString) {
                                    para.put(key.value(), new JSONArray("" + this.args[i_pars]));
                                } else if (key.type() == KeyType.JSONObjectString) {
                                    para.put(key.value(), new JSONObject("" + this.args[i_pars]));
                                } else if (key.type() == KeyType.String) {
                                    para.put(key.value(), "" + this.args[i_pars]);
                                } else if (key.type() == KeyType.Object) {
                                    para.put(key.value(), new JSONObject(new Gson().toJson(this.args[i_pars])));
                                } else if (key.type() == KeyType.ObjectList) {
                                    para.put(key.value(), new JSONArray(new Gson().toJson(this.args[i_pars])));
                                }
                            }
                        }
                        break;
                    }
                }
            }
            // sign [ encrypt->base64->取后8位->encrypt->base64->HEX ]
            String signPre = String.format("act=%s&sq=%s&did=%s", act, sq, did);
            log(()->"requestSignPre -> " + signPre);
            byte[] signBytes = Base64Util.encode(secret.encrypt(signPre.getBytes())).getBytes();
            log(()->"requestSignBytesPreBase64 -> " + new String(signBytes));
            //base64提取后8位
            byte[] signBytesLast8Bits = new byte[8];
            for (int i = 0; i < signBytesLast8Bits.length; i++) {
                // Copies the last 8 bytes of the Base64 text: for a 24-byte array, i = 0..7 reads
                // indices 16..23.
                signBytesLast8Bits[i] = signBytes[signBytes.length - (signBytesLast8Bits.length - i)];
            }
            log(()->"requestSignBytesPreBase64_last8bits -> " + new String(signBytesLast8Bits));
            log(()->"requestSignBase64 -> " + Base64Util.encode(secret.encrypt(signBytesLast8Bits)));
            String sign = HEXUtil.str2HexStr(Base64Util.encode(secret.encrypt(signBytesLast8Bits)));
            // Envelope fields are act, sq, did, sign and data, where data holds the converted
            // arguments.
            json.put("act", act).put("sq", sq).put("did", did).put("sign", sign).put("data", para);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String requestJsonPre = json.toString();
        log(()->"requestJSON -> " + requestJsonPre);
        CrashUtil.logI(String.format("API[%s]requestJSON",sq), requestJsonPre);

        String requestJsonHEX;
        // Encrypted form is 3DES, then Base64, then hex of the Base64 text; unencrypted form is
        // hex of the plain JSON.
        if (IS_OPEN_3DES_SECRET) {
            byte[] bytes = Base64Util.encode(secret.encrypt(requestJsonPre.getBytes())).getBytes();
            log(()->"requestBase64-> " + new String(bytes));
            requestJsonHEX = HEXUtil.str2HexStr(bytes);
        } else {
            requestJsonHEX = HEXUtil.str2HexStr(requestJsonPre);
        }
        log(()->"requestHEX -> " + requestJsonHEX);
        //RequestBody需要以para=的key开头
        request = new Request.Builder().addHeader("did", hexOfDid).addHeader("appname", HEXUtil.str2HexStr("qingqilian")).url(uri).post(RequestBody.create(REQUEST_MEDIA_TYPE, "para=" + requestJsonHEX)).build();
        // Each invocation builds a new OkHttp call and replaces the stored request.
        return this.okHttpClient.newCall(request);
    }

    /**
     * 处理服务器数据
     *
     * @param st 服务器原始数据
     * @return 返回序列化json对象
     */
    private String data2json(String st) throws Exception {
        // Reverses the request encoding: hex to text, Base64 decode, then 3DES decrypt with the
        // current secret. Empty input stays "".
        String result = st;
        if (IS_OPEN_3DES_SECRET) {
            log(()->"responseHEX -> " + st);
            if (TextUtils.isEmpty(st)) {
                result = "";
            } else {
                result = HEXUtil.hexStr2Str(st);
                byte[] base64Bytes = result.getBytes();
                log(()->"responseBase64 -> " + new String(base64Bytes));
                result = new String(secret.decrypt(Base64Util.decode(new String(base64Bytes))));
            }
        }

        String finalResult = result;
        log(()->"responseJSON -> " + finalResult);
        CrashUtil.logI(String.format("API[%s]responseJSON",sq), result);

        return result;
    }

    /**
     * 判断是否需要初始化
     * @return 是否需要初始化
     */
    protected boolean isNeedInit(){
        // True while did still equals the secret key and this is not the INIT_ACT call; once
        // tryToInitDID replaces the key it turns false.
        return did.equals(secret.getCryptKey()) && !INIT_ACT.equals(act);
    }

    @Override
    public void enqueue(Callback<Object> callback) {

        // Without an interceptor a call that needs init is sent anyway.
        if (this.onEnqueueOnInitACTInterceptor != null && isNeedInit()){
            this.onEnqueueOnInitACTInterceptor.onInitACTEnqueue( this,callback);
            return;
        }

        // createCall's JSON, encryption and hex work run on this thread; OkHttp then delivers its
        // callbacks on its own threads.
        new Thread(){
            @Override
            public void run() {
                super.run();
                createCall().enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        if (callback != null) {
                            // getThis supplies the RequestCall, since inside these anonymous
                            // classes this is the inner object.
                            uiHandler.post(() -> callback.onFailure(getThis(), e));
                        }
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                        if (callback == null) return;

                        if (response.isSuccessful()) {
                            // OkHttp's string() reads the body once and closes it.
                            String st = response.body().string();
                            try {
                                String json = data2json(st);
                                // For String or Object return types the decrypted JSON text is
                                // passed through. Otherwise Gson parses it, and an empty reply
                                // parses to null and ends as "response parser fail!".
                                Object obj = type == String.class || type == Object.class ? json : new Gson().fromJson(json, type);
                                if (obj instanceof ResponseBase) {

                                    ResponseBase base = (ResponseBase) obj;

                                    // Codes 0 and 100 both count as success here; other codes
                                    // become CustomError, which NetDataBase toasts.
                                    if (base.getCode() == 0 || base.getCode() == 100){

                                        // Keys are updated before the callback is posted, so the
                                        // callback and later calls already use the new key.
                                        tryToInitDID(obj);
                                        uiHandler.post(() -> {
                                            callback.onResponse(getThis(), Response.success(obj));
                                        });

                                    }else {
                                        uiHandler.post(() -> {
                                            callback.onFailure(getThis(), new CustomError(base.getMessage()));
                                        });
                                    }

                                } else if (obj instanceof String) {
                                    uiHandler.post(() -> callback.onResponse(getThis(), Response.success(obj)));
                                } else {
                                    uiHandler.post(() -> {
                                        callback.onFailure(getThis(), new Throwable("response parser fail!"));
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();

                                uiHandler.post(() -> {
                                    callback.onFailure(getThis(), new Throwable("response parser fail!"));
                                });
                            }
                        } else {
                            // Only the failure path closes the response itself; the success path's
                            // string() already closed the body.
                            response.close();
                            uiHandler.post(() -> {
                                callback.onFailure(getThis(), new Throwable("request is not successful!"));
                            });
                        }
                    }
                });
            }
        }.start();

    }

    /**
     * Acts only on INIT_ACT replies with code 0 and data; a code-100 reply passes enqueue but
     * changes no key. The mac field is Base64-decoded and decrypted with the current secret, and
     * the result becomes the key of both ciphers.
     */
    protected void tryToInitDID(Object sourceData){
        if (INIT_ACT.equals(act)) {
            ResponseBase<SplashResponse> resp = (ResponseBase<SplashResponse>) sourceData;
            if (resp.getCode() == 0 && resp.getData() != null) {
                //初始化了活动，需要同步一次数据加解密的key和dID以及请求头已经存在的公用DID
                secret.setCryptKey(new String(secret.decrypt(Base64Util.decode(resp.getData().getMac()))));
                headSecret.setCryptKey(secret.getCryptKey());
            }
        }
    }

    @Override
    public Request request() {
        return request;
    }


    private Call<Object> getThis() {
        return this;
    }

    /**
     * Non-static inner class; NetDataBase tells it apart with instanceof to show the server's
     * message.
     */
    public class CustomError extends Throwable{
        public CustomError(String s) {
            super(s);
        }
    }
}
