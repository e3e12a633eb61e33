/*
 * Holds the payload of one API call as LiveData and reports each outcome on three side channels.
 * request gets a Call from the subclass's onRequestCreate and enqueues it. A body with code 0
 * passes through onResponseIntercept and is stored; any other code goes to dataErrors; HTTP or
 * transport failures go to netErrors. anyErrors gets one ERROR_ value per finished request.
 * LiveData.setValue must run on the main thread, so the Call must deliver callbacks there, as
 * RequestCall does. The bind helpers drive a StatusLayout and a SmartRefreshLayout from these
 * channels, and removeObservers detaches all four and cancels the pending call.
 */
package com.norlerio.enterprise.net.core;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import com.norlerio.android.framework.utils.StringUtils;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.OpenLiveData;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class NetDataBase<Resp extends ResponseBase<T>,T> extends LiveData<T> {
    /**
     * Source-only marker on ObserverAny's parameter that tags values as ERROR_ constants; it
     * declares no members and adds no checking by itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ERROR{
    }

    /**
     * These values are what anyErrors carries: 0 after stored data, 1 after a non-zero business
     * code, 2 after an HTTP or transport failure.
     */
    public static final int ERROR_OK = 0;
    public static final int ERROR_FROM_SERVER = 1;
    public static final int ERROR_FROM_NET = 2;

    /**
     * Only the latest call is kept, because onRequest overwrites it on every request;
     * removeObservers can cancel only that one.
     */
    private Call<Resp> currentRequest;

    /**
     * 网络异常
     */
    private OpenLiveData<Throwable> netErrors;
    /**
     * 数据异常
     */
    private OpenLiveData<Object[]> dataErrors;
    /**
     * 任意异常-提供状态变更通知
     */
    private OpenLiveData<Integer> anyErrors;

    public interface ObserverErrorNet {
        void onError(Throwable e);
    }

    public interface ObserverErrorData {
        void onError(int code, String message);
    }

    public interface ObserverAny {
        void onError(@ERROR int error);
    }

    /**
     * Package-private, so subclasses must live in this package; the three channels exist before
     * any request can post to them.
     */
    NetDataBase(){
        netErrors = new OpenLiveData<>();
        dataErrors = new OpenLiveData<>();
        anyErrors = new OpenLiveData<>();
    }

    /**
     * 发起请求
     */
    public void request(){
        // Indirection through onRequest lets subclasses change how a request starts while reload
        // and external callers keep using request.
        onRequest();
    }

    /**
     * 发起请求
     */
    protected void onRequest(){
        // A fresh Call is built per request; an earlier call still in flight is not cancelled here
        // and may still deliver its result.
        currentRequest = onRequestCreate();
        currentRequest.enqueue(new Callback<Resp>() {
            @Override
            public void onResponse(Call<Resp> call, Response<Resp> response) {
                if (response.isSuccessful()){
                    // Business code 0 is the only success case here; RequestCall also lets code
                    // 100 through, so such a body lands in the else branch as a data error.
                    if (response.body().getCode() == 0){
                        // The value is set before ERROR_OK is posted, so an anyErrors listener
                        // already sees the new data.
                        setValue(onResponseIntercept(response.body().getData()));
                        anyErrors.setValue(ERROR_OK);
                    }else {
                        // Index 0 holds the Integer code and index 1 the filtered message;
                        // observeErrorFromData casts them back in that order, so both must change
                        // together.
                        dataErrors.setValue(new Object[]{response.body().getCode(), StringUtils.filterEmpty(response.body().getMessage())});
                        CustomToast.showShort(response.body().getMessage());
                        anyErrors.setValue(ERROR_FROM_SERVER);
                    }
                }else {
                    // A non-2xx HTTP status is reported as a network error carrying the HTTP
                    // reason phrase.
                    netErrors.setValue(new Exception(response.message()));
                    anyErrors.setValue(ERROR_FROM_NET);
                }
            }

            @Override
            public void onFailure(Call<Resp> call, Throwable t) {
                // CustomError carries the server's own message from RequestCall and is also
                // toasted; any other failure becomes the generic "seems disconnected from the
                // network, check settings" text.
                if (t instanceof RequestCall.CustomError){
                    CustomToast.showShort(t.getMessage());
                    netErrors.setValue(new Throwable(t.getMessage()));
                }else {
                    netErrors.setValue(new Throwable("似乎与网络断开了连接，请检查设置"));
                }
                anyErrors.setValue(ERROR_FROM_NET);
            }
        });
    }

    /**
     * 订阅异常
     */
    public void observeErrorFromNet(@NonNull LifecycleOwner owner, @NonNull ObserverErrorNet observer){
        netErrors.observe(owner,it-> observer.onError(it));
    }

    public void observeErrorFromData(@NonNull LifecycleOwner owner, @NonNull ObserverErrorData observer){
        dataErrors.observe(owner,it-> observer.onError((Integer) it[0],(String) it[1]));
    }

    public void observeAny(@NonNull LifecycleOwner owner, @NonNull ObserverAny observer){
        anyErrors.observe(owner,it-> observer.onError(it));
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer){
        super.observe(owner,observer);
    }

    @Override
    protected void setValue(T value){
        super.setValue(value);
    }

    protected abstract Call<Resp> onRequestCreate();

    protected T onResponseIntercept(T t) {
        return t;
    }

    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        super.removeObserver(observer);
    }

    @Override
    public void removeObservers(@NonNull LifecycleOwner owner) {
        // Besides detaching the data observer and all three error channels for this owner, this
        // cancels the last request so its callback no longer updates the channels.
        super.removeObservers(owner);
        netErrors.removeObservers(owner);
        dataErrors.removeObservers(owner);
        anyErrors.removeObservers(owner);
        //若请求本身未完成，则去结束请求本身
        if (currentRequest != null){
            currentRequest.cancel();
            currentRequest = null;
        }
    }

    public void removeObserversAfterDestroy(@NonNull LifecycleOwner owner){
        // One-shot lifecycle hook: on ON_DESTROY it clears this owner's observers, cancels the
        // request, then unregisters itself from the lifecycle.
        owner.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onDestroyed(){
                removeObservers(owner);
                owner.getLifecycle().removeObserver(this);
            }
        });
    }

    /**
     * 状态页：请求中 loading；有数据 2（分页首页为空时 1 "暂无数据"）；尚无数据时的错误 0/1 + 消息；重新加载 → reload
     */
    public void bindErrorView(@NonNull LifecycleOwner owner, @NonNull StatusLayout layout){
        bindErrorView(owner, layout, true);
    }

    /**
     * 同 bindErrorView，但空数据也显示内容
     */
    public void bindErrorViewWithoutNoData(@NonNull LifecycleOwner owner, @NonNull StatusLayout layout){
        bindErrorView(owner, layout, false);
    }

    /**
     * The reload runner shows loading before calling reload. The spinner shows at bind time only
     * when no value is stored yet. Error channels switch the page only while isEmpty holds, so a
     * failed refresh keeps the shown content.
     */
    private void bindErrorView(LifecycleOwner owner, StatusLayout layout, boolean showNoData){
        layout.setOnReloadingRunner(() -> {
            layout.loading();
            reload();
        });
        if (getValue() == null) layout.loading();
        observe(owner, it -> {
            // clear() stores null; skipping it keeps the page as it is instead of treating it as a
            // result.
            if (it == null) return;
            // With the base isEmpty this is always false, because the value just delivered is
            // non-null; only an in-package override of isEmpty can reach the no-data page.
            if (showNoData && isEmpty()) {
                layout.setStatus(StatusLayout.STATUS_NO_DATA);
                layout.setStatusMessage("暂无数据");
            } else {
                layout.setStatus(StatusLayout.STATUS_CONTENT);
            }
        });
        observeErrorFromData(owner, (code, message) -> {
            if (isEmpty()) {
                layout.setStatus(StatusLayout.STATUS_NO_DATA);
                layout.setStatusMessage(message);
            }
        });
        observeErrorFromNet(owner, e -> {
            if (isEmpty()) {
                layout.setStatus(StatusLayout.STATUS_NET_ERROR);
                layout.setStatusMessage(e.getMessage());
            }
        });
    }

    /**
     * 下拉刷新 → reload，有结果或出错时结束刷新
     */
    public void bindSmartRefreshLayout(@NonNull LifecycleOwner owner, @NonNull SmartRefreshLayout layout){
        layout.setOnRefreshListener(it -> reload());
        // finishRefresh runs on every anyErrors value, including ERROR_OK, so the refresh
        // indicator stops after success and after failure alike.
        observeAny(owner, it -> layout.finishRefresh());
    }

    /**
     * Package-private hooks: subclasses in this package may override reload and isEmpty to change
     * retry and empty-state rules.
     */
    void reload(){
        request();
    }

    boolean isEmpty(){
        return getValue() == null;
    }

    public void clear(){
        // LiveData.setValue throws IllegalStateException off the main thread; that exception is
        // caught and printed instead of propagating.
        try {
            this.setValue(null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
