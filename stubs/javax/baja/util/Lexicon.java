/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package javax.baja.util;

public final class Lexicon
{
  private Lexicon() {}

  public static Lexicon make(Class<?> module) { return new Lexicon(); }
}
