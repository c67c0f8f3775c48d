package com.dorlenor.gateway;

import com.dorlenor.gateway.bean.BaseDTO;
import com.google.gson.Gson;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * An HttpListener that hands a reply over as onSuccess(code, content) or onFailure(code, message).
 * The content type is the one the subclass names: BaseDTO gives the success flag (the success code)
 * and the message; any other type is read from the reply's JSON data.
 */
public abstract class ResponseCallback<T> implements HttpTools.HttpListener {

    public abstract void onSuccess(int statusCode, T content);

    public abstract void onFailure(int statusCode, String msg);

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        // The code is passed through unchanged, so a reply with a non-success code can still
        // arrive here.
        onSuccess(response.getCode(), content(response));
    }

    @Override
    public void onErrorResponse(ResponseProtocol response) {
        onFailure(response.getCode(), response.getMsg());
    }

    @SuppressWarnings("unchecked")
    private T content(ResponseProtocol response) {
        // T is read from the direct superclass, so this works only for a subclass naming a
        // concrete type, e.g. new ResponseCallback<Foo>() {}. A raw or still-generic subclass
        // fails at this cast or this index.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        if (type == BaseDTO.class) {
            return (T) new BaseDTO(response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS, response.getMsg());
        }
        // Gson returns null for null or empty data, so content can be null even on success.
        return new Gson().fromJson(response.getData(), type);
    }
}
