/*
 * Contract for views that can turn a preview mode on and off.
 */
package com.talrera.wetool.poster.posterview;

public interface Preview {

    void setPreview(boolean preview);

    boolean isInPreview();
}
