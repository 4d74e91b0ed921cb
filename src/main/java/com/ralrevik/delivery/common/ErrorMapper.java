/*
 * Turns a Throwable into an ErrorType whose resource ids give the icon, message and button label
 * for an error screen. mapError asks the shared NetworkErrorClassifier a fixed sequence of
 * questions and returns the type tied to the first one that answers true, falling back to GENERIC
 * when none does.
 */
package com.ralrevik.delivery.common;

import com.ralrevik.delivery.R;

public final class ErrorMapper {

    public static final ErrorMapper INSTANCE = new ErrorMapper();

    private ErrorMapper() {

    }

    public final ErrorType mapError(Throwable e) {

        // Order matters: an exception that satisfies several predicates gets the type of the
        // earliest check, so reordering these blocks changes the result.
        if (NetworkErrorClassifier.instance.isClientException(e)) {
            return ErrorType.OFFLINE;
        }
        if (NetworkErrorClassifier.instance.isConnectivityError(e)) {
            return ErrorType.TIMEOUT;
        }
        if (NetworkErrorClassifier.instance.isServerException(e)) {
            return ErrorType.UNAUTHORIZED;
        }
        if (NetworkErrorClassifier.instance.isAuthException(e)) {
            return ErrorType.SERVER_UNAVAILABLE;
        }
        if (NetworkErrorClassifier.instance.isValidationException(e)) {
            return ErrorType.SERVER_RESULT_ERROR;
        }

        return ErrorType.GENERIC;
    }

    /**
     * Each constant carries three Android resource ids; all of them share the launcher icon and
     * the retry label, so only the message text differs between types.
     */
    public enum ErrorType {

        /**
         * 离线
         */
        OFFLINE(R.mipmap.ic_launcher, R.string.error_no_connection, R.string.retry),
        /**
         * 连接超时
         */
        TIMEOUT(R.mipmap.ic_launcher, R.string.error_timeout, R.string.retry),
        /**
         * 服务器 5xx
         */
        SERVER_UNAVAILABLE(R.mipmap.ic_launcher, R.string.error_server_50x, R.string.retry),
        /**
         * ok 响应中的错误
         */
        SERVER_RESULT_ERROR(R.mipmap.ic_launcher, R.string.error_server_result, R.string.retry),
        /**
         * 401
         */
        UNAUTHORIZED(R.mipmap.ic_launcher, R.string.error_unauthorized, R.string.retry),
        /**
         * 一般错误
         */
        GENERIC(R.mipmap.ic_launcher, R.string.error_message_generic, R.string.retry),
        /**
         * debug 模式错误
         */
        DEBUG(R.mipmap.ic_launcher, R.string.error_message_debug, R.string.retry);


        /**
         * Drawable id, message string id and button string id, fixed at construction and read back
         * through the getters below.
         */
        private final int iconRes;
        private final int textRes;
        private final int buttonTextRes;

        ErrorType(int iconRes, int textRes, int buttonTextRes) {
            this.iconRes = iconRes;
            this.textRes = textRes;
            this.buttonTextRes = buttonTextRes;
        }

        public final int getButtonText() {
            return buttonTextRes;
        }

        public final int getIcon() {
            return iconRes;
        }

        public final int getText() {
            return textRes;
        }

    }
}
