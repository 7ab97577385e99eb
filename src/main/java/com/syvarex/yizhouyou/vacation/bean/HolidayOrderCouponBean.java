/*
 * Holds one coupon record as a Serializable object, as OrderFillDataTransferBean does through its
 * couponUsedList. Every value except the selection flag is a String. Any numeric or date handling,
 * such as comparing discount amounts or reading times, therefore happens in the calling code. The
 * getters and setters only read or write the matching field, with no checks or side effects.
 */
package com.syvarex.yizhouyou.vacation.bean;

import java.io.Serializable;

public class HolidayOrderCouponBean implements Serializable {
	/**
	 * The version id is fixed so that Java serialization does not derive one from the class shape.
	 * A derived id would change with any member edit and would then reject older serialized
	 * copies.
	 */
	private static final long serialVersionUID = 1L;
	private String cardid;
    private String ticketmaintitle;
    private String ticketvicetitle;
    private String type;
    private String usetype;
    private String status;
    /**
     * This field is stored apart from endefffecttimeStr, and setting one never updates the other.
     * A caller that needs the two to agree must set both.
     */
    private String endefffecttime;
    private String bindtime;
    private String moneyhightline;
    private String discount;
    private String scope;
    private String fromother;
    private String isuse;
    private String endefffecttimeStr;
    /**
     * This is the only non-text field, and it is false in every new instance until setSelected is
     * called.
     */
    private boolean isSelected;
    private String cardCreateType;

    /**
     * Because the accessor pair is isSelected/setSelected, bean introspection sees a property
     * called selected, not isSelected.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getCardid() {
        return cardid;
    }

    public void setCardid(String cardid) {
        this.cardid = cardid;
    }

    public String getTicketmaintitle() {
        return ticketmaintitle;
    }

    public void setTicketmaintitle(String ticketmaintitle) {
        this.ticketmaintitle = ticketmaintitle;
    }

    public String getTicketvicetitle() {
        return ticketvicetitle;
    }

    public void setTicketvicetitle(String ticketvicetitle) {
        this.ticketvicetitle = ticketvicetitle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUsetype() {
        return usetype;
    }

    public void setUsetype(String usetype) {
        this.usetype = usetype;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEndefffecttime() {
        return endefffecttime;
    }

    public void setEndefffecttime(String endefffecttime) {
        this.endefffecttime = endefffecttime;
    }

    public String getBindtime() {
        return bindtime;
    }

    public void setBindtime(String bindtime) {
        this.bindtime = bindtime;
    }

    public String getMoneyhightline() {
        return moneyhightline;
    }

    public void setMoneyhightline(String moneyhightline) {
        this.moneyhightline = moneyhightline;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getFromother() {
        return fromother;
    }

    public void setFromother(String fromother) {
        this.fromother = fromother;
    }

    public String getIsuse() {
        return isuse;
    }

    public void setIsuse(String isuse) {
        this.isuse = isuse;
    }

    public String getEndefffecttimeStr() {
        return endefffecttimeStr;
    }

    public void setEndefffecttimeStr(String endefffecttimeStr) {
        this.endefffecttimeStr = endefffecttimeStr;
    }

    public String getCardCreateType() {
        return cardCreateType;
    }

    public void setCardCreateType(String cardCreateType) {
        this.cardCreateType = cardCreateType;
    }
}
