// Stand-in for SmartRefreshLayout v1 (RefreshLayout): the layout handed to the refresh listener.
package com.scwang.smartrefresh.layout.api;

/**
 * The interface is empty here, so a listener cannot call finishRefresh or finishLoadMore on it as
 * it can in the library.
 */
public interface RefreshLayout {
}
