// Stand-in for SmartRefreshLayout 1.x (api.RefreshLayout): only the members this app calls.
package com.scwang.smartrefresh.layout.api;

/**
 * The layout handed to refresh and load-more callbacks. The app calls nothing through it.
 */
public interface RefreshLayout {
}
