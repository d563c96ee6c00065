/*
 * Holds one past row as plain strings, one setter per stored column, so numbers, the batch and its
 * dateTime are all compared as text.
 */
package com.belvevik.aitylgames.adapter;

/**
 * One stored past result row, as MyDBHelper reads it: the row's numbers, its batch and the
 * batch's comma-separated colList.
 */
public class ResultPojoForPast {
    private String sNO;
    private String n1, n2, n3, n4, n5, n6;
    private String delete;
    /**
     * Rows that share this value form one group in PastViewAdapter: the first row of a batch shows
     * its header and the later rows hide it, as AdaptersTest expects.
     */
    private String batchId;
    private String dateTime;
    /**
     * Each row of a batch carries the same string, for example "4,13,22,30,35,40". Its entries
     * fill the random-number cells, and a row number that appears among them is highlighted, as
     * AdaptersTest expects.
     */
    private String colList;
    private String price;

    public String getsNO() {
        return sNO;
    }

    public void setsNO(String sNO) {
        this.sNO = sNO;
    }

    public String getN1() {
        return n1;
    }

    public void setN1(String n1) {
        this.n1 = n1;
    }

    public String getN2() {
        return n2;
    }

    public void setN2(String n2) {
        this.n2 = n2;
    }

    public String getN3() {
        return n3;
    }

    public void setN3(String n3) {
        this.n3 = n3;
    }

    public String getN4() {
        return n4;
    }

    public void setN4(String n4) {
        this.n4 = n4;
    }

    public String getN5() {
        return n5;
    }

    public void setN5(String n5) {
        this.n5 = n5;
    }

    public String getN6() {
        return n6;
    }

    public void setN6(String n6) {
        this.n6 = n6;
    }

    public String getDelete() {
        return delete;
    }

    public void setDelete(String delete) {
        this.delete = delete;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getColList() {
        return colList;
    }

    public void setColList(String colList) {
        this.colList = colList;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
