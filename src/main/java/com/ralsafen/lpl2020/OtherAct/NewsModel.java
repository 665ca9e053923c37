/*
 * Five public string fields with no behaviour; each starts null.
 */
package com.ralsafen.lpl2020.OtherAct;

public class NewsModel {
    public String imgUrl;
    public String title;
    public String detail;
    public String fireBaseLink;
    public String titleImage;
}
