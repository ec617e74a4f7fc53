/*
 * Maps the screen held by the injected UIManager to a task flow reference for a dynamic region.
 * setUiManager must run before getDynamicTaskFlowId, because the getter dereferences the manager
 * without a null check.
 */
package ixsabex.view.backing;

import ixsabex.view.UIManager;

import java.util.HashMap;

import oracle.adf.controller.TaskFlowId;

public class HlavniMenuClass {

    private static final HashMap<UIManager.Okno, String> _REGION_MAP = new HashMap<UIManager.Okno, String>(2);

    static {
        _REGION_MAP.put(UIManager.Okno.HLAVNI, "/WEB-INF/HlavniFlow.xml#HlavniFlow");
        _REGION_MAP.put(UIManager.Okno.ZAKAZKY, "/WEB-INF/ZakazkyFlow.xml#ZakazkyFlow");
        _REGION_MAP.put(UIManager.Okno.ROZVOZY, "/WEB-INF/RozvozyFlow.xml#RozvozyFlow");
        _REGION_MAP.put(UIManager.Okno.UZIVATELE, "/WEB-INF/UzivateleFlow.xml#UzivateleFlow");
    }
    
    private UIManager _uiManager;
    
    public HlavniMenuClass() {
    }

    public TaskFlowId getDynamicTaskFlowId() {
        // Every Okno constant has an entry, so when ZAKAZKY is current the lookup yields
        // "/WEB-INF/ZakazkyFlow.xml#ZakazkyFlow", which is parsed as document plus flow id.
        return TaskFlowId.parse(_REGION_MAP.get(_uiManager.getAktualniOkno()));
    }

    public void setUiManager(UIManager _uiManager) {
        this._uiManager = _uiManager;
    }
    
}
