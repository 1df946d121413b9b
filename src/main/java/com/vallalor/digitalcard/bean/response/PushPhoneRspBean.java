/*
 * Models a phone push response as a list of error entries, each reporting an index, a data id and
 * an integer error code.
 */
package com.vallalor.digitalcard.bean.response;

import java.util.List;

public class PushPhoneRspBean {
        /**
         * ErrorEntry is a non-static inner class, so creating one directly needs an enclosing
         * PushPhoneRspBean instance, as in outer.new ErrorEntry().
         */
        public class ErrorEntry {
            private int index;
            private String dataId;
            private int errorCode;

            public int getIndex() {
                return index;
            }

            public void setIndex(int index) {
                this.index = index;
            }

            public String getDataId() {
                return dataId;
            }

            public void setDataId(String dataId) {
                this.dataId = dataId;
            }

            public int getErrorCode() {
                return errorCode;
            }

            public void setErrorCode(int errorCode) {
                this.errorCode = errorCode;
            }
        }

    /**
     * Null until set; a null or empty list passes through unchanged.
     */
    private List<ErrorEntry> errorEntries;


    public List<ErrorEntry> getErrorEntries() {
        return errorEntries;
    }

    public void setErrorEntries(List<ErrorEntry> errorEntries) {
        this.errorEntries = errorEntries;
    }
}
