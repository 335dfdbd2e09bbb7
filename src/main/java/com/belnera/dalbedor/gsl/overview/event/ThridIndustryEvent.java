/*
 * Holds an ArrayList of PieEntry values from PieViewUtils. The constructor and setter keep the
 * caller's list itself, so edits to it after construction are seen through the getter.
 */
package com.belnera.dalbedor.gsl.overview.event;

import com.belnera.dalbedor.base.PieViewUtils.PieEntry;

import java.util.ArrayList;

public class ThridIndustryEvent {
    private ArrayList<PieEntry> pieEntryListThirdTransmit;

    public ThridIndustryEvent(ArrayList<PieEntry> pieEntryListThirdTransmit) {
        this.pieEntryListThirdTransmit = pieEntryListThirdTransmit;
    }

    public ArrayList<PieEntry> getPieEntryListThirdTransmit() {
        return pieEntryListThirdTransmit;
    }

    public void setPieEntryListThirdTransmit(ArrayList<PieEntry> pieEntryListThirdTransmit) {
        this.pieEntryListThirdTransmit = pieEntryListThirdTransmit;
    }
}
