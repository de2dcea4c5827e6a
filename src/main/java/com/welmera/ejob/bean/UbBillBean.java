/*
 * Mutable holder for a bill summary: the current score, an amount spent, a total, and a list of
 * UbBillBeanData records. Each field is reached only through its own getter and setter, with no
 * validation or derived values.
 */
package com.welmera.ejob.bean;

import java.util.List;

public class UbBillBean {
    private int score_now;
    private int spend;
    private int total;
    private List<UbBillBeanData> records;

    public int getScore_now() {
        return score_now;
    }

    public void setScore_now(int score_now) {
        this.score_now = score_now;
    }

    public int getSpend() {
        return spend;
    }

    public void setSpend(int spend) {
        this.spend = spend;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<UbBillBeanData> getRecords() {
        return records;
    }

    public void setRecords(List<UbBillBeanData> records) {
        this.records = records;
    }
}
