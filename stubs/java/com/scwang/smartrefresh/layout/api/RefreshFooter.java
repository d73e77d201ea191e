// Stand-in for SmartRefreshLayout v1 (RefreshFooter): the view shown at the bottom while more is
// loading.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * This footer interface has only getView here. SmartRefreshLayout's footer also gets move,
 * start-animation and finish callbacks.
 */
public interface RefreshFooter {

    View getView();
}
