/*
 * Shows one enquiry's details, loaded by the id in the Id extra, and lets a logged-in user request
 * the enquiry's contact details. onCreate finds the views, builds a contact dialog, then wires the
 * requests and their observers. The detail response fills the title bar's favourite state, the
 * content header, the HTML body and the checker bar. It also fills the dialog's contact fields
 * ahead of time. Pressing the bottom button sends the contact request, and its success only shows
 * that prepared dialog. A successful login reloads the detail.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.norlerio.android.framework.utils.StringUtils;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnLoginEvent;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseSimple;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.net.obj.DataStylePic;
import com.norlerio.enterprise.net.obj.EnquiryDetail;
import com.norlerio.enterprise.ui.view.BottomCheckerBar;
import com.norlerio.enterprise.ui.view.HtmlTextView;
import com.norlerio.enterprise.ui.view.TitleBarWithShareAndFav;
import com.norlerio.enterprise.ui.view.item.EnquiryItemView;
import com.norlerio.enterprise.utils.DialogUtils;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.ArrayList;

public class EnquiryDetailActivity extends BaseActivity {

    /**
     * Extra key shared by both startThis overloads and every request below, each of which reads
     * the id back through getIntent().
     */
    private static final String INTENT_ID = "Id";

    private TitleBarWithShareAndFav v_title;

    private EnquiryItemView v_content;

    private ConstraintLayout v_root_container;

    private BottomCheckerBar v_checkerBar;

    private Button v_commentBottomBar;

    /**
     * Built once in initDialog. Its contact TextViews are filled by the detail response, and it is
     * shown only when the contact request succeeds.
     */
    private AlertDialog mDialog;

    private TextView tv_national;

    private TextView tv_connect_member;

    private TextView tv_connect_tel;

    private TextView tv_connect_email;

    public static void startThis(Context context, String id) {
        // Same as the overload below with isNewTask false.
        startThis(context, false, id);
    }

    /**
     * With isNewTask set, the intent gets FLAG_ACTIVITY_NEW_TASK, which is what allows starting
     * it from a non-Activity context.
     */
    public static void startThis(Context context, boolean isNewTask, String id) {
        Intent it = new Intent(context, EnquiryDetailActivity.class).putExtra(INTENT_ID, id);
        if (isNewTask) {
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_detail);
        // Order matters: initData registers observers that write into views found here and into
        // dialog fields created by initDialog, so both must exist first.
        initViews();
        initDialog();
        initData();
    }

    private void initViews() {
        v_checkerBar = findViewById(R.id.v_checkerBar);
        v_commentBottomBar = findViewById(R.id.v_commentBottomBar);
        v_title = findViewById(R.id.v_title);
        v_title.showBackButton();
        v_content = findViewById(R.id.v_content);
        v_root_container = findViewById(R.id.v_root_container);
    }

    private void initDialog() {
        // Inflated without a parent, so the dialog layout alone shapes the root. The four contact
        // fields are kept for the detail observer to fill.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_enquiry_connect, null);
        tv_national = root.findViewById(R.id.tv_national);
        tv_connect_member = root.findViewById(R.id.tv_connect_member);
        tv_connect_tel = root.findViewById(R.id.tv_connect_tel);
        tv_connect_email = root.findViewById(R.id.tv_connect_email);
        mDialog = new AlertDialog.Builder(this).create();
        mDialog.setView(root);
        // A BitmapDrawable with no bitmap replaces the window's default background, leaving only
        // what the dialog layout draws.
        mDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        mDialog.setCancelable(true);
        // WRAP_CONTENT lets the height follow the content.
        DialogUtils.setWidthHeight(this, mDialog, 300, ViewGroup.LayoutParams.WRAP_CONTENT, root);
    }

    /**
     * onRequestCreate runs on each request(), so the user id is read afresh; a reload after login
     * builds the call with the new id. The id goes through filterEmpty with a null fallback.
     */
    private NetData<EnquiryDetail> detailNetData = new NetData<EnquiryDetail>(){
        @Override
        protected Call<ResponseBase<EnquiryDetail>> onRequestCreate() {
            return API.create(Init.class)
                    .enquiryDetail("111",
                            StringUtils.filterEmpty(UserHelper.getUserId(),null),
                            getIntent().getStringExtra(INTENT_ID));
        }
    };

    /**
     * Takes the same arguments as the detail request but calls getEnquiryConnect. Its success only
     * opens the dialog already filled from the detail.
     */
    private NetData<ResponseSimple> submit = new NetData<ResponseSimple>(){
        @Override
        protected Call<ResponseBase<ResponseSimple>> onRequestCreate() {
            return API.create(Init.class)
                    .getEnquiryConnect("111",
                            StringUtils.filterEmpty(UserHelper.getUserId(),null),
                            getIntent().getStringExtra(INTENT_ID));
        }
    };

    private void initData() {
        detailNetData.request();
        v_checkerBar.init("111", getIntent().getStringExtra(INTENT_ID));
        // The favourite call sends "0" when isFav is true and "1" otherwise; for example, isFav
        // false sends "1". The share entity gets the same literal, user id and enquiry id.
        v_title.initFav(this, isFav -> API.create(Common.class)
                .collection("111", UserHelper.getUserId(), getIntent().getStringExtra(INTENT_ID), isFav ? "0" : "1"))
                .initShareEntity("111", UserHelper.getUserId(), getIntent().getStringExtra(INTENT_ID), this);

        v_commentBottomBar.setOnClickListener(view -> {
            // A logged-out user is sent to login instead. The login handler below then reloads the
            // detail for that user.
            if (UserHelper.hasLogin()) {
                submit.request();
            } else {
                LoginActivity.startThis(EnquiryDetailActivity.this);
            }
        });


        EventBus.register(this, new Subscribe(){
            @com.squareup.otto.Subscribe
            public void onLogin(OnLoginEvent onLoginEvent){
               // Only a successful login reloads; a failed one leaves the shown detail as it is.
               if (onLoginEvent.isSuccess()){
                   detailNetData.request();
               }
            }
        });

        submit.observe(this, responseSimple -> {
            mDialog.show();
        });
        submit.observeErrorFromData(this, (statuscode, message) -> {
            // Status 100 opens OpenMemberActivity with the same literal as the requests. Every
            // other data error is shown as a toast with the server's message.
            if (statuscode == 100) {
                OpenMemberActivity.startThis(this, "111");
            } else {
                CustomToast.showShort(message);
            }
        });

        detailNetData.observe(this, enquiryDetail -> {
            // A favorites_flag of "0" is shown as favourited, the same value the favourite call
            // sends when isFav is true.
            v_title.setDefaultFav("0".equals(enquiryDetail.getFavorites_flag()));
            tv_national.setText(enquiryDetail.getNational());
            tv_connect_member.setText(enquiryDetail.getConnect_member());
            tv_connect_tel.setText(enquiryDetail.getConnect_tel());
            tv_connect_email.setText(enquiryDetail.getConnect_email());

            // The header's picture list holds exactly one entry, the national flag URL.
            ArrayList<DataStylePic> dataStylePic = new ArrayList<>();
            DataStylePic stylePic = new DataStylePic();
            stylePic.setPic_url(enquiryDetail.getNational_flag());
            dataStylePic.add(stylePic);

            ContextDataInfo contextDataInfo = new ContextDataInfo();
            contextDataInfo.setData_title(enquiryDetail.getTitle());
            contextDataInfo.setData_time(enquiryDetail.getCeated_at());
            contextDataInfo.setData_introduction(enquiryDetail.getData_introduction());
            contextDataInfo.setData_type_name(enquiryDetail.getType());
            // The nation is used twice: as the header's source text and in the dialog's national
            // field above.
            contextDataInfo.setData_source(enquiryDetail.getNational());
            contextDataInfo.setData_style_pic(dataStylePic);

            v_content.setItemData(contextDataInfo);
            // Clicks on the header are turned off on this screen.
            v_content.setContentClickable(false);

            // Only the first context_data entry is read. An empty context shows placeholder HTML
            // at once. Otherwise API.getTXT is called with that value, and an empty response falls
            // back to the same placeholder.
            if (StringUtils.isEmpty(enquiryDetail.getContext_data().get(0).getContext())){
                ((HtmlTextView) findViewById(R.id.tv_activity_show_detail)).setHtml("<center>暂无详情</center>");
            }else{
                API.getTXT(enquiryDetail.getContext_data().get(0).getContext(),
                        response -> ((HtmlTextView)findViewById(R.id.tv_activity_show_detail))
                                .setHtml(StringUtils
                                        .filterEmpty(response,"<center>暂无详情</center>")));
            }

            // Runs after the content is set, handing check_flag and the bottom comment button to
            // the checker bar.
            v_checkerBar.setStatus(enquiryDetail.getCheck_flag(), v_commentBottomBar);
        });

    }
}
