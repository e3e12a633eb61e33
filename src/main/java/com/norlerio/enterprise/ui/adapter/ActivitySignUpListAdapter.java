/*
 * Lists signed-up people in the shared info row: name as title, company as description and mobile
 * number in the time slot, with no image or tag.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.View;

import com.norlerio.enterprise.net.obj.PersonalData;

/**
 * 活动报名人员：姓名、单位、电话
 */
public class ActivitySignUpListAdapter extends InfoRowAdapter<PersonalData> {
    public ActivitySignUpListAdapter(Context context) {
    }

    @Override
    void onBindRow(View row, PersonalData item) {
        bindRow(row, null, item.getName(), null, item.getCompany(), item.getMobile());
    }
}
