package com.talrera.wetool.io;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import com.talrera.lib.http.TalreraResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * <p>描述：data 为对象的应答</p>
 * Parses the reply's data into T, the type argument the subclass gives.
 */
public abstract class ObjectResponse<T> extends BaseResponseListener {

    @Override
    public void onSuccessdDele(TalreraResponse<JsonObject> response) {
        onSuccess(JSON.<T>parseObject(String.valueOf(response.get().get("data")), typeArgument(getClass())));
    }

    public abstract void onSuccess(T data);

    /** The type argument that an anonymous subclass gives its response superclass. */
    static Type typeArgument(Class<?> cls) {
        return ((ParameterizedType) cls.getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
