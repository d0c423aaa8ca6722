/*
 * Serializable holder for an answer abstract's text plus its large and thumbnail image lists.
 */
package com.ss.android.wenda.entity;

import com.ss.android.image.Image;

import java.io.Serializable;
import java.util.List;

public class AbstractEntity implements Serializable {
    public List<Image> large_image_list;
    public String text;
    public List<Image> thumb_image_list;
}
