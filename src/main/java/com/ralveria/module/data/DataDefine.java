/*
 * Plain public-field holders for the rows of the vertical and horizontal server lists and for
 * raffle zone entries. They carry no logic, and MyComparator sorts vertical rows by their
 * gameSpeed.
 */
package com.ralveria.module.data;

public class DataDefine {

    /**
     * 服务器列表的数据,Fragment的Vertical列表
     */
    public static class ItemDataListVer {
        public int enable;
        public String gameArea;
        public String gameQuality;
        public String gameServer;
        public String gameSpeedUrl;
        public String gameSrc;
        public String gameStatus;
        /**
         * Starts at 0 so that a row with no measurement can still be compared; NetDelayServers
         * overwrites it with the measured delay.
         */
        public Integer gameSpeed = 0;//列表排序方式
    }

    /**
     * 服务器列表的数据,Fragment的Horizontal列表
     */
    public static class ItemDataListHor {
        public String pid;      //活动的ID
        public String img;      //显示的图标
        public String name;
        public String price;    //标签Flag
    }

    public static class ItemDataRaffle {
        public int id;
        public String img;      //专区标识
        public String name;     //专区名称
        public int index;       //专区位置
    }
}
