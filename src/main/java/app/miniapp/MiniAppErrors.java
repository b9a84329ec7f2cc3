/*
 * Turns failed Retrofit responses, or raw error JSON, into MiniAppXError using the shared Moshi
 * instance. fromResponse passes the error body, HTTP code and message to fromResponseBody, which
 * prefers the parsed body and otherwise builds an error from the code and message.
 */
package app.miniapp;

import com.squareup.moshi.JsonAdapter;

import io.miniapp.core.openplatform.common.network.error.MiniAppXError;

import okhttp3.ResponseBody;

import retrofit2.Response;

public abstract class MiniAppErrors {
    public static final MiniAppXError fromResponse(Response response) {
        return fromResponseBody(response.errorBody(), response.code(), response.message());
    }

    public static final MiniAppXError fromResponseBody(ResponseBody body, int code, String message) {
        if (body == null) {
            return new MiniAppXError(code, message);
        } else {
            try {
                // string() reads the whole body, which can be read only once, so this method
                // consumes it.
                String data = body.string();
                JsonAdapter jsonAdapter = MoshiProvider.INSTANCE.getMoshiInstance().adapter(MiniAppXError.class);
                Object fromData = jsonAdapter.fromJson(data);
                MiniAppXError miniAppError = (MiniAppXError)fromData;
                return miniAppError == null ? new MiniAppXError(code, message) : miniAppError;
            } catch (Exception ex) {
                ex.printStackTrace();
                return new MiniAppXError(code, message);
            }
        }
    }

    public static final MiniAppXError parseError(String data) {
        try {
            return MoshiProvider.INSTANCE.getMoshiInstance().adapter(MiniAppXError.class).fromJson(data);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Unlike fromResponseBody there is no fallback here, so callers must handle null.
            return null;
        }
    }
}
