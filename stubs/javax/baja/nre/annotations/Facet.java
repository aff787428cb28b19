/* Stand-in for the Niagara Framework, the host program that loads this module: only what this module calls. */
package javax.baja.nre.annotations;

public @interface Facet
{
  String name() default "";
  String value();
}
