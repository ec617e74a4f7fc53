/*
 * Feeds the command-line arguments to the login and menu beans through one shared UserInfo and one
 * UIManager, and prints what each step returns; a failed login ends the run before the menu bean
 * is used.
 */
package ixsabex.view;

import ixsabex.view.backing.HlavniMenuClass;
import ixsabex.view.backing.loginClass;

import oracle.adf.controller.TaskFlowId;
import oracle.adf.view.rich.component.rich.input.RichInputText;

/**
 * Does the host's part for the backing beans: logs in with an email and a password, shows the
 * task flow of the chosen window and logs out. Arguments: email password window.
 */
public class Start {

    public static void main(String[] args) throws Exception {
        // The same UserInfo goes to the login bean and is read back after overLogin and again
        // after logout, so the printed name and error text are whatever the bean wrote into it.
        UserInfo userInfo = new UserInfo();
        loginClass login = new loginClass();
        login.setUserInfo(userInfo);
        // The bean takes its inputs as field components, so each argument is wrapped by field()
        // rather than passed as a string; a missing args[0] or args[1] throws
        // ArrayIndexOutOfBoundsException here.
        login.setEmail(field(args[0]));
        login.setHeslo(field(args[1]));

        String vysledek = login.overLogin();
        // A null result prints the error text from UserInfo; any other result prints the user's
        // name.
        System.out.println("overLogin: " + vysledek + (vysledek == null ? ", chyba: " + userInfo.getChyba()
                                                                         : ", uživatel: " + userInfo.getJmeno()));
        // Only the exact string "ok" goes on to the menu, so args[2] is read only after a
        // successful login.
        if (!"ok".equals(vysledek)) {
            return;
        }
        UIManager uiManager = new UIManager();
        HlavniMenuClass menu = new HlavniMenuClass();
        menu.setUiManager(uiManager);
        // The window is set before getDynamicTaskFlowId is called, since the menu bean's flow
        // follows the UIManager's current window, as HlavniMenuClassTest shows.
        uiManager.setAktualniOkno(args[2]);
        TaskFlowId flow = menu.getDynamicTaskFlowId();
        System.out.println("okno " + uiManager.getAktualniOkno() + ": " + flow.getDocumentName() + "#" + flow.getLocalTaskFlowId());

        login.logout();
        System.out.println("logout: uživatel " + userInfo.getJmeno() + ", id " + userInfo.getId() + ", email " + userInfo.getEmail());
    }

    private static RichInputText field(String value) {
        RichInputText field = new RichInputText();
        field.setValue(value);
        return field;
    }
}
