// Stand-in for the channel SDK (not served by any registry): the kinds of role report.
package com.zk.chameleon.channel;

public enum InfomationType {
    ROLE_LEVEL_UP, ENTER_LOGIN_SERVER, ENTER_GAME_SERVER, ROLE_CREATE
}
