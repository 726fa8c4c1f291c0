/*
 * Serves as the data API's trigger in all five phases it implements: each execute call appends one
 * entry to a static list shared by every instance, which RestDataApiTest clears in its setup and
 * counts after create, modify and delete.
 */
package com.quatatec.cloud;

import com.alibaba.fastjson.JSONObject;
import com.quatatec.cloud.util.rest.datatrigger.DataACTrigger;
import com.quatatec.cloud.util.rest.datatrigger.DataAMTrigger;
import com.quatatec.cloud.util.rest.datatrigger.DataBCTrigger;
import com.quatatec.cloud.util.rest.datatrigger.DataBDTrigger;
import com.quatatec.cloud.util.rest.datatrigger.DataBMTrigger;
import com.quatatec.cloud.util.rest.schema.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * The trigger the test metadata names: records each call; before a create it fills a missing
 * amount.
 */
public class RecordingTrigger implements DataBCTrigger, DataACTrigger, DataBMTrigger, DataAMTrigger, DataBDTrigger {

    public static final List<String> calls = new ArrayList<>();

    @Override
    public void execute(Function fo, JSONObject data) {
        calls.add(fo.getDBName() + ":" + data.toJSONString());
        JSONObject master = data.getJSONObject("master_object");
        // An id marks an existing row, so a modify master such as {"id":2,...} is left untouched;
        // only a master with neither id nor amount gets 7.50, which the create test reads back
        // from the stored row.
        if (master != null && !master.containsKey("amount") && !master.containsKey("id")) {
            master.put("amount", "7.50");
        }
    }
}
