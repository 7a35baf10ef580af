/*
 * Implements BasePresenter with a start method that does nothing.
 */
package com.talrera.wetool.home;

import com.talrera.wetool.main.BasePresenter;

public class HomePresenter implements BasePresenter {

    @Override
    public void start() {
    }
}
