/*
 * Groups media items under one type string, which stays null until setType.
 */
package com.sg.norvivel.datalayers.model;

import java.util.ArrayList;

public class GroupType {

    String type;

    /**
     * Starts empty, and the getter returns this same list, so adding to it changes the group.
     */
    ArrayList<AllImageModel> lstAllImageModel=new ArrayList<>();

    public ArrayList<AllImageModel> getLstAllImageModel() {
        return lstAllImageModel;
    }

    public void setLstAllImageModel(ArrayList<AllImageModel> lstAllImageModel) {
        this.lstAllImageModel = lstAllImageModel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
