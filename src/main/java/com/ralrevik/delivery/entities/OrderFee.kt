package com.ralrevik.delivery.entities

/**
 * 订单信息内容，比如 订单号、和费用类型等内容
 */
data class OrderFee(
    val ico:String="",
    val feeName:String,
    val feeVal:Float
){
    /**
     * 是否为总费用的cell
     */
    fun isTotalCell()=feeName=="totalCost"
}
