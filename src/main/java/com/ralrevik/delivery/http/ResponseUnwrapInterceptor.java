/*
 * Turns the server's envelope of code, message and data into either a plain body or an exception.
 * HTTP 401 and 5xx responses are closed and mapped to UnauthorizedException and
 * ServerErrorException. For other responses, the body is read, logged and parsed, and an envelope
 * code other than 200 becomes ApiException. A successful response is rebuilt so that Gson sees
 * only data when data is itself JSON.
 */
package com.ralrevik.delivery.http;

import com.ralrevik.delivery.exception.ApiException;
import com.ralrevik.delivery.exception.JsonParseException;
import com.ralrevik.delivery.exception.ServerErrorException;
import com.ralrevik.delivery.exception.UnauthorizedException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public final class ResponseUnwrapInterceptor implements Interceptor {

    /**
     * Returns true when text parses as a JSON object or array; a bare word or number fails both
     * parses and returns false.
     */
    private final boolean isJson(String text) {
        try {
            new JSONObject(text);
        } catch (JSONException objectError) {
            try {
                new JSONArray(text);
            } catch (JSONException arrayError) {
                return false;
            }
        }

        return true;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // The response is closed before throwing to release it, since its body is never read.
        if (response.code() == 401) {
            response.close();
            throw new UnauthorizedException();
        }
        int httpCode = response.code();
        // This covers status 500 through 599 inclusive; other codes, such as 404, fall through to
        // envelope parsing.
        if (500 <= httpCode && 599 >= httpCode) {
            response.close();
            throw new ServerErrorException();
        }
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            // string() consumes the body, so the rebuilt response must carry a newly created body.
            String body = responseBody.string();
            Timber.d(body);

            try {
                JSONObject jsonObject = new JSONObject(body);
                // A missing key makes getString or getInt throw JSONException, which becomes
                // JsonParseException; getString turns an object or array in data into its JSON
                // text.
                String data = jsonObject.getString("data");
                int apiCode = jsonObject.getInt("code");
                String message = jsonObject.getString("message");
                // A non-200 envelope code fails the call with the server's message even on HTTP
                // success. ApiException is not a JSONException, so it escapes the catch unchanged.
                if (apiCode != 200) {
                    throw new ApiException(apiCode, message);
                }

                // data 是 JSON 时只返回 data，否则返回原始内容
                responseBody = !isJson(data)
                        ? ResponseBody.create(MediaType.parse("application/json; charset=utf-8"), body)
                        : ResponseBody.create(MediaType.parse("application/json; charset=utf-8"), data);
                // Example: {"code":200,"message":"ok","data":{"id":1}} is passed on as {"id":1},
                // while a data of "done" leaves the whole envelope as the body.
                Response newResponse = response.newBuilder().body(responseBody).build();
                return newResponse;
            } catch (JSONException e) {
                throw new JsonParseException(e);
            }
        }

        return chain.proceed(chain.request());
    }
}
