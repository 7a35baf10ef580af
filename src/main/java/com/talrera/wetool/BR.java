/*
 * Assigns integer ids to binding variable names; ArrowOptFragBinding.setVariable accepts 4, the id
 * of item, for its Arrow.
 */
package com.talrera.wetool;

public class BR {
    public static final int _all = 0;

    public static final int action = 1;

    public static final int editMode = 2;

    public static final int isTabShow = 3;

    public static final int item = 4;

    public static final int loaded = 5;

    public static final int selected = 6;

    public static final int title = 7;

    public static final int vipService = 8;
}
