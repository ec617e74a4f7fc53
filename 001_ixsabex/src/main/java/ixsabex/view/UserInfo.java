/*
 * Holds the id, email, name and last login error as plain strings, one getter and setter each; the
 * login bean fills it and Start and the tests read it back.
 */
package ixsabex.view;

import java.io.Serializable;

public class UserInfo implements Serializable {

    /**
     * In loginClassTest a login as user row 7 leaves "3" here, the id of the ZAMESTNANCI row
     * linked to that user.
     */
    private String _id;
    private String _email;
    private String _jmeno;
    private String _chyba;

    public void setId(String id) {
        this._id = id;
    }

    public String getId() {
        return _id;
    }

    public void setEmail(String email) {
        this._email = email;
    }

    public String getEmail() {
        return _email;
    }

    public void setJmeno(String jmeno) {
        this._jmeno = jmeno;
    }

    public String getJmeno() {
        return _jmeno;
    }

    public void setChyba(String chyba) {
        this._chyba = chyba;
    }

    public String getChyba() {
        return _chyba;
    }
}
