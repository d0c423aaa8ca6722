/*
 * Serializable tag with a concern id, a display name and a schema string.
 */
package com.ss.android.wenda.entity;

import java.io.Serializable;

public class TagStructEntity implements Serializable {
    public String concern_id;
    public String name;
    public String schema;
}
