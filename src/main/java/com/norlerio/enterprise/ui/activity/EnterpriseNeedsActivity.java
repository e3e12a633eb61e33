/*
 * Shows an editable form for an enterprise need and submits it, either as a new need or as an edit
 * of the need whose id comes in the Id extra. One parameter request supplies both the form fields
 * and a list of selectable organizations, and the fields' adapter writes each edit back into
 * datas. Submitting goes straight to the server when editing or when no organizations were
 * offered. Otherwise a dialog lets the user tick organizations first. On success the screen shows
 * a toast, posts OnEditNeedsEvent(true) and finishes.
 */
package com.norlerio.enterprise.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnEditNeedsEvent;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Activity;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.Person;
import com.norlerio.enterprise.ui.adapter.EditPersonDataAdapter;
import com.norlerio.enterprise.ui.adapter.SelectiveOrganizationAdapter;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.ContextDataUtils;
import com.norlerio.enterprise.utils.StringUtils;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EnterpriseNeedsActivity extends BaseActivity {

    private static final String INTENT_ID = "Id";

    private RecyclerView recyclerView;

    private TitleBar titleBar;

    private TextView tv_submit;

    private AlertDialog alertDialog;

    private AlertDialog organizationDialog;

    private EditPersonDataAdapter adapter;

    /**
     * Shared with EditPersonDataAdapter. It is always refilled in place, so the adapter keeps
     * pointing at the same list.
     */
    private List<Person.PersonMessage> datas;

    /**
     * Server-provided choices, shared with the dialog's adapter. Each entry's check flag mirrors
     * its row checkbox.
     */
    private List<Person.Organization> organizations;

    private SelectiveOrganizationAdapter selectiveOrganizationAdapter;

    /**
     * Created in initData, not where it is declared. onCreate runs initData before any click can
     * reach it.
     */
    private NetData<HashMap<String,String>> submit;

    /**
     * "0" marks a new need; otherwise this holds the Id extra of the need being edited.
     */
    private String conneed_id = "0";

    public static void startThis(Context context, String id) {
        startThis(context, false, id);
    }

    public static void startThis(Context context, boolean isNewTask, String id) {
        Intent intent = new Intent(context, EnterpriseNeedsActivity.class);
        intent.putExtra(INTENT_ID, id);
        if (isNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_needs);
        initViews();
        initDialog();
        initData();
    }

    private void initViews() {
        titleBar = findViewById(R.id.v_title);
        titleBar.showBackButton();
        recyclerView = findViewById(R.id.rv_needs);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        datas = new ArrayList<>();
        organizations = new ArrayList<>();
        adapter = new EditPersonDataAdapter(this, datas);
        recyclerView.setAdapter(adapter);

        //设置监听
        adapter.setOnTextChangeListener(new EditPersonDataAdapter.OnTextChangeListener() {
            @Override
            public void onTextChanged(int position, String text) {
                // Stores the typed text at that adapter position, so datas holds the typed values
                // when the submit request is built.
                datas.get(position).setValue(text);
            }
        });

        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(new NoDoubleClickListener(view -> {
            // A click does nothing while ContextDataUtils.hasNone(datas) is true.
            if (!ContextDataUtils.hasNone(datas)) {

                // Editing (a non-empty Id) or an empty organization list submits at once with
                // checkOrganizaion as it stands. That list is empty unless the dialog was
                // submitted before. For example, a new need with three offered organizations opens
                // the dialog instead.
                if (!StringUtils.isEmpty(getIntent().getStringExtra(INTENT_ID)) || organizations.size() <= 0) {
                    submit.request();
                } else {
                    organizationDialog.show();
                }

            }
        }));

    }

    /**
     * Filled only by the dialog's submit button and read when the submit request is built.
     */
    private List<Person.Organization> checkOrganizaion = new ArrayList<>();

    private void initDialog() {
        @SuppressLint("InflateParams") View root = LayoutInflater.from(this).inflate(R.layout.dialog_selective_organization, null);
        ImageView close = root.findViewById(R.id.iv_close);
        Button submitButton = root.findViewById(R.id.bt_submit);
        ListView listView = root.findViewById(R.id.lv_organization);
        selectiveOrganizationAdapter = new SelectiveOrganizationAdapter(this, organizations);
        listView.setAdapter(selectiveOrganizationAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // The row's ViewHolder comes from the view tag. Toggling its checkbox and copying
                // the result into organizations keeps the model in step with what is shown.
                SelectiveOrganizationAdapter.ViewHolder holder = (SelectiveOrganizationAdapter.ViewHolder) view.getTag();
                holder.checkBox.toggle();
                organizations.get(i).setIscheck(holder.checkBox.isChecked());
            }
        });

        close.setOnClickListener(new NoDoubleClickListener(view -> organizationDialog.cancel()));
        submitButton.setOnClickListener(new NoDoubleClickListener(view -> {
            // Rebuilt from scratch on each press, so an organization unticked before a retry is no
            // longer sent.
            checkOrganizaion.clear();
            for (int i = 0; i < organizations.size(); i++) {
                if (organizations.get(i).isIscheck()) {
                    // Each ticked organization is copied with only its title and sn, and its flag
                    // set to "0".
                    Person.Organization organization = new Person.Organization();
                    organization.setTitle(organizations.get(i).getTitle());
                    organization.setFlag("0");
                    organization.setSn(organizations.get(i).getSn());

                    checkOrganizaion.add(organization);
                }
            }

            // With nothing ticked, the organization list sent is empty.
            submit.request();

        }));

        organizationDialog = new AlertDialog.Builder(this).setView(root).create();

    }

    private NetData<Person> requestNeedsParam = new NetData<Person>() {
        @Override
        protected Call<ResponseBase<Person>> onRequestCreate() {
            return API.create(Activity.class).getEnquiryParam(UserHelper.getUserId(),getIntent().getStringExtra(INTENT_ID));
        }
    };

    private void initData() {

        // An empty or absent Id selects the create title and conneed_id "0"; any other value
        // selects the edit title and becomes conneed_id.
        if (StringUtils.isEmpty(getIntent().getStringExtra(INTENT_ID))){
            conneed_id = "0";
            titleBar.setTitle(R.string.enterprise_needs);
        }else{
            conneed_id = getIntent().getStringExtra(INTENT_ID);
            titleBar.setTitle(R.string.edit_enterprise_needs);
        }


        requestNeedsParam.request();

        requestNeedsParam.observe(this, person -> {
            // Both lists are cleared and refilled rather than replaced, because the two adapters
            // hold these same list objects.
            datas.clear();
            datas.addAll(person.getContext_data());
            adapter.notifyDataSetChanged();

            organizations.clear();
            organizations.addAll(person.getOrganization_data());
            selectiveOrganizationAdapter.notifyDataSetChanged();
        });

        requestNeedsParam.observeErrorFromNet(this, throwable -> CustomToast.showShort(throwable.getLocalizedMessage()));
        requestNeedsParam.observeErrorFromData(this, (statuscode, message) -> CustomToast.showShort(message));

        // onRequestCreate reads conneed_id, datas and checkOrganizaion at request time, so the
        // latest edits and selections are sent.
        submit = new NetData<HashMap<String, String>>() {
            @Override
            protected Call<ResponseBase<HashMap<String, String>>> onRequestCreate() {
                return API.create(User.class).submitNeeds(
                        UserHelper.getUserId(),
                        conneed_id,
                        ContextDataUtils.makeContextData(datas),
                        ContextDataUtils.makeOrganizationData(checkOrganizaion));
            }
        };

        submit.observe(this, stringStringHashMap -> {
            // When the key exists, the server's tip_message is shown, with the fixed success text
            // as the filterEmpty fallback. Without the key, the fixed text is shown.
            if (stringStringHashMap.containsKey("tip_message")){
                CustomToast.showShort(StringUtils.filterEmpty(""+stringStringHashMap.get("tip_message"), "需求提交成功，请耐心等待审核"));
            }else {
                CustomToast.showShort("需求提交成功，请耐心等待审核");
            }
            // OnEditNeedsEvent subscribers are told before this screen closes.
            EventBus.post(new OnEditNeedsEvent(true));
            finish();
        });

        submit.observeErrorFromData(this, (statuscode, message) -> CustomToast.showShort(message));

        submit.observeErrorFromNet(getThisActivity(), throwable ->
                CustomToast.showShort(throwable.getLocalizedMessage()));

    }
}
