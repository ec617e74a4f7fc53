// Stand-in for the web framework's input field component: it holds the value that the page sets.
package oracle.adf.view.rich.component.rich.input;

public class RichInputText {
    private Object _value;

    public Object getValue() {
        return _value;
    }

    public void setValue(Object value) {
        _value = value;
    }
}
