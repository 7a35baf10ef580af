// Stand-in for SmartRefreshLayout 1.0's RefreshLayout (not served by any registry).
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Declares far fewer methods than the library's interface.
 */
public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener);

    boolean autoRefresh(int delayed);

    boolean isRefreshing();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadmore();
}
