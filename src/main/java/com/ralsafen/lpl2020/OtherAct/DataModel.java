/*
 * Plain data holder; all four fields stay null until other code assigns them.
 */
package com.ralsafen.lpl2020.OtherAct;

public class DataModel {

    public String status;
    public String imgUrl;
    public String channelName;
    public String fireBaseLink;

}
