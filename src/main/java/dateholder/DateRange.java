/*
 * Holds a date range with text fields and an ErrorModel payload, all filled through setters; in
 * the shown code only the payload has a getter.
 */
package dateholder;

import java.util.Date;

import errors.ErrorModel;

public class DateRange {
    private Date endDate;
    private Date startDate;
    private String title;
    private String subtitle;
    private String description;
    private ErrorModel payload;

    public ErrorModel getPayload() {
        return payload;
    }

    /**
     * Stores the given Date reference, so later changes to that object show through this field.
     */
    public void setEndDate(Date date) {
        this.endDate = date;
    }

    public void setStartDate(Date date) {
        this.startDate = date;
    }

    public void setPayload(ErrorModel model) {
        this.payload = model;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public void setSubtitle(String value) {
        this.subtitle = value;
    }
}
