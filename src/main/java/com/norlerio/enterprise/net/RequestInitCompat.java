/*
 * Holds requests that RequestCall reports through onInitACTEnqueue until a splash init request
 * finishes. The first reported call starts tryToInit, and later ones only join the queue while
 * isRunning is set. A successful splash (HTTP success, non-null body, code 0) may store its data
 * in API.splashResponse and post a tab event. Then every waiting call is re-enqueued with its
 * callback. On any failure, every waiting callback gets onFailure with one generic Throwable.
 * Either way, the drained calls leave the queue and isRunning is cleared.
 */
package com.norlerio.enterprise.net;

import android.os.Build;

import com.norlerio.enterprise.event.OnHomeTabModeIdChangedEvent;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.Callback;
import com.norlerio.enterprise.net.core.RequestCall;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.SplashResponse;
import com.norlerio.enterprise.utils.LocationHelper;
import com.norlerio.enterprise.utils.StringUtils;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.Hashtable;

class RequestInitCompat implements RequestCall.OnEnqueueOnInitACTInterceptor {

    /**
     * The single instance that API.create hands to every RequestCall.
     */
    private static RequestInitCompat instance = new RequestInitCompat();

    public static RequestInitCompat getInstance() {
        return instance;
    }

    /**
     * Maps each waiting call to its callback. Hashtable synchronizes each put and remove, since
     * these happen on different threads.
     */
    public static volatile Hashtable<RequestCall, Callback<Object>> requestCalls = new Hashtable<>();

    private static volatile boolean isRunning = false;

    /**
     * Sets isRunning before sending, so calls reported while the splash is in flight only queue
     * and do not start another one.
     */
    public static synchronized void tryToInit() {
        isRunning = true;
        API.create(Init.class)
                .splash(LocationHelper.getLongitude(),
                        LocationHelper.getLatitude(),
                        "1",
                        Build.BRAND + Build.MODEL,
                        UserHelper.getUserId())
                .enqueue(new Callback<ResponseBase<SplashResponse>>() {
                    @Override
                    public void onResponse(Call<ResponseBase<SplashResponse>> call, Response<ResponseBase<SplashResponse>> response) {
                        // All three checks must pass. Otherwise the queue is failed through
                        // onFailure below.
                        if (response.isSuccessful() && response.body() != null && response.body().getCode() == 0) {
                            // The response is stored and the event posted only when the fourth
                            // footer menu value is non-empty. The queue is still released either
                            // way.
                            if (!StringUtils.isEmpty(response.body().getData().getFooter_menu_four())) {
                                API.splashResponse = response.body().getData();
                                EventBus.post(new OnHomeTabModeIdChangedEvent(OnHomeTabModeIdChangedEvent.INDEX.fourth, response.body().getData().getFooter_menu_four()));
                            }
                            // Loops over a copy so removals don't disturb the iteration. Calls
                            // queued after the copy stay in requestCalls until a later run.
                            Hashtable<RequestCall, Callback<Object>> objectCallbackHashtable = new Hashtable<>(requestCalls);
                            for (RequestCall requestCall : objectCallbackHashtable.keySet()) {
                                requestCall.enqueue(objectCallbackHashtable.get(requestCall));
                                requestCalls.remove(requestCall);
                            }
                        } else {
                            // The failure path ignores its Throwable argument, so passing null is
                            // harmless.
                            onFailure(call, null);
                        }
                        // Cleared only after draining, so the next reported call starts a new
                        // splash.
                        isRunning = false;
                    }

                    @Override
                    public void onFailure(Call<ResponseBase<SplashResponse>> call, Throwable t) {
                        // Every waiting callback gets this same Throwable, not the original cause
                        // t.
                        Throwable throwable = new Throwable("request is not successful!");
                        Hashtable<RequestCall, Callback<Object>> objectCallbackHashtable = new Hashtable<>(requestCalls);
                        for (RequestCall requestCall : objectCallbackHashtable.keySet()) {
                            objectCallbackHashtable.get(requestCall).onFailure(requestCall, throwable);
                            requestCalls.remove(requestCall);
                        }
                        isRunning = false;
                    }
                });
    }

    @Override
    public void onInitACTEnqueue(RequestCall requestCall, Callback<Object> callback) {
        // Queuing before the isRunning check ensures the splash response drains this call.
        // Reporting the same RequestCall twice keeps only the later callback.
        requestCalls.put(requestCall, callback);
        if (!isRunning) tryToInit();
    }

}
