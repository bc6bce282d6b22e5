/*
 * Mutable row for a repeat-day list: whether it repeats, its label and whether it is selected, all
 * boxed fields that start null.
 */
package com.soltetix.sunrise.constant;

public class Week_Item {
    Boolean repet; // 是否重复
    String title; // 重复内容值
    Boolean bl; // 是否被选中
    public Boolean getRepet() {
        return repet;
    }
    public void setRepet(Boolean repet) {
        this.repet = repet;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public Boolean getBl() {
        return bl;
    }
    public void setBl(Boolean bl) {
        this.bl = bl;
    }
}
