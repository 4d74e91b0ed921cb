/*
 * Holds one order as string fields, all defaulting to empty so a partial record still builds. The
 * class is Serializable for Java serialization. Raw type and status codes become enums through the
 * companion's lookup maps, and those enums carry the colour and string resources. The JVM getter
 * renames on orderType and orderStatus leave the names getOrderType and getOrderStatus free for
 * the enum-returning functions, which would otherwise clash with the generated getters.
 */
package com.ralrevik.delivery.entities

import com.ralrevik.delivery.R
import java.io.Serializable

/**
 * 订单
 */
data class Order(
        val orderCode : String = "",
        val grabStatus : String = "",
        @get:JvmName("getOrderType_2")
        val orderType : String = "",
        val createTime : String = "",
        val bookedTime : String = "",
        val orderPickAddress : String = "",
        val deliveryEnd : String = "",
        val remark : String = "",
        val deliveryDistance : String = "",
        val money : String = "",
        val orderTime : String = "",
        val commitTime : String = "",
        val orderAddress : ArrayList<OrderAddress> = arrayListOf(),
        val feeList : ArrayList<OrderFee> = arrayListOf(),
        val needFee : ArrayList<NeedFee> = arrayListOf(),
        val deliveryFee : String = "",
        val midwaySiteFee : String = "",
        val loanFee : String = "",
        val roundTripFee : String = "",
        val insulationFee : String = "",
        val nightFee : String = "",
        val totalCost : String = "",
        val pickContact : String = "",
        val pickContactTel : String = "",
        val receiptCard : String = "",
        val receiptName : String = "",
        val receiptBank : String = "",
        val message : String = "",
        val orderPayType : String = "",
        val point : String = "",
        val locus : String = "",
        val needLoanFee : String = "",
        @get:JvmName("getOrderStatus_2")
        val orderStatus : String = ""
) : Serializable {

    /**
     * An empty or unrecognised code, such as the default "", maps to OrderStatus.UNKNOWN rather
     * than failing.
     */
    fun getOrderStatus(): OrderStatus = reverseLookupStatus(orderStatus)

    fun getOrderType(): OrderType = reverseLookupType(orderType)

    /**
     * Only "0" and "1" are named; any other value, including the default empty string, reads as
     * "Total".
     */
    val payType: String
        get() = when (orderPayType) {
            "0" -> "Cash"
            "1" -> "Wallet"
            else -> "Total"
        }

    /**
     * Example: grabStatus "1" counts as taken, while "0" or "" does not.
     */
    fun isOrderBeenTaken() = grabStatus == "1"

    /**
     * Both the contact name and the phone must be non-empty; if either is empty, the result is
     * false.
     */
    fun needShowSenderContact() = pickContact.isNotEmpty() && pickContactTel.isNotEmpty()

    /**
     * True only when needLoanFee is "1" and the raw status code is "104".
     */
    fun needUploadProof() = (needLoanFee == "1"
            && getOrderStatus() == OrderStatus.RETURN_PAYMENT)

    /**
     * Each code string must be unique, because typeMap is keyed on it.
     */
    enum class OrderType (val type: String, val color: Int) {
        NORMAL("0", R.color.order_normal),
        RESERVATION("1", R.color.order_reservation),
        UNKNOWN("-1", R.color.black)
    }

    enum class OrderStatus (val status: String, val descId : Int,
                            val buttonTextId : Int, val color : Int) {
        UN_GRABBED("1", R.string.order_status_un_grabbed,
                R.string.order_status_text_un_grabbed, R.color.order_in_progress),

        WAIT_FOR_GRAB_GOODS("102", R.string.order_status_wait_for_grab,
                R.string.order_status_text_wait_for_grab, R.color.order_in_progress),

        IN_PROGRESS("2", R.string.order_status_in_progress,
                R.string.order_status_text_in_progress, R.color.order_in_progress),

        /**
         * RETURN_PAYMENT and ALL_DELIVERED reuse the in-progress description and colour, so only
         * the button text tells them apart.
         */
        RETURN_PAYMENT("104", R.string.order_status_in_progress,
                R.string.order_status_text_return_payment, R.color.order_in_progress),

        COMPLETED("3", R.string.order_status_completed,
                R.string.order_status_text_completed, R.color.order_delivered),

        ALL_DELIVERED("103", R.string.order_status_in_progress,
                R.string.order_status_text_all_delivered, R.color.order_in_progress),

        UNKNOWN("-1", R.string.order_status_unknown,
                R.string.order_status_text_unknown, R.color.order_canceled)
    }

    companion object {
        /**
         * Built once for the class; associateBy keeps the last enum for a repeated key, so a
         * duplicated code would hide the earlier entry.
         */
        private val typeMap = OrderType.values().associateBy(OrderType::type)
        private val statusMap = OrderStatus.values().associateBy(OrderStatus::status)
        /**
         * Example: reverseLookupType("1") gives RESERVATION, and reverseLookupType("2") gives
         * UNKNOWN.
         */
        fun reverseLookupType(type: String) = typeMap[type] ?: OrderType.UNKNOWN
        fun reverseLookupStatus(status: String) = statusMap[status] ?: OrderStatus.UNKNOWN
    }
}
