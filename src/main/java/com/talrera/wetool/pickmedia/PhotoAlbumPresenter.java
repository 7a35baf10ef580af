/*
 * Meets the presenter contract with a start method that does nothing.
 */
package com.talrera.wetool.pickmedia;

import com.talrera.wetool.main.BasePresenter;

public class PhotoAlbumPresenter implements BasePresenter {

    @Override
    public void start() {
    }
}
