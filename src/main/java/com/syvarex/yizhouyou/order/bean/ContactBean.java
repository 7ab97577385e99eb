/*
 * Serializable holder for a contact's name, mobile number and email, all strings.
 */
package com.syvarex.yizhouyou.order.bean;

import java.io.Serializable;

public class ContactBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String name;
    public String mobile;
    public String email;
}
