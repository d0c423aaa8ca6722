/*
 * Serializable question description made of its text plus a large and a thumbnail image list.
 */
package com.ss.android.wenda.entity;

import com.ss.android.image.Image;

import java.io.Serializable;
import java.util.List;

public class QuestionDescEntity implements Serializable {
    public List<Image> large_image_list;
    public String text;
    public List<Image> thumb_image_list;
}
