/*
 * Models a form whose fields come from the server, plus organizations the user can tick to be
 * notified. Each PersonMessage holds a label, the field key to submit, a type, a required flag, a
 * separator style and optional choices as Option pairs. Its value is the only field the client
 * sets while the user edits. AssistantAddAndEditActivity loads such a list, writes each edit back
 * with setValue and passes the list to ContextDataUtils to build the submission. PersonMessage and
 * Option are Serializable, so they can be written into an Intent or Bundle; Organization is not.
 */
package com.norlerio.enterprise.net.obj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态表单：表单项 + 可通知的机构
 */
public class Person {
    private List<PersonMessage> context_data = new ArrayList<>();
    private List<Organization> organization_data = new ArrayList<>();

    public List<PersonMessage> getContext_data() {
        return context_data;
    }

    public List<Organization> getOrganization_data() {
        return organization_data;
    }

    /**
     * 表单项：name 标题，field 提交字段，type 见PersonDataType，needflag 1 = 必填，split_flag 0/1 分隔线样式，data 选项
     */
    public static class PersonMessage implements Serializable {
        private String name;
        private String field;
        /**
         * Written through setValue as the user types; AssistantAddAndEditActivity updates it by
         * list position.
         */
        private String value;
        private int type;
        private int needflag;
        private int split_flag;
        /**
         * Has no initializer, so it may be null for item types that have no choices.
         */
        private List<Option> data;

        public String getName() {
            return name;
        }

        public String getField() {
            return field;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getType() {
            return type;
        }

        public int getNeedflag() {
            return needflag;
        }

        public int getSplit_flag() {
            return split_flag;
        }

        public List<Option> getData() {
            return data;
        }
    }

    /**
     * 选择项：title 显示，value 提交值
     */
    public static class Option implements Serializable {
        private String title;
        private String value;

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }
    }

    public static class Organization {
        /**
         * Holds the tick state on the client. All four fields have setters, so entries can be
         * changed in place.
         */
        private boolean ischeck;
        private String title;
        private String sn;
        private String flag;

        public boolean isIscheck() {
            return ischeck;
        }

        public void setIscheck(boolean ischeck) {
            this.ischeck = ischeck;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }
}
