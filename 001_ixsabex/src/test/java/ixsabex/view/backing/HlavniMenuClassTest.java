/*
 * Checks that the menu bean's task flow follows whichever window the shared UIManager holds at
 * each call, whether the window is set by name or by an Okno constant.
 */
package ixsabex.view.backing;

import static org.junit.Assert.assertEquals;

import ixsabex.view.UIManager;

import oracle.adf.controller.TaskFlowId;

import org.junit.Test;

public class HlavniMenuClassTest {

    @Test
    public void showsTheTaskFlowOfTheChosenWindow() {
        UIManager uiManager = new UIManager();
        HlavniMenuClass menu = new HlavniMenuClass();
        menu.setUiManager(uiManager);

        uiManager.setAktualniOkno("ROZVOZY");
        TaskFlowId flow = menu.getDynamicTaskFlowId();
        assertEquals("/WEB-INF/RozvozyFlow.xml", flow.getDocumentName());
        assertEquals("RozvozyFlow", flow.getLocalTaskFlowId());

        // The same bean is asked again after the window changes, so it has to read the window on
        // each call rather than keep the first flow.
        uiManager.setAktualniOkno(UIManager.Okno.UZIVATELE);
        assertEquals("UzivateleFlow", menu.getDynamicTaskFlowId().getLocalTaskFlowId());
    }
}
