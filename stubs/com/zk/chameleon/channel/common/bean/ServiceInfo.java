// Stand-in for the channel SDK (not served by any registry): the public parameters of every user API request.
package com.zk.chameleon.channel.common.bean;

import java.util.HashMap;
import java.util.Map;

public class ServiceInfo {
    public static Map<String, Object> getServerPublicParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("timestamp", System.currentTimeMillis() / 1000);
        return params;
    }
}
