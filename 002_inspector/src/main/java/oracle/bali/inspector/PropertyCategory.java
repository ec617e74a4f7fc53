package oracle.bali.inspector;

/**
 * The type of the values of a PropertyModel column; see PropertyModel.
 */
public interface PropertyCategory {
}
