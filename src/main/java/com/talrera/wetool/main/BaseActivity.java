package com.talrera.wetool.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import de.greenrobot.event.EventBus;

/**
 * Every screen is registered on the default EventBus while it exists, so the event handlers of
 * the subclasses are called.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Integer codes posted on EventBus (200 after a profile change, 302 and 304 from the server).
     */
    public void onEventMainThread(Integer code) {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        return (T) findViewById(id);
    }

    public void show(View... views) {
        for (View v : views) v.setVisibility(View.VISIBLE);
    }

    public void hide(View... views) {
        for (View v : views) v.setVisibility(View.GONE);
    }

    /**
     * Moves the view along the axis (0 x, 1 y) by its translation, from one offset to another.
     */
    public void showViewAnimate(View v, int axis, float from, float to) {
        ObjectAnimator.ofFloat(v, axis == 0 ? "translationX" : "translationY", from, to).start();
    }

    /**
     * Slides the view out by the distance along the axis (0 x, 1 y), then hides it.
     */
    public void hideViewAnimate(final View v, int axis, float distance) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, axis == 0 ? "translationX" : "translationY", 0, distance);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                hide(v);
            }
        });
        animator.start();
    }

    /**
     * Moves the activated state from the old tab to the new one. False when they are the same.
     */
    public boolean changeTabView(View oldTab, View newTab) {
        if (oldTab == newTab) return false;
        if (oldTab != null) oldTab.setActivated(false);
        newTab.setActivated(true);
        return true;
    }
}
