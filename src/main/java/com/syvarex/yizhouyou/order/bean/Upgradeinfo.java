/*
 * A serializable holder for the id of one upgrade order.
 */
package com.syvarex.yizhouyou.order.bean;

import java.io.Serializable;

public class Upgradeinfo implements Serializable{
    private static final long serialVersionUID = 1L;
    
    public String upgradeId;// 升级单的id
}
