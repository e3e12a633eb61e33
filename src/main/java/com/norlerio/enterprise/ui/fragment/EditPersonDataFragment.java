/*
 * Loads the user's person data as a list of fields, shows them in an editable list and submits all
 * fields with one button. The shared datas list is filled by the netData observer, changed in
 * place by the adapter's text callback, and sent as a whole by startEditing's submit handler.
 * Editing starts at once when the view is built. During a submit, editing and the button are
 * locked. Success hides the button and goes back; failure shows the message and offers "重新编辑",
 * which calls startEditing again.
 */
package com.norlerio.enterprise.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseFragment;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ProgressCall;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.Person;
import com.norlerio.enterprise.ui.adapter.EditPersonDataAdapter;
import com.norlerio.enterprise.utils.ContextDataUtils;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

public class EditPersonDataFragment extends BaseFragment {

    private NetData<Person> netData;

    private RecyclerView recyclerView;
    EditPersonDataAdapter editPersonDataAdapter;
    /**
     * The same list instance is handed to the adapter, so in-place changes here are what the
     * adapter shows; replacing the instance would cut that link.
     */
    private List<Person.PersonMessage> datas;
    TextView btn_submit;

    public EditPersonDataFragment() {
        // Required empty public constructor
    }

    /**
     * 使用此工厂方法创建此Fragment的新实例.
     * @return A new instance of fragment EditPersonDataFragment.
     */
    public static EditPersonDataFragment newInstance() {
        return new EditPersonDataFragment();
    }

    @Override
    protected void onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_edit_persondata);
        initView();
        initData();
    }

    private void initView(){
        recyclerView = findViewById(R.id.rv_person_data);
        btn_submit = findViewById(R.id.btn_submit);

        datas = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Created read-only, then made editable at once by the startEditing call at the end of
        // initView.
        editPersonDataAdapter = new EditPersonDataAdapter(getActivity(), datas).setEditable(false);
        recyclerView.setAdapter(editPersonDataAdapter);


        editPersonDataAdapter.setOnTextChangeListener(new EditPersonDataAdapter.OnTextChangeListener() {
            @Override
            public void onTextChanged(int position, String s) {
                // Writes each edit back into the shared list by adapter position.
                datas.get(position).setValue(s);
            }
        });

        editPersonDataAdapter.setOnSelectImageListener(new EditPersonDataAdapter.OnSelectImageListener() {
            @Override
            public void onSelectImage(View v, int position) {
            }
        });
        //设置初始按钮状态
        btn_submit.setVisibility(View.GONE);

        startEditing();

    }

    /**
     * 开始编辑,修改btn_submit及adapter状态
     */
    public void startEditing(){
        // Each call replaces the button's click listener, so calling it again after a failure
        // restores the submit behaviour.
        btn_submit.setVisibility(View.VISIBLE);

        editPersonDataAdapter.setEditable(true);
        editPersonDataAdapter.notifyDataSetChanged();

        btn_submit.setText("确认");
        btn_submit.setEnabled(true);
        btn_submit.setOnClickListener(l->{
            // A tap submits only when ContextDataUtils.hasNone(datas) is false; otherwise it does
            // nothing.
            if(!ContextDataUtils.hasNone(datas)){
                // Editing and the button are locked while the request runs, so a second tap cannot
                // submit again.
                editPersonDataAdapter.setEditable(false);
                editPersonDataAdapter.notifyDataSetChanged();

                btn_submit.setText("正在提交...");
                btn_submit.setEnabled(false);

                API.create(User.class).updatePersonData(
                        UserHelper.getUserId(),
                        ContextDataUtils.makeContextData(datas)
                ).enqueue(new ProgressCall<ResponseBase>(EditPersonDataFragment.this){
                    @Override
                    public void onSuccess(int code, String message, ResponseBase data) {
                        btn_submit.setVisibility(View.GONE);
                        // Leaves this screen once the update succeeds.
                        onBackPressed();
                    }

                    @Override
                    public void onFail(int code, String message) {
                        CustomToast.showShort(message);
                        //还原
                        btn_submit.setVisibility(View.VISIBLE);
                        // After a failure the fields stay read-only until "重新编辑" is tapped.
                        editPersonDataAdapter.setEditable(false);
                        editPersonDataAdapter.notifyDataSetChanged();
                        btn_submit.setText("重新编辑");
                        btn_submit.setEnabled(true);
                        btn_submit.setOnClickListener(l->{
                            startEditing();
                        });
                    }
                });
            }
        });
    }

    private void initData(){
        // Created after initView, so the adapter and datas list already exist when the observer
        // first runs.
        netData = new NetData<Person>() {
            @Override
            protected Call<ResponseBase<Person>> onRequestCreate() {
                return API.create(User.class).getPersonData(UserHelper.getUserId());
            }
        };
        netData.observe(this, person->{
            // The list contents are replaced in place, keeping the instance the adapter holds.
            datas.clear();
            datas.addAll(person.getContext_data());
            editPersonDataAdapter.notifyDataSetChanged();
        });
        // Server-side errors show the server's message, and network failures show the exception's
        // message.
        netData.observeErrorFromData(this, (code, message) -> {
            CustomToast.showShort(message);
        });
        netData.observeErrorFromNet(this, exception -> {
            CustomToast.showShort(exception.getMessage());
        });
        netData.request();
    }
}
