// Stand-in for the short-drama content SDK (outside code): its MVP contract: a_2 is a presenter, b a
// view (what presenters of type g are attached to).
package com.bytedance.sdk.djx.core.business.base;

public interface a {
    interface a_2 {
    }

    interface b {
    }
}
