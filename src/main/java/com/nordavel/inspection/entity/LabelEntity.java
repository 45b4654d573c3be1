/*
 * Pairs the shown label with the sent value and a local checked flag; checked starts false on
 * every new instance, so a freshly built list has nothing selected until setChecked is called.
 */
package com.nordavel.inspection.entity;

/**
 * 字典项 (event type, class, source, status): label is shown, value is sent.
 */
public class LabelEntity extends BaseEntity {

    private String label;
    private String value;
    /**
     * Local selection state of the filter grids; the server does not send it.
     */
    private boolean checked;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
