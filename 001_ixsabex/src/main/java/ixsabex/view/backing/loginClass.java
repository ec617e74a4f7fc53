/*
 * Checks the email and password typed into two bound input components against ZAMESTNANCI_VIEW
 * over plain JDBC, and fills the injected UserInfo on a match. overLogin runs a parameterized
 * query through dotaz. On a hit it records the user, bumps the login count through modifikace and
 * issues COMMIT. A miss, like logout, clears the same UserInfo fields. setUserInfo and both input
 * bindings must be set before overLogin runs.
 */
package ixsabex.view.backing;

import ixsabex.view.UserInfo;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import oracle.adf.view.rich.component.rich.input.RichInputText;

public class loginClass {
    private UserInfo _userInfo;
    private RichInputText email;
    private RichInputText heslo;
    
    /**
     * Loads the Oracle driver class by name, then opens a new connection on every call, so each
     * caller owns and must close the connection it gets.
     */
    private Connection pripojeni() throws SQLException, ClassNotFoundException {        
        Class.forName("oracle.jdbc.driver.OracleDriver");
        return DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:xe", "<db-user>", "<db-password>");
    }    
      
    private boolean OverPripojeni() throws ClassNotFoundException {           
        try {                   
            if (pripojeni() == null) {
                return false;   
            }   
            else {   
            return true;   
            }               
            }   
            catch(SQLException e) {   
                return false;               
            }   
        }   
      
    //  Vraci Resultset z dotazu 
    private ResultSet dotaz(String sql, String... parametry) throws SQLException, ClassNotFoundException {
        // The caller gets an open ResultSet whose statement and connection stay open, and closes
        // them via getStatement().getConnection(). On SQLException the connection is closed before
        // rethrowing.
        Connection p = null;
        PreparedStatement st = null;
        ResultSet rs = null;

        try {
            if ((p = pripojeni()) == null) return null;
            else {
                st = p.prepareStatement(sql);
                // JDBC parameter indexes start at 1, so parametry[0] binds the first ?.
                for (int i = 0; i < parametry.length; i++) {
                    st.setString(i + 1, parametry[i]);
                }
                rs = st.executeQuery();
            }
            return rs;
        } catch (SQLException e) {
            e.printStackTrace();
            if (p != null) p.close();
            throw e;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw e;
        }
    }
      
    /**
     * Opens its own connection for one statement and returns the affected row count, or 0 when a
     * SQL or driver error occurs. The finally block closes the connection in every case.
     */
    private int modifikace(String sql) throws SQLException, ClassNotFoundException {
        Connection p = null;
        Statement st = null;
        int pocet = 0;

        try {
            if ((p = pripojeni()) == null) return 0;
            else {
                st = p.createStatement();
                pocet = st.executeUpdate(sql);
            }
            return pocet;
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (p != null) p.close();
        }
    }

    public loginClass() {
    }

    public void setUserInfo(UserInfo _userInfo) {
        this._userInfo = _userInfo;
    }

    public UserInfo getUserInfo() {
        return _userInfo;
    }

    public void setEmail(RichInputText email) {
        this.email = email;
    }

    public RichInputText getEmail() {
        return email;
    }

    public void setHeslo(RichInputText heslo) {
        this.heslo = heslo;
    }

    public RichInputText getHeslo() {
        return heslo;
    }

    public String overLogin() throws SQLException, ClassNotFoundException {
        Object e = email.getValue();
        Object h = heslo.getValue();
        // Null input values become empty strings, so both query parameters are always bound.
        String ee = e == null ? "" : e.toString() ;
        String hh = h == null ? "" : h.toString();

        ResultSet vysl = dotaz("SELECT ID, EMAIL, JMENO, UZIVATELE_ID FROM ZAMESTNANCI_VIEW " +
                                             "WHERE EMAIL = ? " +
                                             "AND HESLO = ?", ee, hh);

        // Only the first matching row is read; any further matches are ignored.
        if(vysl != null && vysl.next()) {
            _userInfo.setId(vysl.getString(1));
            _userInfo.setEmail(vysl.getString(2));
            _userInfo.setJmeno(vysl.getString(3));
            _userInfo.setChyba(null);
            // Column 4 (UZIVATELE_ID) must be read here, before the next line closes the
            // connection behind the result set.
            modifikace("UPDATE UZIVATELE SET POCET_PRIHLASENI = POCET_PRIHLASENI + 1, " +
                                       "POSLEDNI_PRIHLASENI = CURRENT_TIMESTAMP " +
                                       "WHERE ID = " + vysl.getInt(4));
            vysl.getStatement().getConnection().close();
            modifikace("COMMIT");
            // "ok" is the navigation outcome for a successful login.
            return "ok";
        } else {
            // On a miss the identity fields are cleared and an error message is set, and returning
            // null redisplays the current view.
            if (vysl != null) vysl.getStatement().getConnection().close();
            _userInfo.setId(null);
            _userInfo.setEmail(null);
            _userInfo.setJmeno(null);
            _userInfo.setChyba("Neplatné přihlašovací údaje!");
            return null;
        }
    }

    /**
     * Clears all four UserInfo fields, including any error message, and returns null, so no
     * navigation occurs.
     */
    public String logout() {
        _userInfo.setId(null);
        _userInfo.setEmail(null);
        _userInfo.setJmeno(null);
        _userInfo.setChyba(null);

        return null;
    }
}
