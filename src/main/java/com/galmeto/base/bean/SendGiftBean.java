package com.galmeto.base.bean;

/** What sending a gift answered: the gifts of the new-user guide still to send. */
public class SendGiftBean {
    private DataBean dataBean = new DataBean();

    public SendGiftBean(int numberRemain) {
        dataBean.number_remain = numberRemain;
    }

    public DataBean getDataBean() {
        return dataBean;
    }

    public static class DataBean {
        private int number_remain;

        public int getNumber_remain() {
            return number_remain;
        }
    }
}
