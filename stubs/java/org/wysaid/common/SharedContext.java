// Stand-in for android-gpuimage-plus' SharedContext (part of a GPU renderer, not served by any
// registry, so not rebuilt): the GL context that CGEImageHandler works in; here it holds nothing.
package org.wysaid.common;

public class SharedContext {

    public static SharedContext create() {
        return new SharedContext();
    }

    public void makeCurrent() {
    }

    public void release() {
    }
}
