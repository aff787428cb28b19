/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package javax.baja.sys;

import javax.baja.registry.TypeInfo;

public final class Type
{
  private final Class<?> cls;

  Type(Class<?> cls) { this.cls = cls; }

  public TypeInfo getTypeInfo() { return new TypeInfo(cls); }

  /** True where this type is t or extends it. */
  public boolean is(Type t) { return t.cls.isAssignableFrom(cls); }
}
