/*
 * Presenter contract with a single start method and nothing else.
 */
package com.talrera.wetool.main;

public interface BasePresenter {
    void start();
}
