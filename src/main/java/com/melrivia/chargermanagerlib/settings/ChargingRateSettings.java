/*
 * Holds one connector's pricing cells. The getter never returns null or an empty list: in either
 * case it stores and returns a new list with a single cell at rate 1.0.
 */
package com.melrivia.chargermanagerlib.settings;

import java.io.Serializable;
import java.util.LinkedList;

public class ChargingRateSettings implements Serializable{
    private LinkedList<ChargingRateCell> chargingRateCells=new LinkedList<>();

    /**
     * The default cell is kept in the field, so after one call the list is no longer empty and a
     * later save writes that cell to the file.
     */
    public LinkedList<ChargingRateCell> getChargingRateCells() {
        // 没有配置时使用默认费率1
        if(chargingRateCells==null||chargingRateCells.size()==0){
            chargingRateCells=new LinkedList<>();
            chargingRateCells.clear();
            ChargingRateCell cell=new ChargingRateCell();
            cell.setRate(1.0);
            chargingRateCells.add(cell);
        }
        return chargingRateCells;
    }

    public void setChargingRateCells(LinkedList<ChargingRateCell> chargingRateCells) {
        // Accepts null or an empty list; the one-cell default reappears on the next get.
        this.chargingRateCells = chargingRateCells;
    }

    @Override
    public String toString() {
        return "ChargingRateSettings{" +
                "chargingRateCells=" + chargingRateCells +
                '}';
    }
}
