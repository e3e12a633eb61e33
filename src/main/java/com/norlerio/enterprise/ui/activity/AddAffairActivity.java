/*
 * Builds a submission form whose fields are defined by the server. initData requests the field
 * list for the current user and copies it into datas, which EditPersonDataAdapter renders. Each
 * edit comes back through the adapter's text-change callback and is written into the same datas
 * entries, so datas is the state shared by display, validation and submission. On submit, hasEmpty
 * checks every field and makeContextData turns them into JSON. A successful response then posts
 * OnAddAffairEvent and closes the screen. initView must run before initData, because the observer
 * fills datas and refreshes the adapter that initView creates.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnAddAffairEvent;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Affair;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.net.core.ResponseSimple;
import com.norlerio.enterprise.net.obj.Person;
import com.norlerio.enterprise.ui.adapter.EditPersonDataAdapter;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddAffairActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private List<Person.PersonMessage> datas;
    private EditPersonDataAdapter editPersonDataAdapter;
    private NetData<Person> netData;

    private static final String SELECT_TIME = "selectTime";
    private boolean isStart;

    /**
     * A user who is not logged in goes to the login screen instead, since both the field request
     * and the submit use the user id.
     */
    public static void startThis(Context context) {
        if (!UserHelper.hasLogin()) {
            LoginActivity.startThis(context);
            return;
        }
        context.startActivity(new Intent(context, AddAffairActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_affair);
        initView();
        initData();
    }

    private void initData() {
        // Only the request is supplied here, and the result and errors reach the observers
        // registered below.
        netData = new NetData<Person>() {
            @Override
            protected Call<ResponseBase<Person>> onRequestCreate() {
                return API.create(Affair.class).getAddAffairParam(UserHelper.getUserId());
            }
        };
        // The list is changed in place, not reassigned, because the adapter was built with this
        // list and the text listener indexes into it.
        netData.observe(this, person -> {
            datas.clear();
            datas.addAll(person.getContext_data());
            editPersonDataAdapter.notifyDataSetChanged();
        });
        // Network failures show the exception message, while errors reported in the response data
        // show the server's message.
        netData.observeErrorFromNet(this, e -> CustomToast.showShort(e.getMessage()));
        netData.observeErrorFromData(this, (code, msg) -> CustomToast.showShort(msg));
        // Without a login no request is made, so the form stays empty.
        if (UserHelper.hasLogin()) {
            netData.request();
        } else {
            CustomToast.showShort("请先登录");
        }
    }

    private void initView() {
        titleBar = findViewById(R.id.v_title);
        titleBar.showBackButton();
        findViewById(R.id.btn_submit).setOnClickListener(this);

        recyclerView = findViewById(R.id.rv_person_data);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);//创建布局管理
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置为垂直布局，这也是默认的
        recyclerView.setLayoutManager(mLayoutManager);//设置布局管理器
        datas = new ArrayList<>();
        editPersonDataAdapter = new EditPersonDataAdapter(this, datas);
        recyclerView.setAdapter(editPersonDataAdapter);//设置Adapter
        // position indexes datas directly, and the typed value is stored on that
        // Person.PersonMessage so submission picks it up.
        editPersonDataAdapter.setOnTextChangeListener(new EditPersonDataAdapter.OnTextChangeListener() {
            @Override
            public void onTextChanged(int position, String value) {
                datas.get(position).setValue(value);
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            // A missing value stops submission before any network call.
            if (hasEmpty()) return;
            if (UserHelper.hasLogin()) {
                API.create(Affair.class).submitAffair(UserHelper.getUserId(), makeContextData()).enqueue(new ResponseCallback<ResponseSimple>(this) {
                    @Override
                    public void onResponseSuccess(Call<ResponseSimple> call, Response<ResponseSimple> response) {
                        // Even in the success callback isSuccessful() is checked, and when it is
                        // false the response message is shown instead.
                        if (response.isSuccessful()) {
                            CustomToast.showShort("提交成功");
                            // The event is posted with true before finish(), so subscribers hear
                            // of it while this screen still exists.
                            EventBus.post(new OnAddAffairEvent(true));
                            finish();
                        } else {
                            CustomToast.showShort(response.message());
                        }
                    }

                    @Override
                    public void onResponseError(Call<ResponseSimple> call, Response<ResponseSimple> response, String errorMsg) {
                        CustomToast.showShort(errorMsg);
                    }
                });
            } else {
                CustomToast.showShort("请先登录");
            }
        }
    }

    /**
     * Walks from last to first and shows a toast for every field whose value is null or "". For
     * example, with fields A and B both empty it shows B's toast and then A's. It returns true if
     * any field was empty, and false for an empty list, so a form with no fields submits [].
     */
    private boolean hasEmpty() {
        boolean hasEmpty = false;
        for (int i = datas.size() - 1; i >= 0; i--) {
            if (TextUtils.isEmpty(datas.get(i).getValue())) {
                CustomToast.showShort(String.format("请输入%s", datas.get(i).getName()));
                hasEmpty = true;
            }
        }
        return hasEmpty;
    }

    /**
     * Keeps list order and adds one {name, field, value} object per field. If a put throws
     * JSONException, the stack trace is printed, that entry is left out and the others are still
     * sent.
     */
    private JSONArray makeContextData() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < datas.size(); i++) {
            JSONObject object = new JSONObject();
            try {
                object.put("name", datas.get(i).getName());
                object.put("field", datas.get(i).getField());
                object.put("value", datas.get(i).getValue());
                jsonArray.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }
}
