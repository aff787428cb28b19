/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package javax.baja.sys;

public final class BDynamicEnum extends BValue
{
  private final int ordinal;

  private BDynamicEnum(int ordinal) { this.ordinal = ordinal; }

  public static BDynamicEnum make(int ordinal) { return new BDynamicEnum(ordinal); }

  public int getOrdinal() { return ordinal; }

  @Override
  public String toString() { return String.valueOf(ordinal); }
}
