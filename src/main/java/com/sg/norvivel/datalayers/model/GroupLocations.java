/*
 * Groups media items under one latitude/longitude pair.
 */
package com.sg.norvivel.datalayers.model;

import java.util.ArrayList;

public class GroupLocations {

    float lat;
    float lng;

    /**
     * Starts as an empty list, so the getter is non-null unless the setter is passed null; the
     * setter replaces the list rather than copying into it.
     */
    ArrayList<AllImageModel> lstAllImageModel = new ArrayList<>();

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getLng() {
        return lng;
    }

    public void setLng(float lng) {
        this.lng = lng;
    }

    public ArrayList<AllImageModel> getLstAllImageModel() {
        return lstAllImageModel;
    }

    public void setLstAllImageModel(ArrayList<AllImageModel> lstAllImageModel) {
        this.lstAllImageModel = lstAllImageModel;
    }
}
