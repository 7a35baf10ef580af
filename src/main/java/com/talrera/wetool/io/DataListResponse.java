/*
 * Parses a 200 reply whose data field is itself a JSON array into a List of T with fastjson.
 */
package com.talrera.wetool.io;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import com.talrera.lib.http.TalreraResponse;

import java.util.List;

/**
 * <p>描述：data 本身为列表的应答</p>
 */
public abstract class DataListResponse<T> extends BaseResponseListener {

    @Override
    public void onSuccessdDele(TalreraResponse<JsonObject> response) {
        String list = response.get().get("data").toString();
        // T comes from the subclass's generic superclass, as in new DataListResponse<Poster>() {
        // ... }.
        onSuccess(JSON.parseArray(list, (Class<T>) ObjectResponse.typeArgument(getClass())));
    }

    public abstract void onSuccess(List<T> data);
}
