/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package javax.baja.registry;

import javax.baja.sys.BObject;

public final class TypeInfo
{
  private final Class<?> cls;

  public TypeInfo(Class<?> cls) { this.cls = cls; }

  /** A new instance of the type. */
  public BObject getInstance()
  {
    try { return (BObject)cls.getDeclaredConstructor().newInstance(); }
    catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
  }
}
