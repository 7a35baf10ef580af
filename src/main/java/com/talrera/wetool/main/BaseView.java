/*
 * View contract that receives its presenter, typed by T.
 */
package com.talrera.wetool.main;

public interface BaseView<T> {
    void setPresenter(T presenter);
}
