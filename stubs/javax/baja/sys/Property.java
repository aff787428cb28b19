/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package javax.baja.sys;

/** A property slot; a component holds its value, or this default. */
public final class Property
{
  final Object defaultValue;

  Property(Object defaultValue) { this.defaultValue = defaultValue; }
}
