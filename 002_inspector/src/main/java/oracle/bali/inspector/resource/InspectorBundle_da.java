/*
 * Supplies the Danish text for the inspector's labels, tooltips, property descriptions and error
 * messages as a ListResourceBundle. The ResourceBundle lookup calls getContents to get key/value
 * pairs, and callers name those keys through the matching String constants. Any key this table
 * lacks is looked up in the parent bundle instead.
 */
package oracle.bali.inspector.resource;

import java.util.ListResourceBundle;

/**
 * Danish UI strings for the inspector components.
 */
public class InspectorBundle_da extends ListResourceBundle
{
  /**
   * Returns the shared static table itself, not a copy. ListResourceBundle reads it once, on the
   * first lookup, into its own map, so changing the array afterwards does not change strings
   * already loaded.
   */
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Each row is a key followed by its Danish value. A null key or value makes loading throw
   * NullPointerException, and a repeated key keeps its last row. Values such as "&Hjælp" keep the
   * ampersand as part of the text. The {0}, {1} and {2} markers are argument slots that the caller
   * fills. SHORT_ERROR_REASON takes the reason as {1}, but LONG_ERROR_REASON takes it as {2},
   * because there {1} is the value being set.
   */
  static final Object[][] contents =
  {
    {"GENERAL", "Generelt"},
    {"VISUAL", "Visuelt"},
    {"DESCRIPTION_BACKGROUND", "Den farve, der er brugt til at male baggrunden af denne komponent."},
    {"DESCRIPTION_ENABLED", "Sandt, hvis brugeren kan arbejde aktivt med denne komponent."},
    {"DESCRIPTION_FONT", "Den skrifttype, der er brugt til at vise tekst i denne komponent."},
    {"DESCRIPTION_FOREGROUND", "Den farve, der er brugt til at male objekter i denne komponent."},
    {"DESCRIPTION_NAME", "Det navn, som denne komponent kan identificeres ved."},
    {"DESCRIPTION_TEXT", "Den tekst, som vises i denne komponent."},
    {"DESCRIPTION_VISIBLE", "Sandt, hvis denne komponent er synlig på sit overordnede opbevaringssted."},
    {"FONT_EDITOR_STRING", "Abcdefghijklmnopqratuvwxyz"},
    {"OK", "OK"},
    {"CANCEL", "Annullér"},
    {"HELP", "&Hjælp"},
    {"MULTIPLE", "Flere"},
    {"FIND_LABEL", "&Find:"},
    {"FIND", "Søg"},
    {"FIND_NEXT", "Find næste"},
    {"FIND_PREVIOUS", "Find forrige"},
    {"UNION", "Foreningsmængde"},
    {"INTERSECTION", "Fællesmængde"},
    {"UNPIN", "Ikke-fastholdt"},
    {"PIN", "Fastholdt"},
    {"CATEGORIZED", "Kategoriseret"},
    {"SORTED", "Sorteret"},
    {"SHORT_ERROR", "Fejl under forsøg på at sætte egenskaben {0}."},
    {"SHORT_ERROR_REASON", "Fejl under forsøg på at sætte egenskaben {0} af følgende årsag:\n {1}"},
    {"LONG_ERROR", "Fejl under forsøg på at sætte egenskaben {0} til værdien: {1}."},
    {"LONG_ERROR_REASON", "Fejl under forsøg på at sætte egenskaben {0} til værdien: {1} af følgende årsag:\n {2}"},
    {"PROPERTIES", "&Egenskaber"},
    {"MULTIPLE_SELECTION", "Flere egenskaber er valgt"},
    {"ADVANCED_EDITOR_TOOLTIP", "Redigér"},
    {"TEAROFF_EDITOR_TOOLTIP", "Vis afrivningseditor"},
    {"FIND_ERROR", "Ingen egenskab er fundet, der begynder med {0}."},
    {"FIND_ERROR_TITLE", "Søgeresultat"}
  };

  /**
   * Each constant's value is exactly its key text, so getString(GENERAL) finds the "GENERAL" row.
   * If a key has no row here or in any parent bundle, getString throws MissingResourceException.
   */
  public final static String GENERAL = "GENERAL";
  public final static String VISUAL = "VISUAL";

  public final static String DESCRIPTION_BACKGROUND = "DESCRIPTION_BACKGROUND";
  public final static String DESCRIPTION_ENABLED = "DESCRIPTION_ENABLED";
  public final static String DESCRIPTION_FONT = "DESCRIPTION_FONT";
  public final static String DESCRIPTION_FOREGROUND = "DESCRIPTION_FOREGROUND";
  public final static String DESCRIPTION_NAME = "DESCRIPTION_NAME";
  public final static String DESCRIPTION_TEXT = "DESCRIPTION_TEXT";
  public final static String DESCRIPTION_VISIBLE = "DESCRIPTION_VISIBLE";

  public final static String FONT_EDITOR_STRING = "FONT_EDITOR_STRING";

  public final static String OK = "OK";
  public final static String CANCEL = "CANCEL";
  public final static String HELP = "HELP";
  public final static String MULTIPLE = "MULTIPLE";
  public final static String FIND_LABEL = "FIND_LABEL";
  public final static String FIND = "FIND";
  public final static String FIND_NEXT = "FIND_NEXT";
  public final static String FIND_PREVIOUS = "FIND_PREVIOUS";
  public final static String UNION = "UNION";
  public final static String INTERSECTION = "INTERSECTION";
  public final static String UNPIN = "UNPIN";
  public final static String PIN = "PIN";
  public final static String CATEGORIZED = "CATEGORIZED";
  public final static String SORTED = "SORTED";
  /**
   * These four keys pick the message shape. Use the SHORT keys when no value is given and the
   * _REASON keys when a reason is added, and pass the arguments in the slot order of the chosen
   * value.
   */
  public final static String SHORT_ERROR = "SHORT_ERROR";
  public final static String SHORT_ERROR_REASON = "SHORT_ERROR_REASON";
  public final static String LONG_ERROR = "LONG_ERROR";
  public final static String LONG_ERROR_REASON = "LONG_ERROR_REASON";
  public final static String PROPERTIES = "PROPERTIES";
  public final static String MULTIPLE_SELECTION = "MULTIPLE_SELECTION";
  public final static String ADVANCED_EDITOR_TOOLTIP = "ADVANCED_EDITOR_TOOLTIP";
  public final static String TEAROFF_EDITOR_TOOLTIP = "TEAROFF_EDITOR_TOOLTIP";
  /**
   * FIND_ERROR puts the searched prefix in {0}, and FIND_ERROR_TITLE is its heading.
   */
  public final static String FIND_ERROR = "FIND_ERROR";
  public final static String FIND_ERROR_TITLE = "FIND_ERROR_TITLE";

}
