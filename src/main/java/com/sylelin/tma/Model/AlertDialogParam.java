package com.sylelin.tma.Model;

/**
 * Texts of one alert dialog plus the request id that tells the presenter's click listener which
 * dialog was answered. An empty negative text leaves the dialog with only the positive button.
 */
public class AlertDialogParam {
    private int requestId;
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;

    public AlertDialogParam() {
        // 0 is no request id any presenter uses, so an unset id matches no dialog.
        this.requestId = 0;
        // All texts start as "", so the getters return "" rather than null until a setter runs.
        // The setters store whatever they get, null included.
        this.title = "";
        this.message = "";
        this.positiveText = "";
        this.negativeText = "";
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPositiveText() {
        return positiveText;
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    public String getNegativeText() {
        return negativeText;
    }

    public void setNegativeText(String negativeText) {
        // Setting "" again after a non-empty text takes the negative button away.
        this.negativeText = negativeText;
    }
}
