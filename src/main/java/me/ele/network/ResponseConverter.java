package me.ele.network;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.ResponseBody;

/** Turns a JSON response body into the class the caller asks for. */
public class ResponseConverter {

    private final Gson gson = new Gson();

    public <T> T convert(ResponseBody body, Class<T> type) throws IOException {
        try {
            return gson.fromJson(body.charStream(), type);
        } finally {
            body.close();
        }
    }
}
