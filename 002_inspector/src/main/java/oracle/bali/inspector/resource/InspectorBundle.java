package oracle.bali.inspector.resource;

import java.util.ListResourceBundle;

/**
 * English UI strings for the inspector components; the base bundle that
 * every locale without a bundle of its own falls back to.
 */
public class InspectorBundle extends ListResourceBundle
{
  /**
   * Returns the shared array; ListResourceBundle reads it into its lookup table once, on first
   * use.
   */
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Each row is {key, English text}; texts with {0}, {1} are MessageFormat
   * patterns whose argument order the caller fixes.
   */
  static final Object[][] contents =
  {
    {"MULTIPLE", "Multiple"},
    {"SHORT_ERROR", "Error while trying to set the property {0}."},
    {"LONG_ERROR", "Error while trying to set the property {0} to the value: {1}."}
  };
}
