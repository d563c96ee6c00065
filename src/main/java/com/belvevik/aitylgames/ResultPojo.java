package com.belvevik.aitylgames;

/**
 * One result row: its serial number, six numbers and the delete/win mark. Gson fills and writes
 * these fields when a list is stored through Converters.
 */
public class ResultPojo {
    /**
     * Field names must match the JSON keys stored in data_list, since Gson maps by name. A renamed
     * field reads as null.
     */
    private String sNO;
    private String n1, n2, n3, n4, n5, n6;
    private String delete;

    public String getsNO() {
        return sNO;
    }

    public String getN1() {
        return n1;
    }

    public String getN2() {
        return n2;
    }

    public String getN3() {
        return n3;
    }

    public String getN4() {
        return n4;
    }

    public String getN5() {
        return n5;
    }

    public String getN6() {
        return n6;
    }

    public String getDelete() {
        return delete;
    }
}
