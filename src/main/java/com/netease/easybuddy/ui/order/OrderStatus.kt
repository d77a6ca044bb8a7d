/*
 * Holds two lookup tables keyed by the same integer order status codes: one gives the Chinese
 * label to display, the other a boolean flag for that code. Both are filled once, in the
 * companion's init block, the first time the companion is used. Both cover the same 23 codes: 4,
 * and 25 through 46. Any other code gives null from either map.
 */
package com.netease.easybuddy.ui.order

class OrderStatus {
    companion object {
        /**
         * Several codes share a label. For example, 28 through 31 all read 待服务, so a label cannot
         * be turned back into a single code.
         */
        val orderStatusMap = HashMap<Int, String>()
        /**
         * Codes labelled 待接单, 待服务, 进行中 or 申请退款中 map to false, and every other listed code maps to
         * true.
         */
        val showStatusMap = HashMap<Int, Boolean>()

        //订单状态对应的显示文字
        init {
            orderStatusMap[4] = "待接单"
            orderStatusMap[25] = "已取消"
            orderStatusMap[26] = "已取消"
            orderStatusMap[27] = "已过期"
            orderStatusMap[28] = "待服务"
            orderStatusMap[29] = "待服务"
            orderStatusMap[30] = "待服务"
            orderStatusMap[31] = "待服务"
            orderStatusMap[32] = "进行中"
            orderStatusMap[33] = "进行中"
            orderStatusMap[34] = "已完成"
            orderStatusMap[35] = "已完成"
            orderStatusMap[36] = "申请退款中"
            orderStatusMap[37] = "已退款"
            orderStatusMap[38] = "已退款"
            orderStatusMap[39] = "已申诉"
            orderStatusMap[40] = "已申诉"
            orderStatusMap[41] = "已申诉"
            orderStatusMap[42] = "已申诉"
            orderStatusMap[45] = "已申诉"
            orderStatusMap[43] = "已完成"
            orderStatusMap[44] = "已完成"
            orderStatusMap[46] = "已完成"

            //是否显示
            showStatusMap[4] = false
            showStatusMap[28] = false
            showStatusMap[29] = false
            showStatusMap[30] = false
            showStatusMap[32] = false
            showStatusMap[33] = false
            showStatusMap[36] = false
            showStatusMap[31] = false

            showStatusMap[25] = true
            showStatusMap[26] = true
            showStatusMap[27] = true
            showStatusMap[34] = true
            showStatusMap[35] = true
            showStatusMap[37] = true
            showStatusMap[38] = true
            showStatusMap[39] = true
            showStatusMap[40] = true
            showStatusMap[41] = true
            showStatusMap[42] = true
            showStatusMap[43] = true
            showStatusMap[44] = true
            showStatusMap[45] = true
            showStatusMap[46] = true
        }
    }

}
