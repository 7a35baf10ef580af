/*
 * Shows the signed-in user's spending history as a simple text list. onCreate builds the list and
 * sends one request with the session id and a timestamp in seconds. recordsResponse then turns
 * each record into a two-line row, and shows the empty-state view when there are no records. A
 * failed request shows its error in a toast, except for codes 302 and 304.
 */
package com.talrera.wetool.usercenter.gold;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talrera.lib.http.TalreraRequestParams;
import com.talrera.wetool.R;
import com.talrera.wetool.io.AppUrl;
import com.talrera.wetool.io.ListResponse;
import com.talrera.wetool.main.MyContext;
import com.talrera.wetool.usercenter.base.BaseUserCenterActivity;
import com.talrera.wetool.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 消费记录: 登录用户用金币购买的海报与去水印, 每条为 {product_id, product_type, gold, time(ms)}.
 */
public class ConsumerRecordsActivity extends BaseUserCenterActivity {
    /** 消费记录的接口路径 */
    public static final String RECORDS_URL = "pay/records";

    /**
     * One formatter is shared by every row; the pattern keeps minutes, drops seconds, and uses the
     * device's default time zone.
     */
    private static final SimpleDateFormat DATE = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    private ArrayAdapter<String> adapter;
    private TextView emptyTV;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumer_records);
        TextView titletv = getNewV(R.id.titletv);
        titletv.setText("消费记录");
        getV(R.id.back);
        emptyTV = getNewV(R.id.records_empty);
        ListView listView = getNewV(R.id.records_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);

        TalreraRequestParams params = AppUrl.getParams(RECORDS_URL);
        params.add("sid", MyContext.getSid());
        // Seconds, not milliseconds: 1234567 ms becomes 1234.
        params.add("timestamp", System.currentTimeMillis() / 1000);
        AppUrl.getRequest(params, recordsResponse);
    }

    private ListResponse<JSONObject> recordsResponse = new ListResponse<JSONObject>() {
        @Override
        public void onSuccess(List<JSONObject> data) {
            // Cleared first so that a repeated success replaces the rows instead of appending to
            // them.
            adapter.clear();
            for (JSONObject record : data) {
                // Only the exact type watermaker is labelled 去水印; any other value, or a missing
                // one, falls to 海报. A poster with id 12 costing 30 gold reads 海报 12    -30金币, with
                // the time on a second line.
                String type = "watermaker".equals(record.getString("product_type")) ? "去水印" : "海报";
                adapter.add(type + " " + record.getString("product_id") + "    -" + record.getIntValue("gold") + "金币\n"
                        + DATE.format(new Date(record.getLongValue("time"))));
            }
            emptyTV.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onFailed(Exception e, int responseCode) {
            if (responseCode != 302 && responseCode != 304) {
                ToastUtils.showShort(ConsumerRecordsActivity.this, e.getMessage());
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
