/*
 * Request declarations for affairs: fetching the Person-shaped form used to add one, submitting
 * its filled fields as a JSON array in context_data, and listing the member's affairs.
 */
package com.norlerio.enterprise.net.api;

import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.core.ACT;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.KEY;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseSimple;
import com.norlerio.enterprise.net.obj.AffairInfo;
import com.norlerio.enterprise.net.obj.Person;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * 事务
 */
public interface Affair extends API.BASE {

    @ACT("OCSCF000001")
    Call<ResponseBase<Person>> getAddAffairParam(@KEY("member_id") String member_id);

    @ACT("OCSCF000002")
    Call<ResponseSimple> submitAffair(@KEY("member_id") String member_id, @KEY("context_data") JSONArray context_data);

    /**
     * Unpaged, so the whole list arrives in one ArrayList.
     */
    @ACT("OCSCF000003")
    Call<ResponseBase<ArrayList<AffairInfo>>> myAffairList(@KEY("member_id") String member_id);
}
