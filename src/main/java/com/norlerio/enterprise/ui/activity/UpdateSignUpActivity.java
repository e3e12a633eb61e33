/*
 * Lets the user edit the field values of an existing sign-up and submit them. The caller passes
 * the record and its field list through the intent. initView creates the list that the adapter
 * shows and edits, and initData fills it, so initView must run first. Each text change writes into
 * the matching list entry. Submit checks required fields, turns the list into a JSON array and
 * sends it with the record's data id. On success it posts OnUpdateSignUpEvent(true) and closes;
 * otherwise it shows the error in a toast.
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
import com.norlerio.enterprise.event.OnUpdateSignUpEvent;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.net.core.ResponseSimple;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.net.obj.Person;
import com.norlerio.enterprise.ui.adapter.EditPersonDataAdapter;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateSignUpActivity extends BaseActivity {
    private static final String INTENT_ID = "signUpId";
    private static final String INTENT_MESSAGE = "signMessage";
    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private EditPersonDataAdapter editPersonDataAdapter;
    /**
     * Same instance the adapter holds, so values written here by position are what makeContextData
     * later sends.
     */
    private List<Person.PersonMessage> datas;
    private ContextDataInfo contextDataInfo;
    
    /**
     * obj is read back as a Parcelable and dataList as an ArrayList, so callers need to pass a
     * Parcelable record and an ArrayList.
     */
    public static void startThis(Context context, ContextDataInfo obj, List<Person.PersonMessage> dataList) {
        Intent intent = new Intent(context, UpdateSignUpActivity.class);
        intent.putExtra(INTENT_ID, obj).putExtra(INTENT_MESSAGE, (Serializable) dataList);
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_sign);
        initView();
        initData();
    }
    
    private void initData() {
        // Adds into the list created in initView instead of replacing it, since the adapter holds
        // that instance.
        datas.addAll((ArrayList<Person.PersonMessage>) getIntent().getSerializableExtra(INTENT_MESSAGE));
        editPersonDataAdapter.notifyDataSetChanged();
        contextDataInfo = getIntent().getParcelableExtra(INTENT_ID);
    }
    
    private void initView() {
        titleBar = findViewById(R.id.v_title);
        titleBar.showBackButton();
        recyclerView = findViewById(R.id.rv_update_sign_up);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        datas = new ArrayList<>();
        editPersonDataAdapter = new EditPersonDataAdapter(this, datas);
        recyclerView.setAdapter(editPersonDataAdapter);
        editPersonDataAdapter.setOnTextChangeListener(new EditPersonDataAdapter.OnTextChangeListener() {
            @Override
            public void onTextChanged(int position, String value) {
                // position indexes datas directly, which matches the adapter because both use the
                // same list.
                datas.get(position).setValue(value);
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update();
            }
        });
    }
    
    private void update() {
        // The request is not sent while any required field is empty; the toast naming it is shown
        // inside hasNone.
        if (hasNone()) return;
        API.create(User.class).updateSignUp(UserHelper.getUserId(), "108", contextDataInfo.getData_id(), makeContextData())
                .enqueue(new ResponseCallback<ResponseSimple>(this) {
            @Override
            public void onResponseSuccess(Call<ResponseSimple> call, Response<ResponseSimple> response) {
                // A success callback can still carry an unsuccessful result; its message is then
                // shown and the screen stays open.
                if (response.isSuccessful()) {
                    CustomToast.showShort("修改成功");
                    EventBus.post(new OnUpdateSignUpEvent(true));
                    finish();
                } else {
                    CustomToast.showShort(response.message());
                }
            }
            
            @Override
            public void onResponseError(Call<ResponseSimple> call, Response<ResponseSimple> response, String msg) {
                CustomToast.showShort(msg);
            }
        });
    }
    
    /**
     * One object per entry with name, field and value. For example, two entries give an array of
     * two such objects and an empty list gives an empty array. An entry whose put throws is left
     * out.
     */
    private JSONArray makeContextData() {
        JSONArray objects = new JSONArray();
        for (int i = 0; i < datas.size(); i++) {
            JSONObject object = new JSONObject();
            try {
                object.put("name", datas.get(i).getName());
                object.put("field", datas.get(i).getField());
                object.put("value", datas.get(i).getValue());
                objects.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return objects;
    }
    
    private boolean hasNone() {
        boolean hasEmpty = false;
        for (int i = 0; i < datas.size(); i++) {
            // A field is required when needflag equals 1, and a null or empty value counts as
            // missing. Only the first missing field is reported before the loop stops; an empty
            // list passes.
            if (datas.get(i).getNeedflag() == 1 && TextUtils.isEmpty(datas.get(i).getValue())) {
                CustomToast.showShort(String.format("请完善%s", datas.get(i).getName()));
                hasEmpty = true;
                break;
            }
        }
        return hasEmpty;
    }
}
