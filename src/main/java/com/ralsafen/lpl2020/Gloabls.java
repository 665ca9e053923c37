/*
 * Process-wide static lists, one for news and five for channels, shared by reference with any
 * adapter that displays them. They outlive every activity and every test in the same JVM.
 */
package com.ralsafen.lpl2020;

import com.ralsafen.lpl2020.OtherAct.DataModel;
import com.ralsafen.lpl2020.OtherAct.NewsModel;

import java.util.ArrayList;

/**
 * The lists Splash fills from Firebase before MainActivity starts; the screens show them as they
 * stand.
 */
public class Gloabls {
    public static ArrayList<NewsModel> newsFeedList = new ArrayList<>();
    public static ArrayList<DataModel> fooballList = new ArrayList<>();
    public static ArrayList<DataModel> genericList = new ArrayList<>();
    public static ArrayList<DataModel> allsportsList = new ArrayList<>();
    public static ArrayList<DataModel> CricList = new ArrayList<>();
    public static ArrayList<DataModel> hockeyList = new ArrayList<>();
}
