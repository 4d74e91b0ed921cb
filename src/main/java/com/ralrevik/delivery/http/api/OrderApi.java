package com.ralrevik.delivery.http.api;

import com.ralrevik.delivery.entities.DialogMessage;
import com.ralrevik.delivery.entities.Order;

import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

/**
 * 订单api
 */
public interface OrderApi {

    /**
     * 抢单列表
     */
    @POST("oa/o/order/graborderlist")
    Observable<List<Order>> listGrabbableOrders();

    /**
     * 获取订单列表
     */
    @POST("oa/o/order/query")
    Observable<List<Order>> queryOrders(@QueryMap HashMap<String, Object> params);

    /**
     * 抢单
     */
    @POST("oa/o/order/grab")
    Observable<Object> grabOrder(@Query("orderCode") String orderCode);

    /**
     * 检查订单
     */
    @POST("oa/o/order/check")
    Observable<List<Order>> checkOrders(@QueryMap HashMap<String, Object> params);

    /**
     * 查找订单
     */
    @POST("oa/o/order/findorder")
    Observable<Order> findOrder(@Query("orderCode") String orderCode);

    /**
     * 更新订单
     */
    @POST("oa/o/order/updateorder")
    Observable<Order> updateOrder(@Query("orderCode") String orderCode);

    /*
     * 标记消息已读
     * */
    @POST("oa/o/message/msgread")
    Observable<Object> markMessageRead(@Query("msgId") String msgId, @Query("useClient") String useClient);

    /*
     * 上传物品证明
     * */
    @POST("oa/o/order/uploadevidence")
    Observable<Object> uploadEvidence(@Query("orderCode") String orderCode, @Query("url") String url);

    /*
     * 获取对话消息
     * */
    @POST("oa/o/message/msgdialog")
    Observable<List<DialogMessage>> getDialogMessages(@Query("useClient") String client);

}
