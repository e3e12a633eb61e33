/*
 * Defines the server's module ids as string constants and maps each id to a pair of string
 * resources: a short name and a list title. Both public helpers go through one private switch, so
 * a new module needs a constant and a case there. Ids 119 and 121 share the company-needs
 * resources. A null or unknown id falls back to the news pair.
 */
package com.norlerio.enterprise.net.obj;

import android.content.Context;

import androidx.annotation.StringRes;

import com.norlerio.enterprise.R;

/**
 * 模块id
 */
public final class MODE_ID {
    public static final String ACTIVITY = "108";/*活动*/
    public static final String QUESTIONNAIRE = "109";/*问卷*/
    public static final String STUDY_SPACE = "110";/*学习空间*/
    public static final String ENQUIRY = "111";/*需求调查*/
    public static final String NEWS = "112";/*新闻资讯*/
    public static final String SERVICE_INFO = "113";/*服务信息*/
    public static final String ACHIEVEMENTS = "115";/*成果*/
    public static final String PROJECT_DECLARA = "118";/*申报指南*/
    public static final String COMPANY_NEEDS_119 = "119";/*企业需求*/
    public static final String POLICY = "120";/*政策*/
    public static final String COMPANY_NEEDS = "121";/*企业需求*/
    public static final String SYSTEM_MESSAGE = "122";/*系统消息*/
    public static final String SHOW = "125";/*活动展示*/

    public static final class Util {

        /**
         * 模块名(底部标签)；未知id按新闻资讯处理，与列表页的默认一致
         */
        public static String nameString(Context context, String modeId) {
            // Looks up the name resource (slot 0) in the shared table and turns it into text with
            // the given context.
            return context.getString(res(modeId)[0]);
        }

        /**
         * 模块列表页标题；未知id按新闻资讯处理
         */
        @StringRes
        public static int titleStringRes(Context context, String modeId) {
            // Returns slot 1 as a raw resource id without resolving it, so the context argument
            // plays no part in the result.
            return res(modeId)[1];
        }

        /**
         * Builds a new two-element array on each call: slot 0 is the name resource and slot 1 the
         * title resource. A Java string switch throws on null, so null is mapped to NEWS first.
         * For example, res(null) and res("999") both return the news pair, while res("119") and
         * res("121") return the same company-needs pair.
         */
        private static int[] res(String modeId) {
            switch (modeId == null ? NEWS : modeId) {
                case ACTIVITY:
                    return new int[]{R.string.models_name_activity, R.string.models_title_activity};
                case QUESTIONNAIRE:
                    return new int[]{R.string.models_name_questionnaire, R.string.models_title_questionnaire};
                case STUDY_SPACE:
                    return new int[]{R.string.models_name_study_space, R.string.models_title_study_space};
                case ENQUIRY:
                    return new int[]{R.string.models_name_enquiry, R.string.models_title_enquiry};
                case SERVICE_INFO:
                    return new int[]{R.string.models_name_service_info, R.string.models_title_service_info};
                case ACHIEVEMENTS:
                    return new int[]{R.string.models_name_achievements, R.string.models_title_achievements};
                case PROJECT_DECLARA:
                    return new int[]{R.string.models_name_project_declara, R.string.models_title_project_declara};
                case COMPANY_NEEDS_119:
                case COMPANY_NEEDS:
                    return new int[]{R.string.models_name_company_needs, R.string.models_title_company_needs};
                case POLICY:
                    return new int[]{R.string.models_name_policy, R.string.models_title_policy};
                case SYSTEM_MESSAGE:
                    return new int[]{R.string.models_name_system_message, R.string.models_title_system_message};
                case SHOW:
                    return new int[]{R.string.models_name_show, R.string.models_title_show};
                default:
                    return new int[]{R.string.models_name_news, R.string.models_title_news};
            }
        }
    }
}
