/*
 * Describes one water function zone in four text fields; nothing is parsed or checked here, so a
 * screen that needs pollutionCapacity as a number must convert it and handle text that is not
 * numeric.
 */
package com.nordavel.inspection.entity;

/**
 * 水功能区. All Strings; pollutionCapacity is a decimal fraction as text.
 */
public class RiverFunctionEntity extends BaseEntity {

    private String waterfunctionareaName;
    private String pollutionCapacity;
    /**
     * 目标水质 and 当前水质, e.g. "Ⅱ类".
     */
    private String targetValue;
    /**
     * Set and read independently of targetValue; no comparison between the two grades is made in
     * this class.
     */
    private String currentValue;

    public String getWaterfunctionareaName() {
        return waterfunctionareaName;
    }

    public void setWaterfunctionareaName(String waterfunctionareaName) {
        this.waterfunctionareaName = waterfunctionareaName;
    }

    public String getPollutionCapacity() {
        return pollutionCapacity;
    }

    public void setPollutionCapacity(String pollutionCapacity) {
        this.pollutionCapacity = pollutionCapacity;
    }

    public String getTargetValue() {
        return targetValue;
    }

    public void setTargetValue(String targetValue) {
        this.targetValue = targetValue;
    }

    public String getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
    }
}
