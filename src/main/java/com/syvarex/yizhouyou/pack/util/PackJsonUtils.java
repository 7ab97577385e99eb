/*
 * Turns a server reply into a list of beans. The whole string is read as a JSON object and its
 * "result" member is mapped to an MResult. The "data" member is parsed as an array of the
 * requested bean type only when the result code equals "1000". Any other code returns the empty
 * list made up front, so callers get an empty list, not an error.
 */
package com.syvarex.yizhouyou.pack.util;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvarex.yizhouyou.pack.bean.MyPackBean;
import com.syvarex.yizhouyou.pack.bean.PackMainBean;
import com.syvarex.yizhouyou.piao.bean.MResult;

import java.util.ArrayList;
import java.util.List;

public class PackJsonUtils {
    private static final String TAG = PackJsonUtils.class.getSimpleName();

    public static List<PackMainBean> getPacks(String jsonStr) {
        List<PackMainBean> list = new ArrayList<>();
        JSONObject tmp = JSON.parseObject(jsonStr);
        // resutlt信息
        MResult result = JSON.parseObject(tmp.getString("result"),
                MResult.class);
        if (result != null) {
            // For example, code "1000" with a data array of two objects gives two beans, while
            // code "2000" leaves the list empty.
            if ("1000".equals(result.getResultCode())) {
                String data = tmp.getString("data");
                list = JSON.parseArray(data, PackMainBean.class);
            }
        }
        return list;
    }

    public static List<MyPackBean> getMyPack(String jsonStr) {
        List<MyPackBean> list = new ArrayList<>();
        JSONObject tmp = JSON.parseObject(jsonStr);
        // resutlt信息
        MResult result = JSON.parseObject(tmp.getString("result"),
                MResult.class);
        // Unlike getPacks, a null code is filtered out before the literal comparison, which would
        // also treat it as a mismatch.
        if (result != null && result.getResultCode() != null) {
            if ("1000".equals(result.getResultCode())) {
                Log.e(TAG, "json.getString(result) " + tmp.getString("result"));
                String data = tmp.getString("data");
                list = JSON.parseArray(data, MyPackBean.class);
            }
        }
        return list;
    }

}
