/*
 * Keeps the currently selected screen, starting at HLAVNI, as serializable state that can be set
 * by constant or by name.
 */
package ixsabex.view;

import java.io.Serializable;

public class UIManager implements Serializable {

    public enum Okno {
        HLAVNI,
        ZAKAZKY,
        ROZVOZY,
        UZIVATELE
    }

    private Okno _aktualniOkno = Okno.HLAVNI;

    /**
     * valueOf matches exact constant names and throws IllegalArgumentException for any other
     * string.
     */
    public void setAktualniOkno(String okno) {
        this._aktualniOkno = Okno.valueOf(okno);
    }
    public void setAktualniOkno(Okno okno) {
        this._aktualniOkno = okno;
    }

    public Okno getAktualniOkno() {
        return _aktualniOkno;
    }
}
