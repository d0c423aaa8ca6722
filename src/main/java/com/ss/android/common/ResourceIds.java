/*
 * Holds integer arrays and index positions used to read styled view attributes. The
 * MaxSizeLinearLayout, ImageView and PriorityLinearLayout entries are copied from the generated R
 * class of the criticism package when this class initialises. The INDEX_ values are plain
 * literals.
 */
package com.ss.android.common;

public final class ResourceIds
{
  /**
   * These arrays hold literal values fixed here, so they do not follow changes in the generated
   * resource table.
   */
  public static final int[] ATTRS_A = { 2130771974 };
  public static final int[] ATTRS_C = { 2130772035, 2130772036 };
  public static final int[] ATTRS_F = { 2130772041, 2130772042, 2130772043, 2130772044 };
  public static final int[] ATTRS_K = { 2130772047, 2130772048, 2130772049, 2130772050 };
  /**
   * Holds 19 entries, so valid positions in it run from 0 to 18.
   */
  public static final int[] ATTRS_P = { 2130772052, 2130772053, 2130772054, 2130772055, 2130772056, 2130772057, 2130772058, 2130772059, 2130772060, 2130772061, 2130772062, 2130772063, 2130772064, 2130772065, 2130772066, 2130772067, 2130772068, 2130772069, 2130772070 };
  /** The attributes of MaxSizeLinearLayout (declare-styleable MaxSizeLinearLayout: maxWidth, maxHeight). */
  public static final int[] MAX_SIZE_LINEAR_LAYOUT_ATTRS = com.ss.android.essay.criticism.R.styleable.MaxSizeLinearLayout;
  /**
   * Positions inside MAX_SIZE_LINEAR_LAYOUT_ATTRS, in the form used to read a TypedArray returned
   * by obtainStyledAttributes with that array.
   */
  public static final int MAX_SIZE_LINEAR_LAYOUT_MAX_WIDTH = com.ss.android.essay.criticism.R.styleable.MaxSizeLinearLayout_maxWidth;
  public static final int MAX_SIZE_LINEAR_LAYOUT_MAX_HEIGHT = com.ss.android.essay.criticism.R.styleable.MaxSizeLinearLayout_maxHeight;
  /** The src attribute of the vector-aware image view (declare-styleable ImageView: src). */
  public static final int[] IMAGE_VIEW_ATTRS = com.ss.android.essay.criticism.R.styleable.ImageView;
  /**
   * Position of the src entry inside IMAGE_VIEW_ATTRS.
   */
  public static final int IMAGE_VIEW_DRAWABLE = com.ss.android.essay.criticism.R.styleable.ImageView_android_src;
  /** The attributes of PriorityLinearLayout (declare-styleable PriorityLinearLayout). */
  public static final int[] PRIORITY_LINEAR_LAYOUT_ATTRS = com.ss.android.essay.criticism.R.styleable.PriorityLinearLayout;
  /**
   * The four PriorityLinearLayout positions are read from R when this class loads, so they follow
   * that generated table rather than literals.
   */
  public static final int PRIORITY_LINEAR_LAYOUT_HORIZONTAL_PRIORITY = com.ss.android.essay.criticism.R.styleable.PriorityLinearLayout_horizontalPriority;
  public static final int PRIORITY_LINEAR_LAYOUT_VERTICAL_PRIORITY = com.ss.android.essay.criticism.R.styleable.PriorityLinearLayout_verticalPriority;
  public static final int PRIORITY_LINEAR_LAYOUT_ALIGN_TOP = com.ss.android.essay.criticism.R.styleable.PriorityLinearLayout_alignTop;
  public static final int PRIORITY_LINEAR_LAYOUT_ALIGN_BOTTOM = com.ss.android.essay.criticism.R.styleable.PriorityLinearLayout_alignBottom;
  /**
   * Each of these is a compile-time constant, so the compiler inlines it into callers. Code that
   * uses one must be recompiled after a change here.
   */
  public static final int INDEX_A = 2;
  public static final int INDEX_B = 14;
  public static final int INDEX_C = 4;
  public static final int INDEX_D = 9;
  public static final int INDEX_E = 0;
  public static final int INDEX_F = 15;
  public static final int INDEX_G = 13;
  public static final int INDEX_H = 11;
  /**
   * Values repeat here: 0 is shared by INDEX_SMALL_B, INDEX_SMALL_E, INDEX_SMALL_I and
   * INDEX_SMALL_O. No INDEX_SMALL value can therefore act as a unique key.
   */
  public static final int INDEX_SMALL_B = 0;
  public static final int INDEX_SMALL_D = 1;
  public static final int INDEX_SMALL_E = 0;
  public static final int INDEX_SMALL_G = 2;
  public static final int INDEX_SMALL_H = 3;
  public static final int INDEX_SMALL_I = 0;
  public static final int INDEX_SMALL_J = 1;
  public static final int INDEX_SMALL_L = 3;
  public static final int INDEX_SMALL_M = 2;
  public static final int INDEX_SMALL_N = 1;
  public static final int INDEX_SMALL_O = 0;
  public static final int INDEX_SMALL_Q = 16;
  public static final int INDEX_SMALL_R = 12;
  public static final int INDEX_SMALL_S = 6;
  public static final int INDEX_SMALL_T = 18;
  public static final int INDEX_SMALL_U = 8;
  public static final int INDEX_SMALL_V = 7;
  public static final int INDEX_SMALL_W = 17;
  public static final int INDEX_SMALL_X = 1;
  public static final int INDEX_SMALL_Y = 3;
  public static final int INDEX_SMALL_Z = 10;

  /**
   * Runs once at class initialisation, after the field initialisers above, following their order
   * in the source.
   */
  static
  {
    (new int[1])[0] = 2130771976;
    (new int[1])[0] = 2130772033;
    (new int[1])[0] = 2130772071;
    int[] trailingAttrs = new int[3];
    trailingAttrs[0] = 2130772082;
    trailingAttrs[1] = 2130772083;
    trailingAttrs[2] = 2130772084;
    int[] extraAttrs = new int[3];
    extraAttrs[0] = 2130772085;
    extraAttrs[1] = 2130772086;
    extraAttrs[2] = 2130772087;
  }
}
