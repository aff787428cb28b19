/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package javax.baja.nre.annotations;

import java.lang.annotation.Repeatable;

@Repeatable(NiagaraProperties.class)
public @interface NiagaraProperty
{
  String name();
  String type();
  String defaultValue();
  int flags() default 0;
  Facet[] facets() default {};
}
