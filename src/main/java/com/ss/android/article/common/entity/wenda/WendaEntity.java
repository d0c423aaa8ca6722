/*
 * Gson-mapped, Serializable model of one feed cell carrying a question, its answer and extra
 * display data. WendaEntity holds the cell's timing, type, id and cursor values, and points to a
 * Question, an Answer and a WendaExtra. WendaExtra in turn holds a WendaImage with large, medium
 * and small Image lists. Question text and pictures sit in a Content object. Channel is declared
 * here but is not referenced by the other types in this file.
 */
package com.ss.android.article.common.entity.wenda;

import com.google.gson.annotations.SerializedName;
import com.ss.android.image.Image;

import java.io.Serializable;
import java.util.List;

public class WendaEntity implements Serializable {
    public long behot_time;
    public int cell_type;
    public Answer answer;
    public Question question;
    public long id;
    public WendaExtra extra;
    public long cursor;

    public WendaEntity() {
    }

    /**
     * Each nested type is a static class, so serializing one does not need or pull in an enclosing
     * WendaEntity instance.
     */
    public static class Channel implements Serializable {
        public String category;
        public String category_id;
        public String concern_id;
        public int flags;
        public String name;
        public int type;
        public String url;
        public String web_url;

        public Channel() {
        }
    }

    public static class Content implements Serializable {
        public List<Image> PicUriList;
        public String Text;

        public Content() {
        }
    }

    public static class WendaImage implements Serializable {
        public List<Image> large_image_list;
        public List<Image> medium_image_list;
        public List<Image> small_image_list;

        public WendaImage() {
        }
    }

    public static class WendaExtra implements Serializable {
        public boolean show_answer;
        public String schema;
        public WendaImage wenda_image;

        public WendaExtra() {
        }
    }

    public static class Question implements Serializable {
        public long tag_id;
        public long group_id;
        public long user_id;
        public String uname;
        public String title;
        public int item_d;
        public String tag_name;
        public String schema;
        public long create_time;
        public int status;
        public int nice_ans_count;
        public String op_status;
        public String qid;
        public int normal_ans_count;
        public Content content;

        public Question() {
        }
    }

    public static class Answer implements Serializable {
        public String ansid;
        public long user_id;
        public String uname;
        public long create_time;
        public String qid;
        public int op_status;
        /**
         * abstract is a reserved word in Java, so the field is named abstra and the annotation
         * maps it back to the JSON key.
         */
        @SerializedName("abstract")
        public String abstra;
        public int can_comment;
        public long modify_time;
        public int digg_count;
        public int bury_count;
        public int status;
        public int display_status;
        public boolean is_digg;

        public Answer() {
        }
    }
}
