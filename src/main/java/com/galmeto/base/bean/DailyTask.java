/*
 * Holds a task-centre answer as data: a UserInfo with level and point figures, an award flag, a
 * card flag and two lists of DailyTaskBean entries. The outer class and both nested classes
 * implement Serializable, so a whole DailyTask with its UserInfo and task lists can be written as
 * one object graph. Only onlyRefreshHead on the outer class, and status, canGetAmount and
 * totalGetAmount on a task, can change through setters; the other fields are exposed through
 * getters alone.
 */
package com.galmeto.base.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The task centre: the user's star-card level and points, whether a reward waits, the daily and
 * the one-time tasks.
 */
public class DailyTask implements Serializable {
    /**
     * Starts as an empty UserInfo, so getUserInfo does not return null unless the field is
     * replaced; its ints then all read 0.
     */
    private UserInfo userInfo = new UserInfo();
    private int hasUnGetAward;
    private boolean isBuyCard;
    /**
     * No initializer, so dailyTask and onceTask stay null until filled; callers must check for
     * null before iterating.
     */
    private List<DailyTaskBean> dailyTask;
    private List<DailyTaskBean> onceTask;
    /** only the head of the dialog changes with this answer */
    private boolean onlyRefreshHead;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public int getHasUnGetAward() {
        return hasUnGetAward;
    }

    public boolean isBuyCard() {
        return isBuyCard;
    }

    public List<DailyTaskBean> getDailyTask() {
        return dailyTask;
    }

    public List<DailyTaskBean> getOnceTask() {
        return onceTask;
    }

    /**
     * getOnlyRefreshHead and isOnlyRefreshHead read the same field, so either name returns what
     * setOnlyRefreshHead stored.
     */
    public boolean getOnlyRefreshHead() {
        return onlyRefreshHead;
    }

    public boolean isOnlyRefreshHead() {
        return onlyRefreshHead;
    }

    public void setOnlyRefreshHead(boolean onlyRefreshHead) {
        this.onlyRefreshHead = onlyRefreshHead;
    }

    /**
     * Implements Serializable because DailyTask holds an instance; serializing a DailyTask with a
     * non-serializable field would throw NotSerializableException.
     */
    public static class UserInfo implements Serializable {
        private int level;
        private int point;
        private int nextLevelPoint;
        private int is_buyCards;
        private int will_up_level;
        private int is_max;

        public int getLevel() {
            return level;
        }

        public int getPoint() {
            return point;
        }

        public int getNextLevelPoint() {
            return nextLevelPoint;
        }

        public int getIs_buyCards() {
            return is_buyCards;
        }

        public int getWill_up_level() {
            return will_up_level;
        }

        public int getIs_max() {
            return is_max;
        }
    }

    /**
     * A task: what it says and gives, how far it is (complete of target), its state (0 to do, 1
     * to claim, 2 claimed), and where its action goes (flag, taskType, grabType, finishTimes).
     */
    public static class DailyTaskBean implements Serializable {
        private String desc;
        private String image;
        private String addcoin = "0";
        private String addexp = "0";
        private String flag;
        private String type;
        private String taskType;
        private String grabType;
        private int finishTimes;
        private int cardNum;
        private int target;
        /**
         * complete is a long and target an int; comparing them, e.g. complete 3 against target 5,
         * widens target to long.
         */
        private long complete;
        private int status;
        private int canGetAmount;
        private int totalGetAmount;

        public String getDesc() {
            return desc;
        }

        public String getImage() {
            return image;
        }

        public String getAddcoin() {
            return addcoin;
        }

        public String getAddexp() {
            return addexp;
        }

        public String getFlag() {
            return flag;
        }

        public String getType() {
            return type;
        }

        public String getTaskType() {
            return taskType;
        }

        public String getGrabType() {
            return grabType;
        }

        public int getFinishTimes() {
            return finishTimes;
        }

        public int getCardNum() {
            return cardNum;
        }

        public int getTarget() {
            return target;
        }

        public long getComplete() {
            return complete;
        }

        public int getStatus() {
            return status;
        }

        /**
         * status, canGetAmount and totalGetAmount are the only task fields with setters, so a
         * task's claim state and amounts can change in place.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public int getCanGetAmount() {
            return canGetAmount;
        }

        public void setCanGetAmount(int canGetAmount) {
            this.canGetAmount = canGetAmount;
        }

        public int getTotalGetAmount() {
            return totalGetAmount;
        }

        public void setTotalGetAmount(int totalGetAmount) {
            this.totalGetAmount = totalGetAmount;
        }
    }
}
