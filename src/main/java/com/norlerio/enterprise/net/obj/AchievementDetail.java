/*
 * Model of an achievement detail reply: text fields, a favourites flag, attached files, and
 * evaluations that reuse CommentListItem. Field names follow the reply's keys as written,
 * ceated_at included, so renaming a field would stop it from being filled.
 */
package com.norlerio.enterprise.net.obj;

import java.util.ArrayList;
import java.util.List;

/**
 * 成果详情(115)
 */
public class AchievementDetail {
    private String title;
    private String type;
    private String ceated_at;
    private String data_introduction;
    private String favorites_flag;
    /**
     * Both lists start empty, so they stay non-null unless the parsed reply overwrites them.
     */
    private List<ContextFile> context_files = new ArrayList<>();
    private List<CommentListItem> context_evaluate = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getCeated_at() {
        return ceated_at;
    }

    public String getData_introduction() {
        return data_introduction;
    }

    public String getFavorites_flag() {
        return favorites_flag;
    }

    public List<ContextFile> getContext_files() {
        return context_files;
    }

    public List<CommentListItem> getContext_evaluate() {
        return context_evaluate;
    }

    /**
     * 附件
     */
    public static class ContextFile {
        private String file;
        /**
         * file_size is kept as text, not as a number.
         */
        private String file_size;
        private String file_name;

        public String getFile() {
            return file;
        }

        public String getFile_size() {
            return file_size;
        }

        public String getFile_name() {
            return file_name;
        }
    }
}
