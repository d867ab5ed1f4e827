// Stand-in for the channel SDK (not served by any registry): orders request parameters for signing.
package com.zk.chameleon.channel.utils;

import java.util.Map;
import java.util.TreeMap;

public class MapUtil {
    /** A copy of the map, ordered by key. */
    public static Map<String, Object> sortMapByKey(Map<String, Object> map) {
        return new TreeMap<>(map);
    }
}
