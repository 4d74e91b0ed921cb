/*
 * Describes one stop on an order route, with every field defaulted. Equality is written by hand so
 * that goodsPrice, landMark, contact and contactTel are ignored.
 */
package com.ralrevik.delivery.entities

/**
 * 订单的路径点（起点或者途径点、终点）
 * idx 顺序
 * itemType w 送货、s 取货
 * tip 文本
 * goodsPrice 费用
 * contact 联系人
 * contactTel 联系人电话
 * locus 经纬度
 * status undelivered未配送 arrival 已到达 unpick未取货 end 结束
 * finsh_time 结束时间
 */
data class OrderAddress(
    val idx:String="",
    val itemType:String="",
    val tip:String="",
    val goodsPrice:Float=0.0f,
    val address:String = "",
    val landMark:String="",
    val contact:String="",
    val contactTel:String="",
    val locus: String="",
    val status:String="",
    val finsh_time:String="",
){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null||javaClass != other.javaClass) return false

        other as OrderAddress

        if (idx != other.idx) return false
        if (itemType != other.itemType) return false
        if (tip != other.tip) return false
        if (address != other.address) return false
        // contentEquals on two Strings compares characters, so this acts like the other field
        // checks.
        if (!locus.contentEquals(other.locus)) return false
        if (status != other.status) return false
        return finsh_time == other.finsh_time
    }

    /**
     * Mixes the same seven fields that equals compares, multiplying by 31 and adding each one, so
     * equal objects always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = idx.hashCode()
        result = 31 * result + itemType.hashCode()
        result = 31 * result + tip.hashCode()
        result = 31 * result + address.hashCode()
        result = 31 * result + locus.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + finsh_time.hashCode()
        return result
    }

    /**
     * True only for a strictly positive price, so a zero or negative price is hidden.
     */
    fun needShowPrice():Boolean=goodsPrice>0
}
