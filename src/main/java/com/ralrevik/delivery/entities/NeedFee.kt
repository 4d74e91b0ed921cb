package com.ralrevik.delivery.entities

/**
 * 其他需要进行开启的信息内容，比如 保温箱、电话拨打等内容
 */
data class NeedFee(
    val feeVal:Int,
    val ico:String="",
    val feeName:String
){
    /**
     * 提示按钮是否开启，0：关，1：开
     */
    fun needShow():Boolean=feeVal==1
}
