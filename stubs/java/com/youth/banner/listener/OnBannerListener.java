// Stand-in for Banner 1.4's OnBannerListener (not served by any registry).
package com.youth.banner.listener;

public interface OnBannerListener {

    /** position is the index into the list given to Banner.setImages. */
    void OnBannerClick(int position);
}
