/*
 * Holds a drawer name and an int image, which default to null and zero.
 */
package com.ralsafen.lpl2020.OtherAct;

public class DrawerModel {

    public String drawerName;
    public int drawerImage;

}
