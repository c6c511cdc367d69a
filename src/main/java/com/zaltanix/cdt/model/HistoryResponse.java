/*
 * Reply that carries a ship's port calls under result, with success judged by NewBaseResponse's
 * code. The element type is the nested HistoryBean declared below, not the package's track-point
 * class of the same name. Code that imports both types must qualify one of the two names.
 */
package com.zaltanix.cdt.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HistoryResponse extends NewBaseResponse {

    /**
     * Inside this class the name HistoryBean resolves to the nested class below, which shadows the
     * package-level class of the same name.
     */
    @SerializedName("result")
    private List<HistoryBean> result;

    public List<HistoryBean> getResult() {
        return result;
    }

    /**
     * One port call. Not the track point of the same name in this package. Times are epoch
     * seconds as text; an empty eta means the call has ended.
     */
    public static class HistoryBean {
        private String flag;
        private String portName;
        /**
         * An empty eta, rather than a null one, is what marks a call as ended, so checks should
         * cover both null and empty.
         */
        private String eta;
        private String atd;
        private String ata;
        private String anchorTimes;
        private String berthTimes;
        private String navigationTimes;
        /**
         * Kept as text; callers must parse it before doing any arithmetic on it.
         */
        private String distance;
        private String times;

        public String getFlag() {
            return flag;
        }

        public String getPortName() {
            return portName;
        }

        public String getEta() {
            return eta;
        }

        public String getAtd() {
            return atd;
        }

        public String getAta() {
            return ata;
        }

        public String getAnchorTimes() {
            return anchorTimes;
        }

        public String getBerthTimes() {
            return berthTimes;
        }

        public String getNavigationTimes() {
            return navigationTimes;
        }

        public String getDistance() {
            return distance;
        }

        public String getTimes() {
            return times;
        }
    }
}
