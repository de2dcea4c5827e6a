/*
 * Holds an integer state and a nested DataEntity with three strings: an android value, an ios
 * value and an android URL. Every field is read and written only through its getter and setter.
 * Nothing here checks, converts or derives a value, so any field not set reads as 0 or null.
 */
package com.welmera.ejob.bean;

public class VersionBean {

    private int state;
    private DataEntity data;

    public void setState(int state) {
        this.state = state;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getState() {
        return state;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Static nested, so it can be created without an outer VersionBean; its three strings stay
     * null until their setters run.
     */
    public static class DataEntity {

        private String android;
        private String ios;
        private String androidurl;

        public void setAndroid(String android) {
            this.android = android;
        }

        public void setIos(String ios) {
            this.ios = ios;
        }

        public void setAndroidurl(String androidurl) {
            this.androidurl = androidurl;
        }

        public String getAndroid() {
            return android;
        }

        public String getIos() {
            return ios;
        }

        public String getAndroidurl() {
            return androidurl;
        }
    }
}
