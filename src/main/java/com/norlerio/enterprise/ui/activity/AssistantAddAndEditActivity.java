/*
 * Shows a form built by the server for adding or editing an assistant, and submits the filled-in
 * values. On create it requests the form for the current user and assign id, copies the returned
 * items into the datas list behind the adapter, and writes each text change back into that list by
 * position. The submit button checks the list with ContextDataUtils.hasNone, builds the payload
 * from the same list, and on success posts OnAddOrganizationSuccessEvent and closes. On error it
 * only shows the message.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnAddOrganizationSuccessEvent;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.net.core.ResponseSimple;
import com.norlerio.enterprise.net.obj.Person;
import com.norlerio.enterprise.ui.adapter.EditPersonDataAdapter;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.ContextDataUtils;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加（assignId为空）或编辑助理：表单项来自服务器，提交后通知OnAddOrganizationSuccessEvent
 */
public class AssistantAddAndEditActivity extends BaseActivity {

    private static final String INTENT_ID = "assignId";

    /**
     * Owned by the activity and shared with the adapter by reference; it is cleared and refilled
     * in place, never replaced, so the adapter always sees the same list.
     */
    private final List<Person.PersonMessage> datas = new ArrayList<>();

    public static void startThis(Context context, String assignId) {
        context.startActivity(new Intent(context, AssistantAddAndEditActivity.class).putExtra(INTENT_ID, assignId));
    }

    /**
     * Turns a missing extra into an empty string, which both requests send and which the title
     * check treats as add mode; for example, startThis(ctx, null) gets the add title.
     */
    private String assignId() {
        String id = getIntent().getStringExtra(INTENT_ID);
        return id == null ? "" : id;
    }

    /**
     * Built as a field initializer, but onRequestCreate reads the intent only when request() runs,
     * not at construction.
     */
    private final NetData<Person> netData = new NetData<Person>() {
        @Override
        protected Call<ResponseBase<Person>> onRequestCreate() {
            return API.create(User.class).getAssistantParam(UserHelper.getUserId(), assignId());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assistant_add_and_edit);
        TitleBar v_title = findViewById(R.id.v_title);
        v_title.showBackButton();
        v_title.setTitle(TextUtils.isEmpty(assignId()) ? "添加助理" : "编辑助理");
        RecyclerView rv_person_data = findViewById(R.id.rv_person_data);
        rv_person_data.setLayoutManager(new LinearLayoutManager(this));
        EditPersonDataAdapter adapter = new EditPersonDataAdapter(this, datas);
        // Each edit goes straight into the item at that position through setValue, so the list
        // already holds the user's input when submit reads it.
        adapter.setOnTextChangeListener((position, value) -> datas.get(position).setValue(value));
        rv_person_data.setAdapter(adapter);
        netData.observe(this, person -> {
            // Each delivered Person replaces the whole list, so loading again does not duplicate
            // items.
            datas.clear();
            datas.addAll(person.getContext_data());
            adapter.notifyDataSetChanged();
        });
        netData.request();
        findViewById(R.id.btn_submit).setOnClickListener(new NoDoubleClickListener(v -> {
            // If hasNone returns true, nothing is sent.
            if (ContextDataUtils.hasNone(datas)) return;
            API.create(User.class).saveAssistant(UserHelper.getUserId(), assignId(), ContextDataUtils.makeContextData(datas))
                    .enqueue(new ResponseCallback<ResponseSimple>(this) {
                        @Override
                        public void onResponseSuccess(Call<ResponseSimple> call, Response<ResponseSimple> response) {
                            CustomToast.showShort("保存成功");
                            // Posted before finish(); on error the activity stays open with the
                            // entered values, so the user can submit again.
                            EventBus.post(new OnAddOrganizationSuccessEvent());
                            finish();
                        }

                        @Override
                        public void onResponseError(Call<ResponseSimple> call, Response<ResponseSimple> response, String message) {
                            CustomToast.showShort(message);
                        }
                    });
        }));
    }
}
