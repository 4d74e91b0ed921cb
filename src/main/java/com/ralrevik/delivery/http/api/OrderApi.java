package com.ralrevik.delivery.http.api;

import com.ralrevik.delivery.entities.DialogMessage;
import com.ralrevik.delivery.entities.Order;

import d.c.o;
import d.c.t;
import d.c.u;

import io.reactivex.h_2;

import java.util.HashMap;
import java.util.List;

/**
 * 订单api
 */
public interface OrderApi {

    /**
     * 抢单列表
     */
    @o(a = "oa/o/order/graborderlist")
    h_2<List<Order>> listGrabbableOrders();

    /**
     * 获取订单列表
     */
    @o(a = "oa/o/order/query")
    h_2<List<Order>> queryOrders(@u HashMap<String, Object> params);

    /**
     * 抢单
     */
    @o(a = "oa/o/order/grab")
    h_2<Object> grabOrder(@t(a = "orderCode") String orderCode);

    /**
     * 检查订单
     */
    @o(a = "oa/o/order/check")
    h_2<List<Order>> checkOrders(@u HashMap<String, Object> params);

    /**
     * 查找订单
     */
    @o(a = "oa/o/order/findorder")
    h_2<Order> findOrder(@t(a = "orderCode") String orderCode);

    /**
     * 更新订单
     */
    @o(a = "oa/o/order/updateorder")
    h_2<Order> updateOrder(@t(a = "orderCode") String orderCode);

    /*
     * 标记消息已读
     * */
    @o(a = "oa/o/message/msgread")
    h_2<Object> markMessageRead(@t(a = "msgId") String msgId, @t(a = "useClient") String useClient);

    /*
     * 上传物品证明
     * */
    @o(a = "oa/o/order/uploadevidence")
    h_2<Object> uploadEvidence(@t(a = "orderCode") String orderCode, @t(a = "url") String url);

    /*
     * 获取对话消息
     * */
    @o(a = "oa/o/message/msgdialog")
    h_2<List<DialogMessage>> getDialogMessages(@t(a = "useClient") String client);

}
