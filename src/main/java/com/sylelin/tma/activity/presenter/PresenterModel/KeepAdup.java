package com.sylelin.tma.activity.presenter.PresenterModel;

/**
 * The ADUP login typed on one screen, kept so the next screen or a reconnect can log in again
 * without asking. The presenter models copy the fields into and out of intent extras one by one.
 */
public class KeepAdup {
    /**
     * Never null: both setters turn null into "".
     */
    private String id = "";
    private String pw = "";
    /**
     * Set only after the recorder accepted id and pw.
     */
    private boolean loginOk = false;

    /**
     * Keeps the defaults: empty id and password, not logged in.
     */
    public KeepAdup() {}

    public String getId() {
        return id;
    }

    /**
     * A missing intent extra arrives as null and is kept as "".
     */
    public void setId(String id) {
        this.id = (id == null) ? "" : id;
    }

    public String getPw() {
        return pw;
    }

    public void setPw(String pw) {
        // Like setId, a null password is kept as "".
        this.pw = (pw == null) ? "" : pw;
    }

    public boolean isLoginOk() {
        return loginOk;
    }

    public void setLoginOk(boolean loginOk) {
        // Changing id or pw does not reset this; the caller has to clear it.
        this.loginOk = loginOk;
    }
}
