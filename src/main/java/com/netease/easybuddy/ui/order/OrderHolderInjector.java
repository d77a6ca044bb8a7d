/*
 * Assigns the given YunxinService to an OrderFragment's yunxinService field.
 */
package com.netease.easybuddy.ui.order;

import com.netease.easybuddy.im.YunxinService;

public final class OrderHolderInjector {

    public static void injectImClient(OrderFragment holder, YunxinService client) {
        holder.yunxinService = client;
    }

}
