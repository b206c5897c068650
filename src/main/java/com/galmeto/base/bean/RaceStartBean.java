package com.galmeto.base.bean;

import java.util.List;

/** A lucky race in a room: its rules and conditions (with the parts to highlight), and when it starts (seconds). */
public class RaceStartBean {
    private long expire_time;
    private Content content;

    public long getExpire_time() {
        return expire_time;
    }

    public Content getContent() {
        return content;
    }

    public static class Content {
        private String explain;
        private List<String> explainParams;
        private String condition;
        private List<String> conditionParams;

        public String getExplain() {
            return explain;
        }

        public List<String> getExplainParams() {
            return explainParams;
        }

        public String getCondition() {
            return condition;
        }

        public List<String> getConditionParams() {
            return conditionParams;
        }
    }
}
